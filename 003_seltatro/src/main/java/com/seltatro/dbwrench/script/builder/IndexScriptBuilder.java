/*
 * Builds the script steps that bring one index of a table from its server form to its design form.
 * getStep stores the old and new index in fields, builds a shared label suffix, and hands off to
 * buildStepDisp. buildStepDisp picks one of four outcomes: nothing, a create step, a drop step, or
 * a script that drops and then creates. Whether an index changed is decided by comparing the
 * CREATE statements that getCreateText writes for each side. The fields hold only the most recent
 * pair, so each getStep call replaces what the previous call left.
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
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.FileHelper;
import com.seltatro.util.ResMgr;

/**
 * Provides the create, drop and re-create steps for one index of a table.
 */
public final class IndexScriptBuilder implements IScriptBuilder {

    private final JdbcConfig config_;
    private final Table table_;
    private final String className_ = Index.getClassName();
    /**
     * Set on every getStep call and read by buildStepDisp, so the builder works on one pair at a
     * time.
     */
    private Index oldIndex_;
    private Index newIndex_;
    /**
     * May stay null; isScriptingOn passes it along with a default of true.
     */
    private IOptionMgr forEngOptMgr_ = null;
    /**
     * Label tail made in getStep from the new index, or from the old one when the new one is
     * absent. getAddStep reuses it, so it is only correct after getStep has run for the same pair.
     */
    private String nameSuffix_;

    public IndexScriptBuilder(Table table, JdbcConfig config) {
        table_ = table;
        config_ = config;
    }

    @Override
    public void setForEngOptMgr(IOptionMgr optionMgr) {
        forEngOptMgr_ = optionMgr;
    }

    @Override
    public IStep getStep(Identifiable oldItem, Identifiable newItem) {
        oldIndex_ = (Index) oldItem;
        newIndex_ = (Index) newItem;
        Index idx = (newIndex_ != null) ? newIndex_ : oldIndex_;
        // For example, a new index ix_a gives the table's display name, then ": ix_a". With no
        // index on either side the name part is empty.
        nameSuffix_ = table_.getDisplayName(className_) + ": " + (idx != null ? idx.getName() : "");
        return buildStepDisp();
    }

    private IStep buildStepDisp() {
        // A null result means no step. This covers both the indexes option being off and having
        // nothing on either side.
        if (!isScriptingOn() || (oldIndex_ == null && newIndex_ == null)) {
            return null;
        }
        if (oldIndex_ == null) {
            return getAddStep(newIndex_);
        }
        if (newIndex_ == null) {
            return getRemoveStep(oldIndex_);
        }
        // The drop goes before the create, so an index that keeps its name is not created while
        // the old one still holds that name.
        if (needsUpdate(oldIndex_, newIndex_)) {
            IScript script = new BasicScript(FileHelper.getResource("update.label") + " " + nameSuffix_);
            script.add(getRemoveStep(oldIndex_));
            script.add(getAddStep(newIndex_));
            return script;
        }
        return null;
    }

    /** True when the create statements of the two differ; a missing index on one side is a change. */
    @Override
    public boolean needsUpdate(Identifiable idfA, Identifiable idfB) {
        if (idfA == null && idfB == null) {
            return false;
        }
        if (idfA == null || idfB == null) {
            return true;
        }
        // Comparing the generated text means any change that reaches the statement counts:
        // uniqueness, kind, clustering, columns or option text.
        String textA = StrHelper.cleanParameterizedInput(getCreateText((Index) idfA));
        String textB = StrHelper.cleanParameterizedInput(getCreateText((Index) idfB));
        // On engines without mixed case, ix_A and IX_a compare equal and need no update.
        return config_.supportsMixedCase() ? !textA.equals(textB) : !textA.equalsIgnoreCase(textB);
    }

    /** CREATE [UNIQUE] [kind] INDEX name ON table [USING ...] (columns) [USING ...]. */
    public String getCreateText(Index index) {
        StringBuilder sb = new StringBuilder("CREATE ");
        if (index.getUnique()) {
            sb.append("UNIQUE ");
        }
        if (config_.isMySql()) {
            // Only MySQL writes these words, and FULLTEXT wins when both flags are set.
            if (index.getFullText()) {
                sb.append("FULLTEXT ");
            } else if (index.getSpatial()) {
                sb.append("SPATIAL ");
            }
        }
        // Engines with clustered indexes always get one of the two words, so an unclustered index
        // is written NONCLUSTERED explicitly.
        if (config_.supportsClusteredIndex()) {
            sb.append(index.getClusteredFlag() ? "CLUSTERED " : "NONCLUSTERED ");
        }
        sb.append("INDEX ").append(getIndexNm(index)).append(" ON ").append(config_.getForEngNm(table_));

        // PostgreSQL puts the option text before the column list, MySQL puts it after, and other
        // engines leave it out. For example, PostgreSQL with "USING btree" gives CREATE INDEX ix
        // ON t USING btree (a).
        String optionText = index.getOptionText() != null ? index.getOptionText().trim() : "";
        if (config_.isPsql() && optionText.length() > 0) {
            sb.append(" ").append(optionText);
        }
        sb.append(" (").append(config_.getFormattedIndexColumnNamesCsv(index)).append(")");
        if (config_.isMySql() && optionText.length() > 0) {
            sb.append(" ").append(optionText);
        }
        return sb.toString();
    }

    /** Oracle names an index with its schema; the others name it alone. */
    private String getIndexNm(Index index) {
        if (config_.isOracle()) {
            return config_.getForEngNm(index);
        }
        return config_.getFormattedName(index);
    }

    private IStep getAddStep(Index index) {
        // Add steps log "added" with the suffix from getStep.
        IStep step = new BasicStep(ResMgr.getRes("add.label") + " " + nameSuffix_, getCreateText(index));
        step.setLogEntry(ResMgr.getRes("added.label") + " " + nameSuffix_);
        return step;
    }

    /** DROP INDEX as each engine writes it. */
    private IStep getRemoveStep(Index index) {
        String tblNm = config_.getForEngNm(table_);
        String execText;
        // MySQL and MS Access write DROP INDEX ix ON tbl. SQL Server writes DROP INDEX tbl.ix.
        // PostgreSQL writes DROP INDEX schema.ix when its schema prefix is in use. Every other
        // case writes DROP INDEX with the name from getIndexNm.
        if (config_.isMySql() || config_.isMsAccess()) {
            execText = "DROP INDEX " + config_.getFormattedName(index) + " ON " + tblNm;
        } else if (config_.isSqlSvr()) {
            execText = "DROP INDEX " + tblNm + "." + config_.getFormattedName(index);
        } else if (config_.isPsql() && table_.getSchema() != null && config_.getUseSchemaPrefix(table_.getSchema())) {
            execText = "DROP INDEX " + config_.getFormattedName(table_.getSchema().getName()) + "."
                    + config_.getFormattedName(index);
        } else {
            execText = "DROP INDEX " + getIndexNm(index);
        }
        // The label uses the dropped index's own name, not nameSuffix_, which carries the new
        // index's name during an update.
        IStep step = new BasicStep(FileHelper.getRes("remove.label") + " " + table_.getDisplayName(className_)
                + ": " + index.getName(), execText);
        step.setLogEntry(ResMgr.getRes("dropped.label") + " " + table_.getDisplayName(className_) + ": " + index.getName());
        return step;
    }

    private boolean isScriptingOn() {
        // Scripting of indexes is on unless the option manager turns off this key.
        return BasicOptionMgr.getBoolValueSafe(forEngOptMgr_, "forward.engineer.indexes", true);
    }
}
