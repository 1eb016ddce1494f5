/*
 * Copies into the design model each index that exists on a matching server table but not on the
 * design table. Schemas and tables are matched by name. Design schemas or tables with no server
 * counterpart are skipped, and indexes found only in the design are left untouched.
 */
package com.seltatro.dbwrench.script.svrSync;

import com.seltatro.coregui.command.idf.AddToCollector;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;

public class AutoCreatedIndexCtrl
{
    public void addAutoCreatedIndexes(Database svrDb, Database designDb)
    {
        // iterate design schemas
        for (Schema designSchema : designDb.getSchemas())
        {
            Schema serverSchema = svrDb.getSchema(designSchema.getName());
            if (serverSchema != null)
            {
                // iterate design tables
                for (Table designTable : designSchema.getTables())
                {
                    Table serverTable = serverSchema.getTable(designTable.getName());
                    if (serverTable != null)
                    {
                        // iterate server indexes
                        for (Index serverIndex : serverTable.getIndexes())
                        {
                            // Indexes are matched by name only, so a server index is still copied
                            // even when a differently named design index covers the same columns.
                            Index designIndex = designTable.getIndex(serverIndex.getName());
                            if (designIndex == null)
                            { // we have a new index. Auto generated.
                                // The design table receives the object returned by getDup rather
                                // than the server index itself. It is added through the
                                // AddToCollector command, invoked directly with a null event.
                                designIndex = (Index)serverIndex.getDup();
                                AddToCollector cmd = new AddToCollector(designTable, designIndex);
                                cmd.actionPerformed(null);
                            }
                        }
                    }
                }
            }
        }
    }
}
