/*
 * Handles a save-as action the same way as the plain save, but the context is marked save-as and
 * multithreaded saving is always on.
 */
package com.seltatro.dbwrenchnb.action.db;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@Deprecated 
public final class SaveDbAs implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent e)
    {
        final boolean isSaveAs = true;
        final boolean useMultithreadedSave = true; 
        
        final SaveUtil util = SaveUtil.getInstance();
        final SaveContext saveContext = new SaveContext();
        saveContext.setIsSaveAs(isSaveAs);
        saveContext.setUseMultithreadedSave(useMultithreadedSave);
        
        // The edits step runs first, then the file step, both on the one context.
        util.saveEdits(saveContext);
        
        util.saveFile(saveContext);        
    }
}// SaveDbAs
