package com.seltatro.coreclasses.search;

import com.seltatro.coreclasses.option.IOptionMgr;

/**
 * Interface which defines methods to interact with the program's find and replace functionality.
 */
@Deprecated
public interface ISearchCtrl {
  /**
   * Key names under which the search options are looked up in the options manager passed to
   * findNext, replaceNext and replaceAll.
   */
  public final static String MATCH_CASE_KEY = "search.match.case";
  public final static String WHOLE_WORD_ONLY_KEY = "search.whole.word.only";
  public final static String WRAP_SEARCH_KEY = "search.wrap.search";


  /**
   * Finds the next occurance (if any) of the given search text, based on options.
   * This method typically gets called when the user hits the search button.
   * @param searchText Text to search for.
   * @param searchOptions Options manager holding the search options.
   */
  public void findNext(String searchText, IOptionMgr searchOptions);


  /**
   * Replaces the next occurance (if any) of the given search text, based on options.
   * This method typically gets called when the user hits the replace button.
   * @param searchText Text to search for.
   * @param replaceText The text to replace with.
   * @param searchOptions Options manager holding the search options.  (Used to determine if
   * the word should be only replaced if the whole-word search option is set.)
   */
  public void replaceNext(
      String searchText,
      String replaceText,
      IOptionMgr searchOptions);


  /**
   * Replaces all occurrances (if any) of the given search text within the text component.
   * @param searchText Text to search for.
   * @param replaceText The text to replace with.
   * @param searchOptions Options manager holding the search options.  (Used to determine if
   * the word should be only replaced if the whole-word search option is set.)
   */
  public void replaceAll(
      String searchText,
      String replaceText,
      IOptionMgr searchOptions);


  /**
   * Clears finds from the document.  Typically called when the find panel is closed.
   */
  public void clear();


  /**
   * Gets the word at the cursor, which is typically used to initialize the Find
   * Text popup panel.
   * @return Word at the cursor, or empty string if no selected word.
   */
  public String getWordAtCursor();
}
