/*
 * Compares a server database with a design database and copies the server-side differences the
 * user picks back into the design database. refresh uses the config and compare controller set by
 * setConfig, plus the server db set by setSvrDb, and replaces diffResults_. getDataMatrix,
 * getIsSyncValid and syncDb all read that latest result set. getIsSyncValid checks that every
 * selected foreign key has its parent table either selected or already present in the design db.
 * syncDb then runs one built command per selected difference, notifies observers after each one,
 * and tracks progress for getSyncedCountMsg.
 */
package com.seltatro.dbwrenchgui.sync;

import com.seltatro.coreclasses.dataEntry.CompareResult;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.notification.NotifyMgr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.compare.DbCompareCtrl;
import com.seltatro.dbwrench.script.compare.IDbmsCompareCtrl;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.command.bldr.RevSyncCmdBldr;
import com.seltatro.dbwrenchnb.lifecycle.db.DbSaveChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RevSyncCtrl implements IObservable {

    //----------------------------DECLARATIONS---------------
    private Database designDb_;
    /**
     * Must be set before getIsSyncValid finds a missing parent table, because building the message
     * reads its many-schemas flag.
     */
    private Database svrDb_;
    private JdbcConfig cfg_;
    private final DbCompareCtrl dbCompareCtrl_ = new DbCompareCtrl();
    private final BasicObservable observable_ = new BasicObservable();
    private IDbmsCompareCtrl dbmsCompareCtrl_;
    private final DataTypeSvr dataTypeSvr_;
    private final RevSyncCmdBldr cmdBldr_ = new RevSyncCmdBldr();
    /**
     * Starts empty, so getDataMatrix returns a zero-row matrix before the first refresh. syncDb
     * looks up entries here by the names it is given.
     */
    private NamedList diffResults_ = new NamedList();
    /**
     * Together with syncedCount_, this is reset at the start of each syncDb. Observers are
     * notified after every item, so they can read the count while the loop is still running.
     */
    private int selectedCount_ = 0;
    private int syncedCount_ = 0;

    public static final String OBJ_NM_HDR = "Object Name";
    public static final String OBJ_CLZ_HDR = "Clz";
    public static final String OBJ_TYPE_HDR = "Object Type";
    public static final String SYNCED_HDR = "Synced";
    /**
     * This order must match the order in which getDataMatrix fills each row's cells.
     */
    private final Object[] COLUMN_NAMES = {
        "#",
        OBJ_CLZ_HDR,
        OBJ_TYPE_HDR,
        OBJ_NM_HDR,
        "Summary",
        "Difference (Server Value Listed First)",
        SYNCED_HDR
    };

    public static final String CLZ = "RevSyncCtrl";

    /**
     * Creates a RevSyncCtrl
     *
     * @param designDb_
     */
    public RevSyncCtrl(final Database designDb_) {
        setDesignDb(designDb_);
        // Taken from the current user's options when the object is built; only syncDb uses it.
        dataTypeSvr_ = new DataTypeSvr(App.getUser().getOptionMgr("data.type.opt.mgr"));
    }

    //-----------------------------CONFIG--------------------------
    public void setConfig(final JdbcConfig cfg_) {
        this.cfg_ = cfg_;
        // The compare controller is cached from the config, so calling setConfig again changes
        // which controller the next refresh uses.
        this.dbmsCompareCtrl_ = cfg_.getDbmsCompareCtrl();
    }

    public void setDesignDb(final Database designDb_) {
        this.designDb_ = designDb_;
    }

    public void setSvrDb(final Database svrDb_) {
        this.svrDb_ = svrDb_;
    }

    public Database getSvrDb() {
        return this.svrDb_;
    }

    public Database getDesignDb() {
        return this.designDb_;
    }

    /**
     * Obtains the difference results between the server and design dbs
     * according to the config type of this RevSyncCtrl
     *
     * @return
     */
    public ITestResult refresh() {
        new DbSaveChecker().checkAutoSave();

        // The result never changes, so refresh always reports success.
        ITestResult result = new DataEntryResult(true);
        this.diffResults_ = dbCompareCtrl_.getDiffResults(
            this.dbmsCompareCtrl_, svrDb_, designDb_, cfg_);
        return result;
    }

    public NamedList getDiffResults() {
        return this.diffResults_;
    }

    /**
     * Builds the table data from the difference results between the server
     * and design dbs
     *
     * @return
     */
    public Object[][] getDataMatrix() {
        // One row per difference, with one cell per column. The row index advances as the iterator
        // visits each result.
        Object[][] data = new Object[diffResults_.size()][COLUMN_NAMES.length];

        int row = 0;
        Object obj;
        CompareResult result;
        int col;

        for (Iterator it = diffResults_.iterator();
            it.hasNext();) {
            obj = it.next();
            result = (CompareResult) obj;

            col = 0;
            // Cells go in COLUMN_NAMES order. The last one holds the Yes/No text from
            // getSyncedText.
            data[row][col++] = result.getId().toString();
            data[row][col++] = result.getClz();
            data[row][col++] = result.getDisplayClzNm();
            data[row][col++] = result.getObjectName();
            data[row][col++] = result.getSummary();
            data[row][col++] = result.getDetail();
            data[row][col++] = getSyncedText(result.getSynced());

            row++;
        }
        return data;
    }

    public Object[] getColNames() {
        return COLUMN_NAMES;
    }

    /**
     * Checks that the given list of foreign key differences will work The user
     * may have selected a foreign key for which the design database does not
     * have the parent table
     *
     * @param diffNms
     * @return
     */
    public ITestResult getIsSyncValid(final List diffNms) {
        ITestResult result = new DataEntryResult(true);

        Object obj;
        CompareResult diffResult;
        String resultNm;
        List syncFks = new ArrayList();

        Identifiable idf;
        List availTblDotNotes = new ArrayList();

        for (Iterator itDiff = this.diffResults_.iterator();
            itDiff.hasNext();) {
            obj = itDiff.next();
            diffResult = (CompareResult) obj;
            resultNm = diffResult.getName();

            // Only the selected names count, and only the server side of each pair. Foreign keys
            // are collected for checking, and tables are recorded as becoming available.
            if (diffNms.contains(resultNm)) {
                idf = diffResult.getIdfPair().getSvrIdf();

                if (idf != null) {
                    if (idf instanceof ForeignKey) {
                        ForeignKey fk = (ForeignKey) idf;
                        syncFks.add(fk);
                    }
                    if (idf instanceof Table) {
                        Table tbl = (Table) idf;
                        String tblDotNote = tbl.getDotNote();
                        // Lower-casing makes the parent-table match case-insensitive.
                        String tblDotNoteLc = tblDotNote.toLowerCase();
                        availTblDotNotes.add(tblDotNoteLc);
                    }
                }
            }
        }

        // Remaining available table dot notes
        availTblDotNotes.addAll(designDb_.getAllTableDotNotes());
        // Design-db names are lower-cased as well. For example, a selected key whose parent is
        // "Sales.Orders" passes if the design db holds "sales.orders".
        availTblDotNotes = StrHelper.getLowerCase(availTblDotNotes);
        
        //----------------Foreign Keys
        // Message Prefixes
        String prefix = "The following foreign keys have been selected to "
            + "be synced, \nbut they require the following tables which do "
            + "not exist in the design database\nnor have these tables been "
            + "selected to be synced.\n"
            + "Please select the rows containing the required tables as well."
            + "\n";

        // Build Msg
        StringBuilder sb = new StringBuilder();
        for (Iterator itFk = syncFks.iterator();
            itFk.hasNext();) {
            ForeignKey fk = (ForeignKey) itFk.next();
            String parTblDotNote = fk.getParTbl().getDotNote();
            String parTblDotNoteLc = parTblDotNote.toLowerCase();

            // Parent table not available
            if (!availTblDotNotes.contains(parTblDotNoteLc)) {
                // Adds a newline before every message line except the first.
                if (sb.length() > 0) sb.append("\n");
                
                // Only use fully qualified dot notes 
                // if using has many schemas mode
                String fkCall = svrDb_.getHasManySchemas()
                    ? fk.getDotNote() : fk.getName();
                String parTblCall = svrDb_.getHasManySchemas()
                    ? parTblDotNote : fk.getParTbl().getName();
                
                String lineStr = "Foreign key '" + fkCall + "' "
                    + "requires table '" + parTblCall + "'";

                sb.append(lineStr);
            }
        }
        // Any missing parent turns the result into a failure that carries the warning title and
        // the prefix plus one line per key. Otherwise the initial success result is returned.
        if (sb.length() > 0) {
            String fullMsg = prefix + "\n" + sb.toString();
            result = new DataEntryResult(false, 
                "Foreign Key Sync Warning", fullMsg);
        }

        return result;
    }

    /**
     * Syncs the database for the selected differences
     *
     * @param diffNms
     * @return
     */
    public List syncDb(final List diffNms) {
        List syncedNms = new ArrayList();
        selectedCount_ = diffNms.size();
        syncedCount_ = 0;

        // Sync Commands
        Object obj;
        String compareNm;
        CompareResult compare;
        Command cmd;

        NotifyMgr notifyMgr = this.designDb_.getNotifyMgr();
        // Db notifications stay off during the batch. The finally block turns them back on and
        // calls updateDb once, even if a command throws partway through.
        notifyMgr.setDbEnabled(false);
        try {

        for (Iterator it = diffNms.iterator();
            it.hasNext();) {
            obj = it.next();
            compareNm = (String) obj;
            // Each name is expected to come from the current diffResults_, as built by the last
            // refresh.
            compare = (CompareResult) diffResults_.get(compareNm);

            cmd = cmdBldr_.getCmd(compare);
            cmd.actionPerformed(null);

            // Marking the entry as synced makes getDataMatrix show it as Yes afterwards.
            syncedNms.add(compare.getName());
            compare.setSynced(true);
            syncedCount_++;

            // A null chain makes notifyObservers build a new chain containing this controller.
            // Observers can then show progress such as "Synced: 2/5..." after every item.
            notifyObservers(null);
        }

        } finally {
            // Update Db
            notifyMgr.setDbEnabled(true);
            notifyMgr.updateDb();
        }

        // Auto Enable Db type
        this.dataTypeSvr_.autoEnableDbType(this.designDb_);
        return syncedNms;
    }

    public String getSyncedCountMsg() {
        // For example, 3 of 5 selected items done gives "Synced: 3/5...".
        return "Synced: " + this.syncedCount_
            + "/" + this.selectedCount_ + "...";
    }

    private String getSyncedText(final boolean synced) {
        if (synced) {
            return StrHelper.YES_STR;
        } else {
            return StrHelper.NO_STR;
        }
    }
        
    // OBSERVABLE INTERFACE-------------------------------
    @Override
    public int getObserverCount() {
        return this.observable_.getObserverCount();
    }

    @Override
    public void removeAllObservers() {
        this.observable_.removeAllObservers();
    }

    @Override
    public void addObserver(final IObserver observer) {
        this.observable_.addObserver(observer);
    }

    @Override
    public void notifyObservers(UpdateChain chain) {
        if (chain == null) chain = new UpdateChain();

        // Putting this controller in the chain lets observers see where the update came from.
        chain.add(this);
        this.observable_.notifyObservers(chain);
    }

    @Override
    public void removeObserver(final IObserver observer) {
        this.observable_.removeObserver(observer);
    }
}
