package com.seltatro.dbwrench.script.svrSync;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.metaData.IMetaDataCtrl;
import com.seltatro.dbwrench.metaData.PostgreSqlMetaDataCtrl;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Compares a server database against a design database for PostgreSQL, assuming only sequences can
 * differ, and copies server-only sequences into the design.
 */
public final class PsqlSvrSyncCtrl implements ISvrSyncCtrl {
    /*
        We can assume that tables and indexes are in sync.
        Sequences will be different.
     */
    private Database svrDb_;
    private JdbcConfig config_;
    /**
     * The difference database is the offending sequences that can't be synced.
     */
    private Database differenceDb_;
    /**
     * Server sequence names per schema name, read when the server database is set.
     */
    private Map svrSeqNms_ = new HashMap();
    private IMetaDataCtrl metaDataCtrl_;

    //Fetch statics from objects
    private String tblClazz_ = Table.getClassName();
    private String idxClazz_ = Index.getClassName();
    private String seqClazz_ = Sequence.getClassName();
    private String schClz_ = Schema.getClassName();

    public PsqlSvrSyncCtrl(JdbcConfig config){
        this.config_ = config;
        metaDataCtrl_ = new PostgreSqlMetaDataCtrl(config_);
    }

    @Override
    public ITestResult isDbInSync(Database designDb){
        // Must run before reading the difference sequences; whatever the design shares with the
        // server is stripped first, so only server-only sequences remain.
        this.refreshDifferenceDb(designDb);
        ITestResult result = new DataEntryResult(true);
        boolean seqInSync = this.getDiffSequenceDotNotes().isEmpty();
        if(!seqInSync) {
            result = new DataEntryResult(false, "Database Differences", this.getSequenceDiffMsg());
        }
        return result;
    }

    @Override
    public void setSvrDb(Database db){
        this.svrDb_ = db;
        this.svrSeqNms_.clear();
        Iterator itSch = db.values(schClz_).iterator();
        while(itSch.hasNext()){
            Schema sch = (Schema) itSch.next();
            this.svrSeqNms_.put(sch.getName(), new ArrayList(sch.getKeys(seqClazz_)));
        }
        // The difference database is the server database object itself, not a copy, so removing
        // sequences from it later also removes them from svrDb_.
        this.differenceDb_ = this.svrDb_;
    }

    @Override
    public void syncAll(Database designDb){
        // Order matters: the common sequences are removed first, so syncSequences adds only the
        // server-only ones to the design.
        this.refreshDifferenceDb(designDb);
        this.syncTableOptions(designDb);
        this.syncSequences(designDb);
        this.syncAutoNumberDefaults(designDb);
        this.syncIndexOptionText(designDb);
    }
    //----------------------------------------------------------------------------------------------
    /**
     * Removes like-named sequences in the differenceDb_.
     */
    private void refreshDifferenceDb(Database dgnDb){
        //remove all like named sequences from the differnce DB
        this.removeCommonSequences(dgnDb);
    }

    private void syncTableOptions(Database designDb){
        new PostgrSQLTableOptionsSyncCtrl().syncDesign(this.svrDb_, designDb);
    }

    private void syncAutoNumberDefaults(Database designDb){
        new AutoNumberDefaultValueSyncCtrl().syncAutoNumberDefaults(this.svrDb_, designDb);
    }

    private void syncIndexOptionText(Database desingDb){
        new IndexOptionTextSyncCtrl().syncIndexOptionText(this.svrDb_, desingDb);
    }

    private void syncSequences(Database designDb){
        // After refreshDifferenceDb this holds only sequences the design lacks; a sequence whose
        // schema is missing from the design is skipped and never added.
        Iterator it = this.differenceDb_.getAllSeqs().iterator();
        //match up seqs with schemas
        while(it.hasNext()){
            Sequence seq = (Sequence) it.next();
            Schema diffSch = seq.getSchema();
            if(designDb.contains(schClz_, diffSch.getName())){
                Schema schDes = designDb.getSchema(diffSch.getName());
                // The same Sequence object now belongs to both the server schema and the design
                // schema.
                schDes.add(seq);
            }
        }//outer while
    }

