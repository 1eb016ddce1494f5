/*
 * Declares an EntityCompletionItemBldr and a currentWord field but no methods, so neither field is
 * read here.
 */
package com.seltatro.dbwrenchgui.text.completion.popupMenu;

import com.seltatro.dbwrenchnb.editor.completion.EntityCompletionItemBldr;

public final class DotNotationItemBuilder {

    private final EntityCompletionItemBldr entityCompletionItemBldr = new EntityCompletionItemBldr();
    private String currentWord;
}
