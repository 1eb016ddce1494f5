package com.seltatro.dbwrench.script.builder;

import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicScript;
import com.seltatro.coreclasses.interfaces.implementation.BasicStep;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.script.IScriptBuilder;
import com.seltatro.coreclasses.script.bldr.IdfStepsBldr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.dbwrench.script.alterColumnCtrl.BasicAlterColumnCtrlFactory;
import com.seltatro.dbwrench.script.alterColumnCtrl.IAlterColumnCtrl;
import com.seltatro.dbwrench.script.builder.table.UniqueConstaintScriptBldr;
import com.seltatro.dbwrench.script.pair.ColumnPair;
import com.seltatro.util.FileHelper;
import com.seltatro.util.ResMgr;
import com.seltatro.util.Validator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Provides the steps that create, drop and change a table: its columns, primary key, indexes,
 * unique constraints, triggers, options and comments. A change that the engine can not make in
 * place (a column that can not be altered) rebuilds the table: the server table is renamed, the
 * design table is created, the rows are copied and the old table is dropped. Such a script is
 * named "Rebuild Table: name" (DependentItemBldr looks for it).
 */
public final class TableScriptBuilder implements IScriptBuilder {

    private final Database db_;
    private final JdbcConfig config_;
    private final CommentScriptBldr commentBldr_;
    private final String className_ = Table.getClassName();
    private final String displayName_;
    private Database svrDb_ = null;
    private RenameScriptUtil renameScriptUtil_ = null;
    private IOptionMgr forEngOptMgr_ = null;
    private boolean allowDrop_ = false;
    private boolean tableWasTransferred_ = false;
    /** Keeps the sequences made for Oracle auto-number columns in this script, so each is made once. */
    private final SequenceScriptBldr seqScriptBldr_;

    public static final String REBUILD_TABLE = "Rebuild Table: ";

    public TableScriptBuilder(Database db, JdbcConfig config) {
        db_ = db;
        config_ = config;
        commentBldr_ = new CommentScriptBldr(config);
        displayName_ = db_.getDisplayName(className_);
        seqScriptBldr_ = new SequenceScriptBldr(config);
    }

    public void setAllowDrop(boolean allowDrop) {
        allowDrop_ = allowDrop;
    }

    public void setRenameScriptUtil(RenameScriptUtil renameScriptUtil) {
        renameScriptUtil_ = renameScriptUtil;
    }

    /** The database read from the server, which the alter-column controls compare with. */
    public void setSvrDb(Database svrDb) {
        svrDb_ = svrDb;
    }

    /** Whether the next table given to getStep moved to another schema. */
    public void setTableWasTransferred(boolean wasTransferred) {
        tableWasTransferred_ = wasTransferred;
    }

    public void clearAutoAddedSeqDotNotes() {
        seqScriptBldr_.clearAutoAddedSeqDotNotes();
    }

    @Override
    public void setForEngOptMgr(IOptionMgr optionMgr) {
        forEngOptMgr_ = optionMgr;
    }

    @Override
    public IStep getStep(Identifiable oldItem, Identifiable newItem) {
        Table oldTbl = (Table) oldItem;
        Table newTbl = (Table) newItem;
        if (oldTbl == null && newTbl == null) {
            return null;
        }
        if (oldTbl == null) {
            return getCreateStep(newTbl);
        }
        if (newTbl == null) {
            return allowDrop_ ? getDropStep(oldTbl) : null;
        }
        return getUpdateStep(oldTbl, newTbl, tableWasTransferred_);
    }

    /** True when the design table needs steps to match the server table. */
    @Override
    public boolean needsUpdate(Identifiable idfA, Identifiable idfB) {
        if (idfA == null && idfB == null) {
            return false;
        }
        if (idfA == null || idfB == null) {
            return true;
        }
        return getUpdateStep((Table) idfA, (Table) idfB, false) != null;
    }

