package com.seltatro.dbwrenchnb.lifecycle;

import com.seltatro.dbwrenchgui.sub.NbEditPanel;
import com.seltatro.util.LogUtil;

/**
 * Checks that the sql editor's default font is set in the editor settings, which the sql edit
 * panels size their text from.
 */
public class EditorFontInitializer {

    /**
     * A missing or unreadable font size is logged, not thrown, so the check never stops a close.
     */
    public void checkEditorFontSet() {
        try {
            NbEditPanel.checkInitFonts();
        } catch (RuntimeException e) {
            LogUtil.logErr("EditorFontInitializer: the sql editor font is not set: " + e);
        }
    }
}
