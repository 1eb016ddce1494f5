/*
 * Asks for a database file with a chooser that starts in the default database folder, and hands an
 * approved choice to a new LoadDb that runs at once.
 */
package com.seltatro.dbwrenchnb.action.db;

import com.seltatro.dbwrench.security.App;
import com.seltatro.util.LogUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

public final class OpenDb implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        LogUtil.logMsg("openFile");
        File file = promptForFile();
        if (file != null) {
            LoadDb loadDb = new LoadDb(file);
            // A null event is passed because LoadDb.actionPerformed does not read its event.
            loadDb.actionPerformed(null);
        }
    }

    private File promptForFile() {
        File file = null;
        JFileChooser chooser = new JFileChooser();
        File defaultFolder =
                App.getFileUseMgr().getDefaultFile("Database", null);
        chooser.setCurrentDirectory(defaultFolder);
        int state = chooser.showOpenDialog(null);
        file = chooser.getSelectedFile();

        // The current database is cleared only when a file was chosen and approved; any other
        // outcome returns null and loads nothing.
        if (file != null && state == JFileChooser.APPROVE_OPTION) {
            //Clear out any DB before loading
            App.setDb(null);
        } else {
            //Dialog was cancelled, nothing to load
            file = null;
        }
        return file;
    }

}