    /** Drops of the given tables of a schema (when drops are allowed), or null when none. */
    public IScript getRemoveManyScript(List tables, Schema schema) {
        String comment = FileHelper.getRes("remove.label") + " " + db_.getDisplayPlural(className_);
        IScript script = new BasicScript(comment + " - " + schema.getName(), comment);
        for (Iterator it = tables.iterator(); it.hasNext();) {
            ScriptUtil.addNotNullStep(script, getStep((Table) it.next(), null));
        }
        return script.hasSubSteps() ? script : null;
    }

    // ***************  Create / drop  ***********************/

    private IStep getCreateStep(Table table) {
        String nm = ResMgr.getRes("add.label") + " " + displayName_ + ": " + table.getName();
        IScript script = new BasicScript(nm);

        ColumnScriptBuilder colBldr = new ColumnScriptBuilder(table, config_);
        Sequence oracleSeq = null;
        if (config_.isOracle() && table.hasAutoNumberColumn()) {
            oracleSeq = colBldr.getAutoNumberSequence(table);
            ScriptUtil.addNotNullStep(script, getOracleSeqStep(oracleSeq, table));
        }

        IStep createStep = new BasicStep(nm, getCreateText(table, colBldr));
        createStep.setLogEntry(ResMgr.getRes("added.label") + " " + displayName_ + ": " + table.getName());
        script.add(createStep);

        addChildSteps(script, null, table, true);

        if (oracleSeq != null) {
            Column idCol = table.getAutoNumberColumn();
            script.add(new BasicStep(ResMgr.getRes("add.label") + " " + table.getDisplayName(Trigger.getClassName())
                    + ": " + table.getName() + "_trg", TriggerScriptBuilder.getOracleAutoNumberTrgSql(table, idCol, oracleSeq)));
        }

        ScriptUtil.addNotNullStep(script, commentBldr_.getStep(null, table, null));
        if (!config_.isMySql()) {
            for (Iterator it = table.getColumns().iterator(); it.hasNext();) {
                ScriptUtil.addNotNullStep(script, commentBldr_.getStep(null, (Column) it.next(), table));
            }
        }
        return script;
    }

    /** CREATE TABLE name ( columns, primary key ) options. */
    public String getCreateText(Table table, ColumnScriptBuilder colBldr) {
        StringBuilder sb = new StringBuilder("CREATE TABLE ");
        sb.append(config_.getForEngNm(table)).append("\n(");
        String sep = "\n\t";
        for (Iterator it = table.getColumns().iterator(); it.hasNext();) {
            sb.append(sep).append(colBldr.getDmoEmbedded(null, (Column) it.next()));
            sep = ",\n\t";
        }
        PrimaryKey pk = table.getPrimaryKey();
        // A MySQL auto-number column declares the key itself (AUTO_INCREMENT PRIMARY KEY).
        boolean keyInColumn = config_.isMySql() && table.hasAutoNumberColumn();
        if (pk != null && pk.getKeyColumnNameCount() > 0 && !keyInColumn) {
            sb.append(sep).append(getPkText(pk));
        }
        sb.append("\n)");
        String options = getTableOptions(table);
        if (options.length() > 0) {
            sb.append(" ").append(options);
        }
        return sb.toString();
    }

    private String getPkText(PrimaryKey pk) {
        return "CONSTRAINT " + config_.getFormattedName(pk) + " PRIMARY KEY ("
                + config_.getFormattedCsv(pk.getKeyColumnNames()) + ")";
    }

    /** The table's own options, else the database's default options. */
    private String getTableOptions(Table table) {
        String options = table.getTableOptions() != null ? table.getTableOptions().trim() : "";
        if (options.length() == 0 && table.getSchema() != null && table.getSchema().getDb() != null) {
            String dbOptions = table.getSchema().getDb().getDefaultTableOpts();
            options = dbOptions != null ? dbOptions.trim() : "";
        }
        return options;
    }