    private void removeCommonSequences(Database designDb){
        Schema desSch;
        List diffSeqNames;
        Collection designSequences;
        Schema svrSch;
        Sequence designSeq;
        Iterator itSvrSch = this.differenceDb_.values(schClz_).iterator();
        while(itSvrSch.hasNext()) {
            svrSch = (Schema) itSvrSch.next();
            // Copied into a new list so the names stay fixed while svrSch.remove changes the
            // schema inside the loop.
            diffSeqNames = new ArrayList(svrSch.getKeys(seqClazz_));
            /*
                psql is case insensitive, and users would expect to
                say the sequences in the design diagram are the same
                regardless of case
             */
            if(designDb.contains(schClz_, svrSch.getName())){
                desSch = designDb.getSchema(svrSch.getName());
                designSequences = desSch.values(seqClazz_);
                Iterator itSeq = designSequences.iterator();
                /*
                    designSeq -- this is the and object in the linkedhashmap
                    so if I change the case of the key, my changes will not make it into the database.
                    I need to get the sequence and do the check on one
                    but remove from the other.  Yep.
                 */
                while(itSeq.hasNext()){
                    designSeq = (Sequence) itSeq.next();
                    String seqName = designSeq.getName();
                    // Without double-quoting, server names are lower case, so a design name
                    // "OrderSeq" is matched as "orderseq"; with quoting on, the case must match
                    // exactly.
                    if(!config_.getDbms().getDblEnquoteOn()){
                        seqName = seqName.toLowerCase();
                    }
                    if(diffSeqNames.contains(seqName)){
                        // Removes by the adjusted name from the server schema, while the design
                        // sequence and its key stay untouched.
                        svrSch.remove(seqClazz_, seqName);
                    }
                }//end inner while
            }
        }//outer while
    }//end method

    /**
     * Sometime the designDb has sequences that do not exist on the server.
     * Because the server operates in an "all lower case" mode we have to
     * strip off case differences.
     *
     * @param designDb
     */
    public void removeObsoleteDesignSeqs(Database designDb){
        boolean supportsMixedCase = this.config_.getDbms().getDblEnquoteOn();
        Schema schDes;
        Iterator itDesSch  = designDb.values(schClz_).iterator();
        while(itDesSch.hasNext()){
            schDes = (Schema) itDesSch.next();
            if(svrDb_.contains(schClz_, schDes.getName())){
                Schema schSvr = svrDb_.getSchema(schDes.getName());

                // The design names are put through the same case rule as removeCommonSequences
                // before being compared with the server names.
                List removeSeqNms = new ArrayList(schDes.getKeys(seqClazz_));

                List svrSeqNms = (List) this.svrSeqNms_.get(schSvr.getName());
                //now remove the server sequences
                //whatever is left MUST be removed from the design.
                Iterator itKeep = removeSeqNms.iterator();
                while(itKeep.hasNext()){
                    String desNm = (String) itKeep.next();
                    if(svrSeqNms.contains(supportsMixedCase ? desNm : desNm.toLowerCase())){
                        itKeep.remove();
                    }
                }
                String removeSeqName;
                Iterator itSeqNms = removeSeqNms.iterator();
                while(itSeqNms.hasNext()){
                    removeSeqName = (String) itSeqNms.next();
                    // A failed removal is logged and the loop goes on with the next name.
                    try{
                        schDes.remove(this.seqClazz_, removeSeqName);
                    } catch(Exception e){
                        LogUtil.logErr("PsqlSvrSyncCtrl.remove.Sequence.err: "
                                + e.getMessage());
                    }
                }//end inner while
            }
        }//end while
    }//end method

    /**
     * The difference database holds objects that must be added
     * to the design diagram but can't due to server objects
     * added externally.
     */
    private List getDiffSequenceDotNotes(){
        // An empty list means the sequences are in sync, as isDbInSync checks.
        List<String> diffSeqDotNotes = new ArrayList();
        Sequence seq;
        Iterator it = this.differenceDb_.getAllSeqs().iterator();
        while(it.hasNext()){
            seq = (Sequence) it.next();
            diffSeqDotNotes.add(seq.getDotNote());
        }
        return diffSeqDotNotes;
    }

    private String getSequenceDiffMsg(){
        // One line is added for each sequence dot note, after the heading, and the closing
        // question comes last.
        StringBuffer sb = new StringBuffer("The following sequences were automatically created on the server database:");
        Iterator it = this.getDiffSequenceDotNotes().iterator();
        while(it.hasNext()){
            String dotNote = (String) it.next();
            sb.append("\n    " + dotNote);
        }
        sb.append("\nDo you wish to add these sequences to your DbWrench design database?");
        return sb.toString();
    }
}
