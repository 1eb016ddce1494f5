/*
 * Builds the script steps that create, drop, rename and re-comment one schema. getStep returns
 * null straight away on engines without schemas, on Oracle, or when the option is off. Otherwise
 * it chooses a create step with its comment step, a drop step, or an update script of rename and
 * comment steps. Whether a schema was renamed comes from the RenameScriptUtil pair when one
 * exists, and otherwise from comparing names. A rename is a single ALTER SCHEMA on PostgreSQL; on
 * other engines it creates the new schema and asks TableScriptBuilder to move each table. Both
 * helpers are optional and are used only if their setters were called before getStep.
 */
package com.seltatro.dbwrench.script.builder;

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
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.pair.SchemaPair;
import com.seltatro.util.FileHelper;
import com.seltatro.util.ResMgr;

import java.util.Iterator;

/**
 * Provides the create, drop and rename steps of a schema, with its comment. Engines without
 * schemas (and Oracle, where a schema is a user) get no steps.
 */
public final class SchemaScriptBldr implements IScriptBuilder {

    private final JdbcConfig config_;
    private final Database db_;
    private final String className_ = Schema.getClassName();
    private final String displayName_;
    private final CommentScriptBldr commentBldr_;
    /**
     * Optional; while null, a rename on a non-PostgreSQL engine only creates the new schema.
     */
    private TableScriptBuilder tableScriptBldr_ = null;
    /**
     * Optional; while null, getWasRenamed compares names instead.
     */
    private RenameScriptUtil renameScriptUtil_ = null;
    private IOptionMgr forEngOptMgr_ = null;

    public SchemaScriptBldr(Database db, JdbcConfig config) {
        db_ = db;
        config_ = config;
        displayName_ = db_.getDisplayName(className_);
        commentBldr_ = new CommentScriptBldr(config);
    }

    /** The table builder moves the tables of a renamed schema where the engine can not rename one. */
    public void setTableScriptBldr(TableScriptBuilder tableScriptBldr) {
        tableScriptBldr_ = tableScriptBldr;
    }

    /** The schema pairs tell whether a schema was renamed, ignoring case. */
    public void setRenamScriptUtil(RenameScriptUtil renameScriptUtil) {
        renameScriptUtil_ = renameScriptUtil;
    }

    @Override
    public void setForEngOptMgr(IOptionMgr optionMgr) {
        forEngOptMgr_ = optionMgr;
    }

    @Override
    public IStep getStep(Identifiable oldItem, Identifiable newItem) {
        if (!config_.supportsSchemas() || config_.isOracle() || !isScriptingOn()) {
            return null;
        }
        Schema oldSch = (Schema) oldItem;
        Schema newSch = (Schema) newItem;
        if (oldSch == null && newSch == null) {
            return null;
        }
        if (oldSch == null) {
            return getAddStep(newSch);
        }
        if (newSch == null) {
            return getRemoveStep(oldSch);
        }
        // The update script is named after the new schema.
        IScript script = new BasicScript(FileHelper.getResource("update.label") + " " + displayName_ + ": " + newSch.getName());
        if (getWasRenamed(oldSch, newSch)) {
            ScriptUtil.addNotNullStep(script, getRenameStep(oldSch, newSch));
        }
        ScriptUtil.addNotNullStep(script, commentBldr_.getStep(oldSch, newSch, null));
        // Null when nothing was renamed and the comments match, so an unchanged schema adds
        // nothing.
        return script.hasSubSteps() ? script : null;
    }

    /** True when the names differ (case ignored) or the comments differ. */
    @Override
    public boolean needsUpdate(Identifiable idfA, Identifiable idfB) {
        if (idfA == null && idfB == null) {
            return false;
        }
        if (idfA == null || idfB == null) {
            return true;
        }
        Schema schA = (Schema) idfA;
        Schema schB = (Schema) idfB;
        // For example, Sales and SALES count as the same name, so only a comment difference would
        // need an update.
        return !schA.getName().equalsIgnoreCase(schB.getName())
                || CommentScriptBldr.needsUpdate(schA.getComment(), schB.getComment());
    }

    private boolean getWasRenamed(Schema oldSch, Schema newSch) {
        if (renameScriptUtil_ != null) {
            // The pair is looked up by the new name, and when one exists its answer replaces the
            // name comparison.
            SchemaPair pair = renameScriptUtil_.getSchemaPair(newSch.getName());
            if (pair != null) {
                return pair.getWasRenamed(false);
            }
        }
        // Without a pair, names that differ only in case, such as Sales and SALES, are not a
        // rename.
        return !oldSch.getName().equalsIgnoreCase(newSch.getName());
    }

    private IStep getAddStep(Schema sch) {
        String nm = ResMgr.getRes("add.label") + " " + displayName_ + ": " + sch.getName();
        // Every engine that reaches this point uses the same CREATE SCHEMA form.
        IStep step = new BasicStep(nm, "CREATE SCHEMA " + config_.getFormattedName(sch));
        step.setLogEntry(ResMgr.getRes("added.label") + " " + displayName_ + ": " + sch.getName());
        // Returns the create step alone when there is no comment step, or a script with the create
        // step first.
        return ScriptUtil.getAsScriptIfNeeded(step, commentBldr_.getStep(null, sch, null), nm);
    }

    private IStep getRemoveStep(Schema sch) {
        IStep step = new BasicStep(FileHelper.getRes("remove.label") + " " + displayName_ + ": " + sch.getName(),
                "DROP SCHEMA " + config_.getFormattedName(sch));
        step.setLogEntry(ResMgr.getRes("dropped.label") + " " + displayName_ + ": " + sch.getName());
        return step;
    }

    /**
     * PostgreSQL renames a schema. SQL Server can not: the new schema is made and the tables are
     * moved into it.
     */
    private IStep getRenameStep(Schema oldSch, Schema newSch) {
        // The label shows both names, old first, for example Sales -> Trade.
        String nm = ResMgr.getRes("update.label") + " " + displayName_ + ": " + oldSch.getName() + " -> " + newSch.getName();
        // Only PostgreSQL gets the one-statement rename.
        if (config_.isPsql()) {
            return new BasicStep(nm, "ALTER SCHEMA " + config_.getFormattedName(oldSch) + " RENAME TO "
                    + config_.getFormattedName(newSch));
        }
        IScript script = new BasicScript(nm);
        // The new schema is created first because each move needs it as its target. The old schema
        // is not dropped here.
        script.add(new BasicStep(nm, "CREATE SCHEMA " + config_.getFormattedName(newSch)));
        if (tableScriptBldr_ != null) {
            // The tables come from the new schema's contents, and the old schema name is passed as
            // the place each table moves from. An engine without a move statement gets null from
            // getTransferStep, and that step is skipped.
            for (Iterator it = newSch.values(Table.getClassName()).iterator(); it.hasNext();) {
                ScriptUtil.addNotNullStep(script, tableScriptBldr_.getTransferStep((Table) it.next(), oldSch.getName()));
            }
        }
        return script;
    }

    private boolean isScriptingOn() {
        // Scripting of schemas is on unless the option manager turns off this key.
        return BasicOptionMgr.getBoolValueSafe(forEngOptMgr_, "forward.engineer.schemas", true);
    }
}
