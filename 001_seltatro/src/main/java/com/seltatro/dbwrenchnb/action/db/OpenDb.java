package com.seltatro.dbwrenchnb.action.db;

import com.seltatro.dbwrench.security.App;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Menu action that asks for a database file and hands it to LoadDb.
 */
public final class OpenDb implements ActionListener {
   
   //Prompts for file, sets it as current model for db model
   @Override
   public void actionPerformed(ActionEvent e) {
      File file = promptForFile();
      if (file != null) {
         LoadDb loadDb = new LoadDb(file);
         // No event is passed; LoadDb ignores it.
         loadDb.actionPerformed(null);
      }
   }
   
   //Prompt for file with dialog
   private File promptForFile() {
      File file = null;
      JFileChooser chooser = new JFileChooser();
      // Starts the chooser in the folder the file manager keeps for databases.
      File defaultFolder = App.getFileUseMgr().getDefaultFile("Database", null);
      chooser.setCurrentDirectory(defaultFolder);
      int state = chooser.showOpenDialog(null);
      file = chooser.getSelectedFile();
      // The current database is cleared only when a file is chosen and the dialog was approved;
      // cancelling keeps it.
      if ((file != null) && (state == JFileChooser.APPROVE_OPTION)) {
         App.setDb(null);
      }
      // Returns null when the dialog was not approved.
      return (state == JFileChooser.APPROVE_OPTION) ? file : null;
   }
}