    /**
     * CREATE SEQUENCE for an Oracle auto-number column, when neither the design schema nor the
     * server has it and this script did not make it yet.
     */
    private IStep getOracleSeqStep(Sequence seq, Table table) {
        if (seq == null) {
            return null;
        }
        Schema sch = seq.getSchema();
        // A sequence of the design schema is made by the sequence steps.
        boolean inSchema = sch != null && sch.contains(Sequence.getClassName(), seq.getName());
        boolean onSvr = svrDb_ != null && seqScriptBldr_.getTblSeqExistsOnSvr(svrDb_, table);
        if (inSchema || onSvr || seqScriptBldr_.getSeqAlreadyScripted(seq)) {
            return null;
        }
        seqScriptBldr_.addAutoCreatedSeqDotNote(seq.getDotNote().toLowerCase());
        return new BasicStep(ResMgr.getRes("add.label") + " " + db_.getDisplayName(Sequence.getClassName()) + ": "
                + seq.getName(), "CREATE SEQUENCE " + config_.getForEngNm(seq) + " INCREMENT BY " + seq.getIncrement());
    }

    private IStep getDropStep(Table table) {
        IStep step = new BasicStep(FileHelper.getRes("remove.label") + " " + displayName_ + ": " + table.getName(),
                "DROP TABLE " + config_.getForEngNm(table));
        step.setLogEntry(ResMgr.getRes("dropped.label") + " " + displayName_ + ": " + table.getName());
        return step;
    }

    // ***************  Update  ***********************/

    /**
     * The steps in this order: rename, move to the new schema, drops of indexes, unique
     * constraints and triggers, drop of a changed primary key, column changes, the new primary
     * key, the new indexes, unique constraints and triggers, the table options and the comments.
     * Null when nothing changed.
     */
    private IStep getUpdateStep(Table oldTbl, Table newTbl, boolean wasTransferred) {
        if (getNeedsRebuild(oldTbl, newTbl)) {
            return getRebuildScript(oldTbl, newTbl);
        }
        String nm = FileHelper.getResource("update.label") + " " + displayName_ + ": " + newTbl.getName();
        IScript script = new BasicScript(nm);

        if (getWasRenamed(oldTbl, newTbl)) {
            ScriptUtil.addNotNullStep(script, getRenameStep(oldTbl, newTbl));
        }
        if (wasTransferred) {
            ScriptUtil.addNotNullStep(script, getTransferStep(newTbl, oldTbl.getSchema().getName()));
        }

        List addSteps = new ArrayList();
        List removeSteps = new ArrayList();
        addChildSteps(oldTbl, newTbl, false, removeSteps, addSteps);
        addAll(script, removeSteps);

        PrimaryKey oldPk = oldTbl.getPrimaryKey();
        PrimaryKey newPk = newTbl.getPrimaryKey();
        boolean pkChanged = (oldPk == null) ? (newPk != null) : !oldPk.equals(newPk);
        if (pkChanged && oldPk != null) {
            String dropText = config_.isMySql() ? " DROP PRIMARY KEY" : " DROP CONSTRAINT " + config_.getFormattedName(oldPk);
            script.add(new BasicStep(FileHelper.getRes("remove.label") + " " + newTbl.getDisplayName(PrimaryKey.getClassName())
                    + ": " + oldPk.getName(), "ALTER TABLE " + config_.getForEngNm(newTbl) + dropText));
        }

        addColumnSteps(script, oldTbl, newTbl);

        if (pkChanged && newPk != null && newPk.getKeyColumnNameCount() > 0) {
            script.add(new BasicStep(ResMgr.getRes("add.label") + " " + newTbl.getDisplayName(PrimaryKey.getClassName())
                    + ": " + newPk.getName(), "ALTER TABLE " + config_.getForEngNm(newTbl) + " ADD " + getPkText(newPk)));
        }

        addAll(script, addSteps);

        String oldOpts = oldTbl.getTableOptions() != null ? oldTbl.getTableOptions().trim() : "";
        String newOpts = newTbl.getTableOptions() != null ? newTbl.getTableOptions().trim() : "";
        if (config_.isMySql() && newOpts.length() > 0 && !newOpts.equalsIgnoreCase(oldOpts)) {
            script.add(new BasicStep(ResMgr.getRes("update.label") + " " + displayName_ + ": " + newTbl.getName(),
                    "ALTER TABLE " + config_.getForEngNm(newTbl) + " " + newOpts));
        }

        ScriptUtil.addNotNullStep(script, commentBldr_.getStep(oldTbl, newTbl, null));
        return script.hasSubSteps() ? script : null;
    }

