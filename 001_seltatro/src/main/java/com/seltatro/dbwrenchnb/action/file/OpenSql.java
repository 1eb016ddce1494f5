package com.seltatro.dbwrenchnb.action.file;

import com.seltatro.coreclasses.file.IFileUseMgr;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchnb.editor.SqlEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

public final class OpenSql implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        File file = promptForFile();
        if (file != null) {
            openEditor(file);
        }
    }

    /**
     * The editor gets its file before it opens, and the file joins the recent list only after the
     * editor is active.
     */
    private void openEditor(File file) {
        SqlEditor editor = new SqlEditor();
        editor.setFile(file);
        editor.open();
        editor.requestActive();
        updateFileUseMgr(file);
    }

    private File promptForFile() {
        File file = null;
        JFileChooser chooser = new JFileChooser();
        // The chooser starts in the folder the file-use manager keeps for SQL scripts.
        File defaultFolder = App.getFileUseMgr().getDefaultFile("SqlScript", null);
        chooser.setCurrentDirectory(defaultFolder);
        chooser.showOpenDialog(null);
        // Stays null when the dialog is cancelled, which makes the caller skip opening an editor.
        file = chooser.getSelectedFile();
        return file;
    }

    private void updateFileUseMgr(File file) {
        IFileUseMgr fileUseMgr_ = App.getFileUseMgr();
        // With no file-use manager, the file is opened but not added to the recent list.
        if (fileUseMgr_ != null) {
            fileUseMgr_.addRecentFile("SqlScript", file, true);
        }
    }
}
