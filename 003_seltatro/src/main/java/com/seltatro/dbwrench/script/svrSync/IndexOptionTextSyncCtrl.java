package com.seltatro.dbwrench.script.svrSync;

import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.Validator;

/**
 * Fills empty design index option text from the server index of the same table and name; text
 * already set in the design is never overwritten.
 */
public final class IndexOptionTextSyncCtrl
{

    public void syncIndexOptionText(Database svrDb, Database designDb)
    {
        // assume schemas and tables in sync.
        for (Schema designSch : designDb.getSchemas())
        {
            for (Table designTbl : designSch.getTables())
            {
                for (Index designIndex : designTbl.getIndexes())
                {
                    // only sync if the option text is not set in the design model
                    String designOptionText = designIndex.getOptionText();
                    // The server text is copied only when the design text is empty and the server
                    // text is not, so an empty server value never clears anything.
                    boolean syncDefault = !Validator.isStringValid(designOptionText);
                    Index svrIndex = getServerIndex(svrDb, designIndex);
                    if (syncDefault && svrIndex != null)
                    {
                        String svrOptionText = svrIndex.getOptionText();
                        if (Validator.isStringValid(svrOptionText))
                        {
                            designIndex.setOptionText(svrOptionText);
                        }
                    }
                }
            }
        }
    }

    /**
     * Get an index from the server database that represents the same index in the design model.
     * Can return null if none exists.
     */
    private Index getServerIndex(Database svrDb, Index designIndex)
    {
        Index svrIndex = null;

        // Matched through the design table's dotted name, so renamed tables or indexes find
        // nothing.
        String tableDotNote = designIndex.getTable().getDotNote();
        if (svrDb.containsTable(tableDotNote))
        {
            Table table = svrDb.getTableFromDotNote(tableDotNote);
            if (table.contains(Index.getClassName(), designIndex.getName()))
            {
                svrIndex = table.getIndex(designIndex.getName());
            }
        }
        return svrIndex;
    }

}