    private void addAll(IScript script, List steps) {
        for (Iterator it = steps.iterator(); it.hasNext();) {
            script.add((IStep) it.next());
        }
    }

    /** Adds the index, unique constraint and trigger steps of a new table to the script. */
    private void addChildSteps(IScript script, Table oldTbl, Table newTbl, boolean rebuilt) {
        List removeSteps = new ArrayList();
        List addSteps = new ArrayList();
        addChildSteps(oldTbl, newTbl, rebuilt, removeSteps, addSteps);
        addAll(script, addSteps);
    }

    private void addChildSteps(Table oldTbl, Table newTbl, boolean rebuilt, List removeSteps, List addSteps) {
        // A table that is created has no old items to compare.
        Table oldColl = (oldTbl != null) ? oldTbl : newTbl;
        IScriptBuilder[] bldrs = {new IndexScriptBuilder(newTbl, config_), new UniqueConstaintScriptBldr(newTbl, config_),
            new TriggerScriptBuilder(newTbl, config_)};
        String[] mapNms = {Index.getClassName(), UniqueConstraint.getClassName(), Trigger.getClassName()};
        for (int i = 0; i < bldrs.length; i++) {
            bldrs[i].setForEngOptMgr(forEngOptMgr_);
            IdfStepsBldr stepsBldr = new IdfStepsBldr(bldrs[i], mapNms[i], config_.supportsMixedCase(mapNms[i]));
            stepsBldr.refreshSteps(oldColl, newTbl, rebuilt || oldTbl == null);
            removeSteps.addAll(stepsBldr.getRemoveSteps());
            addSteps.addAll(stepsBldr.getAddSteps());
        }
    }

    /** Column drops, adds and alterations, with the column comments. */
    private void addColumnSteps(IScript script, Table oldTbl, Table newTbl) {
        ColumnScriptBuilder colBldr = new ColumnScriptBuilder(newTbl, config_);
        IAlterColumnCtrl alterCtrl = BasicAlterColumnCtrlFactory.instance().getCtrl(config_, db_, svrDb_);
        for (Iterator it = getColumnPairs(oldTbl, newTbl).iterator(); it.hasNext();) {
            Column[] pair = (Column[]) it.next();
            Column oldCol = pair[0];
            Column newCol = pair[1];
            if (oldCol == null) {
                ScriptUtil.addNotNullStep(script, colBldr.getStep(null, newCol));
            } else if (newCol == null) {
                ScriptUtil.addNotNullStep(script, colBldr.getStep(oldCol, null));
            } else if (getColumnChanged(colBldr, oldCol, newCol)) {
                String dmo = alterCtrl.getAlterColumnDmo(newTbl, oldCol, newCol);
                if (Validator.isStringValid(dmo)) {
                    IStep step = new BasicStep(ResMgr.getRes("update.label") + " " + newTbl.getDisplayName(Column.getClassName())
                            + ": " + newCol.getName(), dmo);
                    step.setLogEntry(ResMgr.getRes("updated.label") + " " + newTbl.getDisplayName(Column.getClassName())
                            + ": " + newCol.getName());
                    script.add(step);
                }
            }
            if (newCol != null && !config_.isMySql()) {
                ScriptUtil.addNotNullStep(script, commentBldr_.getStep(oldCol, newCol, newTbl));
            }
        }
    }

    private boolean getColumnChanged(ColumnScriptBuilder colBldr, Column oldCol, Column newCol) {
        boolean caseSens = config_.supportsMixedCase();
        boolean renamed = caseSens ? !oldCol.getName().equals(newCol.getName())
                : !oldCol.getName().equalsIgnoreCase(newCol.getName());
        boolean mySqlCmmChanged = config_.isMySql() && CommentScriptBldr.needsUpdate(oldCol.getComment(), newCol.getComment());
        return renamed || mySqlCmmChanged || colBldr.needsUpdate(oldCol, newCol);
    }

