package com.seltatro.dbwrenchnb.action.file;

import com.seltatro.dbwrench.command.provider.Nb8ActionBuilderProvider;
import com.seltatro.dbwrench.object.SqlText;
import com.seltatro.dbwrench.security.App;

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
     * The file opens in a new SQL communicator window of the front end, which adds it to the
     * recent list.
     */
    private void openEditor(File file) {
        Nb8ActionBuilderProvider.getInstance().getOpenSqlFile().openEditor(new SqlText(file.getPath(), null));
    }

    private File promptForFile() {
        File file = null;
        JFileChooser chooser = new JFileChooser();
        // The chooser starts in the folder the file-use manager keeps for SQL scripts.
        File defaultFolder = App.getFileUseMgr().getDefaultFile("SqlScript", null);
        chooser.setCurrentDirectory(defaultFolder);
        // Stays null when the dialog is cancelled, even with a file highlighted, which makes the
        // caller skip opening an editor.
        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            file = chooser.getSelectedFile();
        }
        return file;
    }
}
