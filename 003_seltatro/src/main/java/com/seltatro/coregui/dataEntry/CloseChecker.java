package com.seltatro.coregui.dataEntry;

import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.util.FileHelper;

import javax.swing.JOptionPane;

/**
 * Asks whether to save the changes of an editor that is being closed. Clean editors close without
 * a question; for a dirty one the user picks save and close, close without saving, or cancel.
 */
public class CloseChecker {
    private final boolean dirty_;
    private final String name_;
    private boolean doSave_ = false;
    private boolean allowClose_ = true;

    public CloseChecker(boolean dirty, String name) {
        dirty_ = dirty;
        name_ = name;
    }

    public void doCheck() {
        // Both flags are reset first, so a repeated check never keeps an earlier answer.
        doSave_ = false;
        allowClose_ = true;
        if (dirty_) {
            String msg = FileHelper.getRes("save.changes.msg") + name_;
            int option = GuiMessageHelper.showYesNoCancelMsg(null, FileHelper.getRes("save.changes.title"), msg);
            doSave_ = (option == JOptionPane.YES_OPTION);
            // Any answer other than yes or no, such as cancel, keeps the editor open; no closes it
            // without saving.
            allowClose_ = (option == JOptionPane.YES_OPTION || option == JOptionPane.NO_OPTION);
        }
    }

    public boolean getDoSave() {
        return doSave_;
    }

    public boolean getAllowClose() {
        return allowClose_;
    }
}