    /**
     * Pairs of (server column, design column); a column on one side only has null on the other.
     * The pairs come from the rename matches where there are, else columns pair by name.
     */
    private List getColumnPairs(Table oldTbl, Table newTbl) {
        List pairs = new ArrayList();
        if (renameScriptUtil_ != null && !renameScriptUtil_.getColumnPairs(newTbl, true).isEmpty()) {
            for (Iterator it = renameScriptUtil_.getColumnPairs(newTbl, true).iterator(); it.hasNext();) {
                ColumnPair pair = (ColumnPair) it.next();
                pairs.add(new Column[] {pair.getSvrColumn(), pair.getDesignColumn()});
            }
            return pairs;
        }
        for (Iterator it = oldTbl.getColumns().iterator(); it.hasNext();) {
            Column oldCol = (Column) it.next();
            Column newCol = newTbl.hasColumn(oldCol.getName()) ? newTbl.getColumn(oldCol.getName()) : null;
            pairs.add(new Column[] {oldCol, newCol});
        }
        for (Iterator it = newTbl.getColumns().iterator(); it.hasNext();) {
            Column newCol = (Column) it.next();
            if (!oldTbl.hasColumn(newCol.getName())) {
                pairs.add(new Column[] {null, newCol});
            }
        }
        return pairs;
    }

