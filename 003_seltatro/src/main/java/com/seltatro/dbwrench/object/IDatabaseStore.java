package com.seltatro.dbwrench.object;

/**
 * Holds the database design that is open: the main window or the start of the program.
 */
public interface IDatabaseStore {

    /**
     * The open design, which setDatabase replaces.
     */
    Database getDatabase();

    /** Makes the given database the open design. */
    void setDatabase(Database db);

    /** Asks the user to save the open design when it has changes not saved yet. */
    void checkSave();
}
