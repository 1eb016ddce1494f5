/*
 * Holds one completion candidate's text and optional icon. Sorting compares lower-cased text, so
 * "Emp" and "emp" are ordered together. After setUseLowerCase is called, getDisplayText returns
 * lower case for good, since nothing resets the flag.
 */
package com.seltatro.dbwrenchgui.text.completion.popupMenu;

import javax.swing.Icon;

public final class CodeCompletionItem implements Comparable<CodeCompletionItem> {

    private final String text;
    private final Icon icon;

    private boolean useLowerCase;

    public CodeCompletionItem(String text, Icon icon) {
        this.text = text;
        this.icon = icon;
    }

    /**
     * Lower case of the items is used in the sort
     */
    @Override
    public int compareTo(CodeCompletionItem other) {
        return text.toLowerCase().compareTo(other.getText().toLowerCase());
    }

    boolean startsWith(String currentWord) {
        return text.startsWith(currentWord);
    }

    public void setUseLowerCase() {
        useLowerCase = true;
    }

    public String getDisplayText() {
        return useLowerCase ? text.toLowerCase() : text;
    }

    public String getText() {
        return text;
    }

    public Icon getIcon() {
        return icon;
    }

    /**
     * Only the item text is lower-cased, so currentWord must already be lower case. For example,
     * "sel" matches "SELECT" but "SEL" does not, while startsWith compares case-sensitively.
     */
    boolean lowerCaseStartsWith(String currentWord) {
        return text.toLowerCase().startsWith(currentWord);
    }
}
