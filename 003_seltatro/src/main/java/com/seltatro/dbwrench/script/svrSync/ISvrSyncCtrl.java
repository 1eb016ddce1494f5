package com.seltatro.dbwrench.script.svrSync;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Database;

/**
 * After forward engineering, finds the objects the server made by itself (indexes, sequences,
 * table options...) that the design lacks, and takes them into the design.
 */
public interface ISvrSyncCtrl {

    /** The database read back from the server. */
    void setSvrDb(Database db);

    /** Passes when the design has all that the server made; else the detail names the differences. */
    ITestResult isDbInSync(Database designDb);

    /** Takes the objects the server made into the design. */
    void syncAll(Database designDb);
}