    /** True when a changed column can not be altered in place, or the engine can not rename the table. */
    public boolean getNeedsRebuild(Table oldTbl, Table newTbl) {
        if (oldTbl == null || newTbl == null) {
            return false;
        }
        if (config_.isMsAccess() && getWasRenamed(oldTbl, newTbl)) {
            return true;
        }
        ColumnScriptBuilder colBldr = new ColumnScriptBuilder(newTbl, config_);
        IAlterColumnCtrl alterCtrl = BasicAlterColumnCtrlFactory.instance().getCtrl(config_, db_, svrDb_);
        for (Iterator it = getColumnPairs(oldTbl, newTbl).iterator(); it.hasNext();) {
            Column[] pair = (Column[]) it.next();
            if (pair[0] != null && pair[1] != null && getColumnChanged(colBldr, pair[0], pair[1])) {
                ITestResult result = alterCtrl.canAlterColumn(oldTbl, newTbl, pair[0], pair[1]);
                if (!result.getPassed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Renames the server table (not on MS Access when the design table has another name), creates
     * the design table, copies the rows of the columns both have and drops the old table. The old
     * indexes and triggers, and (not on MySQL, where their names are the table's own) the primary
     * key and unique constraints, are dropped first, since their names are taken again by the new
     * table.
     */
    private IStep getRebuildScript(Table oldTbl, Table newTbl) {
        IScript script = new BasicScript(REBUILD_TABLE + newTbl.getName());
        boolean renameOld = !(config_.isMsAccess() && getWasRenamed(oldTbl, newTbl));
        String tmpNm = renameOld ? oldTbl.getName() + "_rbld" : oldTbl.getName();

        for (Iterator it = oldTbl.getIndexes().iterator(); it.hasNext();) {
            ScriptUtil.addNotNullStep(script, new IndexScriptBuilder(oldTbl, config_).getStep((Index) it.next(), null));
        }
        for (Iterator it = oldTbl.getTriggers().iterator(); it.hasNext();) {
            ScriptUtil.addNotNullStep(script, new TriggerScriptBuilder(oldTbl, config_).getStep((Trigger) it.next(), null));
        }
        if (!config_.isMySql()) {
            for (Iterator it = oldTbl.getUniqueConstraints().iterator(); it.hasNext();) {
                ScriptUtil.addNotNullStep(script, new UniqueConstaintScriptBldr(oldTbl, config_).getStep((UniqueConstraint) it.next(), null));
            }
            PrimaryKey oldPk = oldTbl.getPrimaryKey();
            if (oldPk != null && oldPk.getKeyColumnNameCount() > 0) {
                script.add(new BasicStep(FileHelper.getRes("remove.label") + " " + oldTbl.getDisplayName(PrimaryKey.getClassName())
                        + ": " + oldPk.getName(), "ALTER TABLE " + config_.getForEngNm(oldTbl) + " DROP CONSTRAINT " + config_.getFormattedName(oldPk)));
            }
        }

        if (renameOld) {
            script.add(new BasicStep(ResMgr.getRes("update.label") + " " + displayName_ + ": " + oldTbl.getName(),
                    getRenameText(oldTbl, tmpNm)));
        }
        script.add(getCreateStep(newTbl));

        List oldNms = new ArrayList();
        List newNms = new ArrayList();
        for (Iterator it = getColumnPairs(oldTbl, newTbl).iterator(); it.hasNext();) {
            Column[] pair = (Column[]) it.next();
            if (pair[0] != null && pair[1] != null) {
                oldNms.add(pair[0].getName());
                newNms.add(pair[1].getName());
            }
        }
        String tmpForEngNm = getForEngNmWithNm(oldTbl, tmpNm);
        if (!newNms.isEmpty()) {
            script.add(new BasicStep("Copy rows: " + newTbl.getName(), "INSERT INTO " + config_.getForEngNm(newTbl) + " ("
                    + config_.getFormattedCsv(newNms) + ") SELECT " + config_.getFormattedCsv(oldNms) + " FROM " + tmpForEngNm));
        }
        script.add(new BasicStep(FileHelper.getRes("remove.label") + " " + displayName_ + ": " + tmpNm, "DROP TABLE " + tmpForEngNm));
        return script;
    }

    private boolean getWasRenamed(Table oldTbl, Table newTbl) {
        return config_.supportsMixedCaseTableName() ? !oldTbl.getName().equals(newTbl.getName())
                : !oldTbl.getName().equalsIgnoreCase(newTbl.getName());
    }

    private IStep getRenameStep(Table oldTbl, Table newTbl) {
        String text = getRenameText(oldTbl, newTbl.getName());
        if (text == null) {
            return null;
        }
        IStep step = new BasicStep(ResMgr.getRes("update.label") + " " + displayName_ + ": " + oldTbl.getName()
                + " -> " + newTbl.getName(), text);
        step.setLogEntry(ResMgr.getRes("updated.label") + " " + displayName_ + ": " + newTbl.getName());
        return step;
    }

    /** The rename statement of each engine; the new name is a bare table name. */
    private String getRenameText(Table oldTbl, String newNm) {
        String oldNm = config_.getForEngNm(oldTbl);
        if (config_.isMySql()) {
            return "RENAME TABLE " + oldNm + " TO " + getForEngNmWithNm(oldTbl, newNm);
        }
        if (config_.isSqlSvr()) {
            return "EXEC sp_rename '" + oldNm.replace("'", "''") + "', '" + newNm.replace("'", "''") + "'";
        }
        return "ALTER TABLE " + oldNm + " RENAME TO " + config_.getFormattedName(newNm);
    }

    /** The engine name of a table of the same schema under another name: the same schema prefix, if any. */
    private String getForEngNmWithNm(Table tbl, String nm) {
        String forEngNm = config_.getForEngNm(tbl);
        String ownNm = config_.getFormattedName(tbl.getName());
        String prefix = forEngNm.endsWith("." + ownNm) ? forEngNm.substring(0, forEngNm.length() - ownNm.length()) : "";
        return prefix + config_.getFormattedName(nm);
    }

    /**
     * The step that moves a table from the named schema into its own schema, or null where the
     * engine has no such statement.
     */
    public IStep getTransferStep(Table tbl, String oldSchNm) {
        String tblNm = config_.getFormattedName(tbl);
        String oldDotNote = config_.getFormattedName(oldSchNm) + "." + tblNm;
        String newSchNm = config_.getFormattedName(tbl.getSchema().getName());
        String text;
        if (config_.isPsql()) {
            text = "ALTER TABLE " + oldDotNote + " SET SCHEMA " + newSchNm;
        } else if (config_.isSqlSvr()) {
            text = "ALTER SCHEMA " + newSchNm + " TRANSFER " + oldDotNote;
        } else {
            return null;
        }
        return new BasicStep(ResMgr.getRes("update.label") + " " + displayName_ + ": " + tbl.getName() + " ("
                + oldSchNm + " -> " + tbl.getSchema().getName() + ")", text);
    }
}
