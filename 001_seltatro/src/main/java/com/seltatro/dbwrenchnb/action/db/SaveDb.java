/*
 * Saves the open database. Dirty editors save first, then SaveUtil writes the design file without
 * forcing Save As, so a file dialog appears only when no folder is known yet.
 */
package com.seltatro.dbwrenchnb.action.db;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class SaveDb implements ActionListener {

   private boolean useMultithreadedSave = true;
   
   //Saves database to file if one is open
   @Override
   public void actionPerformed(ActionEvent e) {
      boolean isSaveAs = false;
      SaveUtil util = SaveUtil.getInstance();
      util.saveEdits();
      util.saveFile(isSaveAs, useMultithreadedSave);
   }

   public void setUseMultithreadedSave( 
      boolean useMultithreadedSave) {
      
      this.useMultithreadedSave
         = useMultithreadedSave;
   }
}
