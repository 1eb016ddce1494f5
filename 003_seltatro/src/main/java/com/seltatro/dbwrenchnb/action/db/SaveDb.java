/*
 * Handles a plain save action by building one save context that is not marked save-as and handing
 * it to the shared save utility for two steps.
 */
package com.seltatro.dbwrenchnb.action.db;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@Deprecated 
public final class SaveDb implements ActionListener
{
    /**
     * Copied into each new context, so it stays true unless the setter runs before the action
     * fires.
     */
    private boolean useMultithreadedSave = true;
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        final boolean isSaveAs = false;
        
        final SaveUtil util = SaveUtil.getInstance();
        final SaveContext saveContext = new SaveContext();
        saveContext.setIsSaveAs(isSaveAs);
        saveContext.setUseMultithreadedSave(useMultithreadedSave);
        
        // Both calls get the same context object, and the edits step runs before the file step.
        util.saveEdits(saveContext);
        
        util.saveFile(saveContext);
    }
 
    public void setUseMultithreadedSave(boolean useMultithreadedSave) {
        this.useMultithreadedSave = useMultithreadedSave;
    }
    
}// SaveDb
