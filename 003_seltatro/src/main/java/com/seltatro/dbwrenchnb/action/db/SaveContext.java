package com.seltatro.dbwrenchnb.action.db;

/**
 * SaveContext is used to indicate the context for a save operation. Main
 * attributes are: <UL> <LI>isSaveAs: true if the save operation is a Save As</LI> <LI>isAutoSave: true if the
 * save operation is part of an autosave</LI> <LI>useMultithreadedSave: true if the save operation should be run in a
 * multithreaded mode</LI> </UL>
 */
public class SaveContext {

    private boolean isSaveAs;
    private boolean useMultithreadedSave;
    private boolean isAutoSave;

    /**
     * All three flags default to false, giving a plain, single-threaded, user-triggered save.
     */
    public SaveContext() {
        //Left intentionally empty
    }

    public boolean getIsSaveAs() {
        return this.isSaveAs;
    }

    public void setIsSaveAs(boolean isSaveAs) {
        this.isSaveAs = isSaveAs;
    }

    public boolean getUseMultithreadedSave() {
        return this.useMultithreadedSave;
    }

    public void setUseMultithreadedSave(boolean useMultithreadedSave) {
        this.useMultithreadedSave = useMultithreadedSave;
    }

    public boolean getIsAutoSave() {
        return isAutoSave;
    }

    public void setIsAutoSave(boolean isAutoSave) {
        this.isAutoSave = isAutoSave;
    }
}
