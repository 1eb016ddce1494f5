/*
 * Builds the script steps that add, drop or update one stored procedure or function. getStep first
 * checks that the engine supports stored procedures and that the option is on. It then stores the
 * old and new items in fields and chooses an add, drop or update step. Comment steps come from
 * commentBldr_ and are joined to the main step with ScriptUtil. getUpdateStep reads the fields
 * that getStep set, so it must run only after them. getRemoveManyScript runs getStep once per
 * procedure with no new side, which overwrites those fields each time.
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
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.util.FileHelper;
import com.seltatro.util.ResMgr;

import java.util.Collection;
import java.util.Iterator;

/**
 * Provides the create, drop and replace steps of a stored procedure or function. A procedure is
 * created by running its source as written by the designer.
 */
public final class ProcScriptBldr implements IScriptBuilder {

    private final JdbcConfig config_;
    private final Database db_;
    private final String className_ = Proc.getClassName();
    /**
     * Computed once in the constructor from the database and reused in every label.
     */
    private final String displayName_;
    private final CommentScriptBldr commentBldr_;
    /**
     * Set by getStep and read by getUpdateStep; each getStep call replaces the previous pair.
     */
    private Proc oldProc_;
    private Proc newProc_;
    private IOptionMgr forEngOptMgr_ = null;

    public ProcScriptBldr(Database db, JdbcConfig config) {
        db_ = db;
        config_ = config;
        displayName_ = db_.getDisplayName(className_);
        commentBldr_ = new CommentScriptBldr(config);
    }

    @Override
    public void setForEngOptMgr(IOptionMgr optionMgr) {
        forEngOptMgr_ = optionMgr;
    }

    @Override
    public IStep getStep(Identifiable oldItem, Identifiable newItem) {
        // These checks run before the fields are assigned, so a call that returns here leaves the
        // previous pair in oldProc_ and newProc_.
        if (!config_.supportsStoredProcedure() || !isScriptingOn()) {
            return null;
        }
        oldProc_ = (Proc) oldItem;
        newProc_ = (Proc) newItem;
        if (oldProc_ == null && newProc_ == null) {
            return null;
        }
        if (oldProc_ == null) {
            return getAddStep(newProc_);
        }
        if (newProc_ == null) {
            return getRemoveStep(oldProc_);
        }
        if (needsUpdate(oldProc_, newProc_)) {
            return getUpdateStep();
        }
        return null;
    }

    /** True when the sources or the comments differ. */
    @Override
    public boolean needsUpdate(Identifiable idfA, Identifiable idfB) {
        if (idfA == null && idfB == null) {
            return false;
        }
        if (idfA == null || idfB == null) {
            return true;
        }
        Proc procA = (Proc) idfA;
        Proc procB = (Proc) idfB;
        // Sources are trimmed, so surrounding whitespace alone is not a change. The comparison is
        // case-sensitive.
        String srcA = StrHelper.cleanParameterizedInput(procA.getSrc().trim());
        String srcB = StrHelper.cleanParameterizedInput(procB.getSrc().trim());
        return !srcA.equals(srcB) || CommentScriptBldr.needsUpdate(procA.getComment(), procB.getComment());
    }

    private String getSimpleComment(Proc proc) {
        // The database's display name for procedures, then the engine name of the procedure.
        return displayName_ + ": " + config_.getForEngNm(proc);
    }

    private IStep getAddStep(Proc proc) {
        String nm = ResMgr.getRes("add.label") + " " + getSimpleComment(proc);
        // The step's statement is the trimmed source itself, so the source must be a complete
        // create statement.
        IStep step = new BasicStep(nm, proc.getSrc().trim());
        step.setLogEntry(ResMgr.getRes("added.label") + " " + getSimpleComment(proc));
        // When there is no comment step, getAsScriptIfNeeded returns the bare add step; otherwise
        // it returns a script with the add step first.
        IStep cmmStep = commentBldr_.getStep(null, proc, null);
        return ScriptUtil.getAsScriptIfNeeded(step, cmmStep, nm);
    }

    private IStep getRemoveStep(Proc proc) {
        // For example, a MySQL source beginning CREATE FUNCTION f gives DROP function f.
        String execText = "DROP " + getProcWord(proc) + " " + config_.getForEngNm(proc);
        IStep step = new BasicStep(FileHelper.getRes("remove.label") + " " + getSimpleComment(proc), execText);
        step.setLogEntry(ResMgr.getRes("dropped.label") + " " + getSimpleComment(proc));
        return step;
    }

    /**
     * A PostgreSQL function whose source replaces itself (CREATE OR REPLACE) is run again; any
     * other is dropped and created.
     */
    private IStep getUpdateStep() {
        // Comments are stripped so that "or replace" inside a comment does not count. Lower-casing
        // makes OR REPLACE match as well.
        String srcLc = StrHelper.removeComments(newProc_.getSrc()).toLowerCase();
        boolean replaces = config_.isPsql() && srcLc.indexOf("or replace") >= 0;
        String nm = FileHelper.getResource("update.label") + " " + getSimpleComment(newProc_);
        IScript script = new BasicScript(nm);
        if (!replaces) {
            // Only a non-replacing source needs the old object dropped before it runs again.
            script.add(getRemoveStep(oldProc_));
        }
        IStep addStep = new BasicStep(ResMgr.getRes("add.label") + " " + getSimpleComment(newProc_), newProc_.getSrc().trim());
        // Unlike getAddStep, this step logs "updated", and it adds no comment step of its own.
        addStep.setLogEntry(ResMgr.getRes("updated.label") + " " + getSimpleComment(newProc_));
        script.add(addStep);
        // The comment step is built from both sides and is skipped when null, so it comes last.
        ScriptUtil.addNotNullStep(script, commentBldr_.getStep(oldProc_, newProc_, null));
        return script;
    }

    /**
     * "function" or "procedure", lower case as the dependency checks of DependentItemBldr search
     * the script for it: a MySQL or SQL Server source that creates a function drops a function.
     */
    private String getProcWord(Proc proc) {
        String word = config_.getProcWord().toLowerCase();
        if (config_.isMySql() || config_.isSqlSvr()) {
            String srcLc = StrHelper.removeComments(proc.getSrc()).toLowerCase();
            // The word found earliest wins. For "create function fproc()", "function" is at 7 and
            // "proc" at 17, which gives function. A source where "proc" comes first keeps the
            // engine's word.
            int fnIdx = srcLc.indexOf("function");
            int procIdx = srcLc.indexOf("proc");
            if (fnIdx >= 0 && (procIdx < 0 || fnIdx < procIdx)) {
                word = "function";
            }
        }
        return word;
    }

    /** Drops of all the given procedures, or null when there is none to drop. */
    public IScript getRemoveManyScript(Collection procs) {
        String comment = FileHelper.getRes("remove.label") + " " + db_.getDisplayPlural(className_);
        // The same text serves as both the name and the second argument of the script.
        IScript script = new BasicScript(comment, comment);
        for (Iterator it = procs.iterator(); it.hasNext();) {
            // Each item passes through getStep, so the support and option checks apply here too.
            // Items giving no step are skipped.
            ScriptUtil.addNotNullStep(script, getStep((Proc) it.next(), null));
        }
        // Null when no procedure produced a drop step.
        return script.hasSubSteps() ? script : null;
    }

    private boolean isScriptingOn() {
        // Scripting of procedures is on unless the option manager turns off this key.
        return BasicOptionMgr.getBoolValueSafe(forEngOptMgr_, "forward.engineer.procs", true);
    }
}
