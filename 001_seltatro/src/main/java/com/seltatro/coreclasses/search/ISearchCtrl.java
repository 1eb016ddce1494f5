/*
 * Defines find and replace operations over a text target. Each operation reads its match-case,
 * whole-word and wrap settings from the passed option manager under the three key constants. The
 * interface also covers clearing and reading the word at the cursor.
 */
package com.seltatro.coreclasses.search;

import com.seltatro.coreclasses.option.IOptionMgr;

public interface ISearchCtrl{

    public static final String MATCH_CASE_KEY = "search.match.case";
    public static final String WHOLE_WORD_ONLY_KEY = "search.whole.word.only";
    public static final String WRAP_SEARCH_KEY = "search.wrap.search";

    public void findAll(String search, IOptionMgr optionMgr);

    public void findNext(String search, IOptionMgr optionMgr);

    public void replaceAll(String equalsText,
                            String replacementText,
                            IOptionMgr optionMgr);

    public void replaceNext(String equalsText,
                                    String replacementText,
                                    IOptionMgr optionMgr);


    public void clear();

    //Retrieve word at cursor position
    public String getWordAtCursor();
}
