package com.seltatro.dbwrench.script.svrSync;

import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;

/**
 * Here is where we sync the table options with server options.
 * The server table options are copied into the matching design tables.
 */
class PostgrSQLTableOptionsSyncCtrl extends BaseSyncCtrl
{

    PostgrSQLTableOptionsSyncCtrl()
    {
        super();
    }

    /**
     * Copies options from every design table that has a server table of the same dotted name,
     * overwriting design options even with a null value from the server.
     */
    void syncDesign(Database svrDb, Database designDb)
    {
        // assume schemas and tables in sync.
        for (Schema designSch : designDb.getSchemas())
        {
            for (Table designTbl : designSch.getTables())
            {
                Table serverTable = getServerTable(svrDb, designTbl);
                if (serverTable != null)
                {
                    String tableOptions = serverTable.getTableOptions();
                    designTbl.setTableOptions(tableOptions);
                }
            }
        }
    }
}
