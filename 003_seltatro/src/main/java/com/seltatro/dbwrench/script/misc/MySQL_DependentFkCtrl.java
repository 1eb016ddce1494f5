package com.seltatro.dbwrench.script.misc;

import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.builder.IndexScriptBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This utility class avoids the need to explain MySQL's limitations to the user.
 * It is effectively a workaround.
 * If an indexed column id is changed in any way
 * then all FK's that depend on this index need to be dropped, and then the index modified.
 * Then re-added.
 */

public class MySQL_DependentFkCtrl
{
    /**
     * Get a list of Fk's which are dependent on indexes that need to be updated.
     * This is a special class for MySQL. It picks up on the restriction mentioned above where
     * indexed columns need to have fks column, dropped and modified and re-added first.
     */
    public static List<ForeignKey> getIndexDependentFks(JdbcConfig config, Database oldDb, Database newDb, Table oldTable, Table newTable)
    {
        // Collect the column names of all indexes that need an update.
        List<String> indexedColNms = new ArrayList<>();
        IndexScriptBuilder indexScrBldr = new IndexScriptBuilder(oldTable, config);
        for (Index index : oldTable.getIndexes() )
        {
            boolean indexUpdated = isIndexUpdated(index, indexScrBldr, newTable);
            if (indexUpdated)
            {
                // we need to get the fk columns for this index and add them to the List.
                // if they are also parent fks they will be dropped and recreated.
                indexedColNms.addAll(index.getIndexColumnNames());
            }
        }

        // find the fks whose columns are covered by indexes that need an update.
        Set<ForeignKey> dependentFks = new HashSet<>();
        // MySQL restriction says that if a column is indexed, and it is a fk col, that fk needs to be dropped, then column and index modified then fk re-added.
        // Get the table fks
        for (ForeignKey fk : oldTable.getFks())
        {
            List<String> fkColNms = fk.getChildColumnsOld();
            // retainAll mutates this list in place, so it must be a list the foreign key does not
            // keep; if getChildColumnsOld returns its own list, the key's old column names are
            // changed here.
            fkColNms.retainAll(indexedColNms);
            if (!fkColNms.isEmpty())
            { // we have some affected fks
                // A set, so a key found both among the table's own keys and in the second pass is
                // returned only once.
                dependentFks.add(fk);
            }
        }

        // These keys come from the database-wide FK lookup for this table, in mode 1, and are
        // checked against the same indexed column names as the table's own keys.
        List childFksOfTable = oldDb.getFkUtil().getFksForTable(oldTable, 1);
        for (int i = 0; i < childFksOfTable.size(); i++)
        {
            ForeignKey fk = (ForeignKey) childFksOfTable.get(i);
            List<String> fkColNms = fk.getChildColumnsOld();
            fkColNms.retainAll(indexedColNms);
            if (!fkColNms.isEmpty())
            { // we have some affected fks
                dependentFks.add(fk);
            }
        }
        // Order follows HashSet iteration, so callers must not rely on the order of the returned
        // keys.
        return new ArrayList<>(dependentFks);
    }

    /**
     * An index dropped from the new table is passed to needsUpdate as null; needsUpdate decides
     * whether that counts as an update.
     */
    private static boolean isIndexUpdated(Index index, IndexScriptBuilder indexScrBldr, Table newTable)
    {
        String indexNm = index.getName();
        boolean hasIndex = newTable.contains(Index.getClassName(), indexNm);
        Index newIndex = (hasIndex) ? newTable.getIndex(indexNm) : null;
        return indexScrBldr.needsUpdate(index, newIndex);
    }

}
