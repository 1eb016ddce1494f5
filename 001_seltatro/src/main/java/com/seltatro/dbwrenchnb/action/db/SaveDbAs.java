/*
 * Saves the open database under a newly chosen file. Dirty editors save first, then SaveUtil
 * always prompts for a file and writes through the queued path.
 */
package com.seltatro.dbwrenchnb.action.db;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class SaveDbAs implements ActionListener {

   //Saves database to file
   @Override
   public void actionPerformed(ActionEvent e) {
      boolean isSaveAs = true;
      boolean useMultithreadedSave = true;
      SaveUtil util = SaveUtil.getInstance();
      util.saveEdits();
      util.saveFile(isSaveAs, useMultithreadedSave);
   }
}
