package com.seltatro.dbwrench.script.svrSync;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.metaData.IMetaDataCtrl;
import com.seltatro.dbwrench.metaData.MySqlMetaDataCtrl;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.builder.RenameScriptUtil;
import com.seltatro.dbwrench.script.pair.TablePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Checks the users design model against the server database.
 * If a table index does not exist on the design model, and the index and related table
 * exist on the server model, then prompt user to include index in design model.
 * Also syncs table options, index option text and auto created indexes into the design model.
 */
public final class MySqlSvrSyncCtrl implements ISvrSyncCtrl
{
    /**
     * Compares a design model with the MySQL server database to find indexes the server has and
     * the design lacks.
     */
    private JdbcConfig config_;
    private Database svrDb_;
    private Database designDb_;
    private Database differenceDb_;
    private IMetaDataCtrl metaDataCtrl_;
    private RenameScriptUtil renameScriptUtil_;

    private String tableClazz_ = Table.getClassName();
    private String indexClazz_ = Index.getClassName();

    public MySqlSvrSyncCtrl(JdbcConfig config)
    {
        super();
        config_ = config;
        metaDataCtrl_ = new MySqlMetaDataCtrl(config_);
        renameScriptUtil_ = new RenameScriptUtil();
    }

    /**
     * The difference database is the server database object itself, not a copy, so removing
     * indexes from it also removes them from the server model.
     */
    @Override
    public void setSvrDb(Database db){ svrDb_ = db; differenceDb_ = svrDb_; }

    @Override
    public ITestResult isDbInSync(Database designDb)
    {
        designDb_ = designDb;
        // Must run before getDiffTableIndexNames, which reads the table pairs matched here.
        refreshDifferenceDb(designDb);

        // if we have any indexs to add we want a list of the tables and index names so we can show
        // the user this info.

        ITestResult result = new DataEntryResult(true);
        // Only indexes the matched design table lacks are listed; the server model keeps all of
        // its indexes, since syncAll still reads them.
        boolean inSync = (getDiffTableIndexNames().isEmpty());
        if (!inSync)
        {
            result = new DataEntryResult(false, "Database Differences", getIndexDiffMsg());
        }

        return result;
    }

    @Override
    public void syncAll(Database designDb)
    {
        // Stored because syncAutoCreatedIndexes reads the field, not the argument.
        designDb_ = designDb;
        // Order: options and option text are filled on existing design objects first, then
        // server-only indexes are added as duplicates, which already carry their server option
        // text.
        syncTableOptions(designDb);
        syncIndexOptionText(designDb);
        syncAutoCreatedIndexes();
    }


    private void syncAutoCreatedIndexes()
    {
        new AutoCreatedIndexCtrl().addAutoCreatedIndexes(svrDb_, designDb_);
    }


    private void syncIndexOptionText(Database desingDb)
    {
        new IndexOptionTextSyncCtrl().syncIndexOptionText(svrDb_, desingDb);
    }


    private void syncTableOptions(Database designDb)
    {
        new PostgrSQLTableOptionsSyncCtrl().syncDesign(svrDb_, designDb);
    }


    private void refreshDifferenceDb(Database designDb)
    {
        // match the tables of differenceDb_ against the design database
        renameScriptUtil_.refreshMatches(differenceDb_, designDb, config_);
    }


    /**
     * Removes from each server table every index whose name the design table also has, leaving
     * only server-only indexes; this changes the server database through differenceDb_.
     */
    private ITestResult removeCommonIndexes(Database designDb)
    {
            // now establish what is in designDb
            List tblPairs = renameScriptUtil_.getTablePairs(false);
            // iterate tables

            Iterator itPair = tblPairs.iterator();
            while (itPair.hasNext())
            {
                TablePair pair = (TablePair) itPair.next();
                Table tblDiff = pair.getSvrTable();
                Table tblDes = pair.getDesignTable();
                // The names are copied into a new list first, so removing indexes from tblDiff
                // does not change the list being checked.
                List diffIndexNames = new ArrayList(tblDiff.getKeys(indexClazz_));

                Iterator itIdx = tblDes.values(indexClazz_).iterator();
                while (itIdx.hasNext())
                {
                    Index idx = (Index)itIdx.next();
                    String idxName = idx.getName();
                    if (diffIndexNames.contains(idxName))
                    {
                        tblDiff.remove(indexClazz_, idxName);
                    }
                }

            }

        return new DataEntryResult(true);
    }


    /**
     * Adds every index still on each matched server table to the design table, the same Index
     * objects and not duplicates.
     */
    private void syncIndexes(Database designDb)
    {
        List tblPairs = renameScriptUtil_.getTablePairs(false);
        // iterate tables

        Iterator itPair = tblPairs.iterator();
        while (itPair.hasNext())
        {
            TablePair pair = (TablePair) itPair.next();
            Table tblDiff = pair.getSvrTable();
            Table tblDes = pair.getDesignTable();

            Iterator itIdx = tblDiff.values(indexClazz_).iterator();
            while (itIdx.hasNext())
            {
                Index idx = (Index)itIdx.next();
                // add to design table.
                tblDes.add(idx);
            }

        }
    }

    /**
     * Returns entries such as "schema.table.idx" for every index on each matched server table that
     * the design table lacks, using the engine-specific table name from the config.
     */
    private List getDiffTableIndexNames()
    {
        List diffIndexes = new ArrayList();
        // iterate tables
        List tblPairs = renameScriptUtil_.getTablePairs(false);
        Iterator itPair = tblPairs.iterator();
        while (itPair.hasNext())
        {
            TablePair pair = (TablePair) itPair.next();
            Table tblDiff = pair.getSvrTable();
            Table tblDes = pair.getDesignTable();

            Iterator itIdx = tblDiff.values(indexClazz_).iterator();
            while (itIdx.hasNext())
            {
                Index idx = (Index)itIdx.next();
                if (tblDes.getKeys(indexClazz_).contains(idx.getName()))
                {
                    continue;
                }
                String tblDiffForEngNm = config_.getForEngNm(tblDiff);
                String tabIdxName = tblDiffForEngNm + "." + idx.getName();
                diffIndexes.add(tabIdxName);
            }

        }
        return diffIndexes;
    }

    /**
     * Builds the message listing the indexes that differ, asking the user whether to add them to the design.
     */
    private String getIndexDiffMsg()
    {
        // The message lists each table-qualified index name on its own indented line.
        StringBuffer sb = new StringBuffer("The following indexes were automatically added to the server database. \nProbably to accommodate foreign keys or unique constraints:");

        Iterator it = getDiffTableIndexNames().iterator();
        while (it.hasNext())
        {
            String tabIdxName = (String) it.next();
            sb.append("\n    " + tabIdxName);
        }
        sb.append("\nDo you wish to add these indexes to your DbWrench design database?");

        return sb.toString();
    }

}
