/*
 * Turns pairs of old and new sequence definitions into script steps. When only the new one exists
 * it emits CREATE SEQUENCE, when only the old one exists it emits DROP SEQUENCE, and when both
 * exist it emits the comment step from CommentScriptBldr. getStep, needsUpdate and
 * getRemoveManyScript first load a pair into shared fields through initObjs, and the step builders
 * then read whichever pair was loaded last. addSeqStepsDisp walks the merged sequence names of two
 * schemas and skips new sequences whose dot notes were registered through
 * addAutoCreatedSeqDotNote. getTblSeqExistsOnSvr answers separately whether a table's sequence is
 * already present in a server database.
 */
package com.seltatro.dbwrench.script.builder;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicScript;
import com.seltatro.coreclasses.interfaces.implementation.BasicStep;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.script.IScriptBuilder;
import com.seltatro.coregui.option.BasicOptionMgr;
import com.seltatro.dbwrench.db.name.DbDisplayNmSvr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.SequenceNameBldr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.FileHelper;
import com.seltatro.util.ResMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public final class SequenceScriptBldr implements IScriptBuilder{

    private DbDisplayNmSvr nmSvr = new DbDisplayNmSvr();

    private JdbcConfig config_;

    private CommentScriptBldr commentBldr_;

    private IOptionMgr forEngOptMgr_ = null;

    private Sequence oldSequence_;
    
    private Sequence newSequence_;
    
    private SequenceNameBldr seqNameBldr_;
    
    /**
     * Lower-cased dot notes of sequences that were already scripted elsewhere.
     * addAutoCreatedSeqDotNote adds to this list, and getSeqAlreadyScripted reads it so that
     * addSeqStepsDisp does not add those sequences a second time. The list lasts across calls
     * until clearAutoAddedSeqDotNotes empties it.
     */
    private List autoAddedSeqDotNotesLc_ = new ArrayList();
    
    private String newSequenceName_;
    
    private String className_;

    private String displayName_;
    /**
     * The display name, a colon, and the new sequence name. It is used in the "added" log entry
     * and is reset by initObjs, so it ends in ": " with nothing after it when there is no new
     * sequence.
     */
    private String nameSuffix_;
    
    public SequenceScriptBldr(JdbcConfig config){
        config_ = config;
        commentBldr_ = new CommentScriptBldr(config_);
        className_ = Sequence.getClassName();
        displayName_ = nmSvr.getDisplayName(className_);
        // Looked up by name and cast. getTblSeqExistsOnSvr uses it to form a table's default
        // sequence name when the table has no parsed one.
        seqNameBldr_ = (SequenceNameBldr) DbwNameBldrSvr.instance().getNameBldr("SequenceNameBldr");
    }

    public void setForEngOptMgr(IOptionMgr optionMgr){
        forEngOptMgr_ = optionMgr;
    }

    /**
     * Returns null on connections without sequence support. Otherwise it loads the pair into the
     * fields and lets buildStepDisp choose the add, drop or comment step.
     */
    public IStep getStep(Identifiable oldItem, Identifiable newItem) {
        //XXX ALTER for Sequence is not supported*
        if (! config_.supportsSequences()){
            return null;
        }
        
        initObjs(oldItem, newItem);
        
        return buildStepDisp();
    }
    
    /**
     * Reports a change as soon as exactly one side is null. With both sides present it loads them
     * as the current pair, overwriting the fields, and counts any non-null comment step as a
     * difference, so only comment changes make a sequence "changed".
     */
    public boolean needsUpdate(Identifiable idfA, Identifiable idfB) {
        if ( ! config_.supportsSequences()){
            return false;
        }
        
        if (idfA == null && idfB == null){
            return false;
        }
        if (idfA == null){
            return true;
        }
        if (idfB == null){
            return true;    
        }
        initObjs(idfA, idfB);  
        IStep updStep = getUpdateStep();

        return updStep != null;
    }

    private IStep buildStepDisp() {
        IStep step = null;

        // The "forward.engineer.sequences" option decides this, with true given as the default
        // value.
        if (! isScriptingEnabled()){
            return null;
        }

        if (oldSequence_ == null && newSequence_ == null){
            return null;
        } 

        if (oldSequence_ == null) {
            step = getAddStep(newSequence_);

        } else if (newSequence_ == null) {
            step = getRemoveStep();

        } else {
            //Check objects format changes
            if (needsUpdate(oldSequence_, newSequence_)) {
                // needsUpdate has just reloaded the same pair, so this builds the comment step a
                // second time from unchanged fields.
                step = getUpdateStep();
            }
        }

        return step;
    }

    public JdbcConfig getConfig(){
        return config_;
    }
    
    private String getSimpleComment(Sequence seq){
        // A null sequence is shown as "NULL" in the label instead of failing.
        String name = seq != null ? getForEngNm(seq) : "NULL" ;
        return displayName_ + ": " + name;
    }
    
    private String getForEngNm(Sequence seq){
        String forEngSeqNm = config_.getForEngNm(seq);        
        forEngSeqNm = StrHelper.removeDblQuoteDup(forEngSeqNm);
        
        return forEngSeqNm;
    }
    
    private IStep getAddStep(Sequence seq) {
        String cmdNm = ResMgr.getRes("add.label") + "  " + getSimpleComment(seq);
        IStep cmmStep = getCommentStep();
        
        IStep createStep = getCreateStep(seq);
        
        // ScriptUtil joins the CREATE step with the comment step under cmdNm. For an add the
        // comment step compares a null old sequence with the new one.
        return ScriptUtil.getAsScriptIfNeeded(createStep, cmmStep, cmdNm);
    }

    private IStep getCreateStep(Sequence seq) {
        String startStr = getStartString(seq);
        
        // Example: increment 1 and start 100 give "CREATE SEQUENCE <name> INCREMENT BY 1 START
        // 100". With a null start the START clause is left out entirely.
        String execText = "CREATE SEQUENCE "
            + getForEngNm(seq)
            + " INCREMENT BY " + seq.getIncrement()
            + startStr;

        IStep seqStep = new BasicStep(ResMgr.getRes("add.label")
            + " " + getSimpleComment(seq), execText);

        seqStep.setLogEntry(ResMgr.getRes("added.label") + " " + nameSuffix_);

        return seqStep;
    }

    /**
     * Public, but it reads oldSequence_, so a pair with a non-null old sequence must be loaded
     * first, as getRemoveManyScript does through initObjs.
     */
    public IStep getRemoveStep() {
        
        String oldName = getForEngNm(oldSequence_);
        String execText = "DROP SEQUENCE " + oldName;

        IStep step = new BasicStep(ResMgr.getRes("remove.label") 
            + " " + oldName, execText);

        step.setLogEntry(ResMgr.getRes("dropped.label")
            + " " + displayName_ + ": " + oldName);

        return step;
    }

    private IStep getUpdateStep() {
        return getCommentStep();
    }
    
    private IStep getCommentStep(){
        return commentBldr_.getStep(oldSequence_, newSequence_, null);
    }

    /**
     * Builds a script dropping each of the given sequences, or null if nothing is to be dropped.
     * */
    public IScript getRemoveManyScript(Collection seqs, Schema schema) {
        if (! config_.supportsSequences()){
            return null;
        }

        String comment = FileHelper.getRes("remove.label") + " "
            + nmSvr.getDisplayPlural(className_) + " in Schema: " + schema.getName();

        IScript script = new BasicScript(comment + " - " + schema.getName(), comment);

        Iterator it = seqs.iterator();
        while (it.hasNext()){
            Sequence sequence = (Sequence) it.next();
            // Each sequence is loaded as the old side so that getRemoveStep drops it. Unlike
            // getStep, this path does not consult the forward-engineering option.
            initObjs(sequence, null);
            IStep step = getRemoveStep();
            ScriptUtil.addNotNullStep(script, step);
        }

        // An empty collection, or one where every step is null, gives null rather than an empty
        // script.
        if (script.hasSubSteps()){
            return script;
        }
        return null;
    }
    
    private void initObjs(Identifiable oldItem, Identifiable newItem){
        oldSequence_ = (Sequence) oldItem;
        newSequence_ = (Sequence) newItem;
        
        newSequenceName_ = newSequence_ != null ? newSequence_.getName() : "";
        nameSuffix_ = displayName_ + ": " + newSequenceName_;
    }

    private boolean isScriptingEnabled(){
        return  BasicOptionMgr.getBoolValueSafe(forEngOptMgr_,
            "forward.engineer.sequences", true);

    }
    
    public boolean getTblSeqExistsOnSvr(Database svrDb, Table newTbl){
        // A parsed name takes precedence over the formed one. "sch.seq" switches the name to seq
        // in schema sch, but only if the server has schema sch. Otherwise schNm stays "sch" and
        // seqName keeps the formed name. A parsed name without a dot replaces only the sequence
        // name.
        String parsedSeqNm = newTbl.getParsedSequenceNm();
        Schema schDesign = newTbl.getSchema();
        
        String schNm = schDesign.getName();
        String seqName = seqNameBldr_.getFormedName(newTbl);
        
        boolean seqExists = false;
        
        if (parsedSeqNm != null){
            if (parsedSeqNm.indexOf(".") >= 0){
                // Splits on a literal dot and uses only the first two parts, so "a.b.c" looks for
                // b in schema a.
                String[] parts = parsedSeqNm.split("\\.");
                schNm = parts[0];//schema is part of sequence parse. use it.
                if (svrDb.contains(Schema.getClassName(), schNm)){                    
                    schDesign = svrDb.getSchema(schNm);
                    seqName = parts[1];                        
                }                
            }else{
                seqName = parsedSeqNm;
            }
        }
        
        // A schema that is missing on the server yields false.
        if (svrDb.contains(Schema.getClassName(), schNm)){
            Schema schSvr = svrDb.getSchema(schNm);
            seqExists = schSvr.contains(Sequence.getClassName(), seqName);
        }
        
        return seqExists;
    }
    
    public void addSeqStepsDisp(IScript script, Schema schOld, Schema schNew){
        boolean caseSens = config_.supportsMixedCase();
        // Both key lists pass through checkLowerCaseSet with the same case-sensitivity flag, so
        // old and new names are compared in the same form.
        List newNames = StrHelper.checkLowerCaseSet(caseSens, schNew.getKeys(className_));
        List oldNames = schOld != null ? StrHelper.checkLowerCaseSet(caseSens, schOld.getKeys(className_)) : new ArrayList();
        // The TreeSet merges both lists without duplicates and in natural string order, so steps
        // are added alphabetically by name.
        Collection allNames = new TreeSet(oldNames);
        allNames.addAll(newNames);

        Identifiable oldIdf;
        Identifiable newIdf;
        IStep subStep;


        for (Iterator itItems = allNames.iterator(); itItems.hasNext();) {
            String name = (String) itItems.next();
            
            // A name present on only one side gives null on the other, which getStep turns into an
            // add or a drop.
            oldIdf = (oldNames.contains(name)) ?
                    schOld.get(className_,name) : null;
            newIdf = (newNames.contains(name)) ?
                    schNew.get(className_,name) : null;
            boolean alreadyScripted = false;
           
            boolean isNewSeq = oldIdf == null && newIdf != null;
            
            // Only brand-new sequences are checked against the auto-created list. Drops and
            // changed sequences always go to getStep.
            if (isNewSeq){
                alreadyScripted = getSeqAlreadyScripted((Sequence)newIdf);                   
            }
            
            if ( ! alreadyScripted){
               subStep = getStep(oldIdf, newIdf);
               if (subStep != null) {
                  script.add(subStep);
               }
            }
        }
    }
    
    public boolean getSeqAlreadyScripted(Sequence seq){
        boolean alreadyScripted = false;
        String dotNote = seq.getDotNote();
        // The match is made in lower case, so addAutoCreatedSeqDotNote must be given lower-case
        // dot notes for them to match.
        String seqDotNoteLc = dotNote.toLowerCase();
        
        if (autoAddedSeqDotNotesLc_.contains(seqDotNoteLc)){
            alreadyScripted = true;
        }
        
        return alreadyScripted;
    }
    
    public void addAutoCreatedSeqDotNote(String dotNoteLc){
        autoAddedSeqDotNotesLc_.add(dotNoteLc);
    }
    
    public void clearAutoAddedSeqDotNotes(){
        autoAddedSeqDotNotesLc_.clear();
    }
    
    private String getStartString(Sequence seq){
        String startStr = "";

        Long start = seq.getStart();
        if (start != null){
            startStr = " START " + start;
        } 

        return startStr;
    }
}
