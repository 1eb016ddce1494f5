/*
 * Checks that keyword completion follows the casing of the typed prefix. The helper collects the
 * text of every item the builder's shared instance offers for a prefix, and the test checks a
 * lower-case, an upper-case and an unknown prefix against that list.
 */
package com.seltatro.dbwrenchnb.editor.completion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatro.dbwrenchgui.text.completion.popupMenu.CodeCompletionItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Keyword completion in the sql editors: the typed prefix picks the keywords in its own casing.
 */
public class KeywordCompletionItemBldrTest {

    private static List<String> complete(String prefix) {
        List<String> words = new ArrayList<String>();
        for (CodeCompletionItem item : KeywordCompletionItemBldr.getInstance().getCompletionItems(prefix)) {
            words.add(item.getText());
        }
        return words;
    }

    @Test
    public void prefixCompletesKeywordsInItsCasing() {
        List<String> lower = complete("sel");
        assertTrue(lower.contains("select"));
        assertFalse(lower.contains("SELECT"));

        List<String> upper = complete("SEL");
        assertTrue(upper.contains("SELECT"));
        assertFalse(upper.contains("select"));

        // complete always returns a new list, so a size of 0 means the builder offered no item for
        // "zzz".
        assertEquals("an unknown prefix completes nothing", 0, complete("zzz").size());
    }
}
