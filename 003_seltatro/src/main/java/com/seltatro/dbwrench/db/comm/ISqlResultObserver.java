package com.seltatro.dbwrench.db.comm;

import com.seltatro.coreclasses.db.SqlResult;

/**
 * A window that shows the results of the SQL commands it sent.
 */
public interface ISqlResultObserver {

    /** The result of the command at that index (0 first) arrived. */
    void updateResult(SqlResult result, int resultIdx);

    /** Something else of the run changed (its state or messages). */
    void updateGeneral();

    /** The number of commands of the run. */
    void setCmdCount(int cmdCount);
}
