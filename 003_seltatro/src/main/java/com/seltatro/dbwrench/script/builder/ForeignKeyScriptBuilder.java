/*
 * Builds ALTER TABLE statements that add or drop foreign keys; an add is joined to a comment step
 * from CommentScriptBldr when the key has a comment. getStep handles one old/new pair of keys.
 * getUpdateScripts walks the table pairs from RenameScriptUtil twice: first to collect the tables
 * whose keys must be renewed, then to match server and design keys by name table by table. Without
 * setRenameScriptUtil, getUpdateScripts returns no steps, and without setTableScriptBldr it
 * detects no table rebuilds. Every path checks the forward engineering option first.
 */
package com.seltatro.dbwrench.script.builder;

import com.seltatro.coreclasses.element.StringPair;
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
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.misc.MySQL_DependentFkCtrl;
import com.seltatro.dbwrench.script.pair.TablePair;
import com.seltatro.util.FileHelper;
import com.seltatro.util.ResMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Provides the add and drop steps of foreign keys. For an update of a database the keys are
 * dropped before any table changes and added after them (getUpdateScripts), so tables and
 * columns can be changed without a constraint pointing at them.
 */
public final class ForeignKeyScriptBuilder implements IScriptBuilder {

    private final JdbcConfig config_;
    private final Database db_;
    private final String className_ = ForeignKey.getClassName();
    private final CommentScriptBldr commentBldr_;
    /**
     * These three stay null until their setters run; the option manager is passed to
     * getBoolValueSafe with a default of true.
     */
    private TableScriptBuilder tableScriptBldr_ = null;
    private RenameScriptUtil renameScriptUtil_ = null;
    private IOptionMgr forEngOptMgr_ = null;

    public ForeignKeyScriptBuilder(Database db, JdbcConfig config) {
        db_ = db;
        config_ = config;
        // The comment builder shares this config, so comment steps target the same engine.
        commentBldr_ = new CommentScriptBldr(config);
    }

    /** The table builder tells which tables are rebuilt: their keys are dropped and added again. */
    public void setTableScriptBldr(TableScriptBuilder tableScriptBldr) {
        tableScriptBldr_ = tableScriptBldr;
    }

    public void setRenameScriptUtil(RenameScriptUtil renameScriptUtil) {
        renameScriptUtil_ = renameScriptUtil;
    }

    @Override
    public void setForEngOptMgr(IOptionMgr optionMgr) {
        forEngOptMgr_ = optionMgr;
    }

    @Override
    public IStep getStep(Identifiable oldItem, Identifiable newItem) {
        // With the option off, no step is made for any kind of change.
        if (!isScriptingOn()) {
            return null;
        }
        ForeignKey oldFk = (ForeignKey) oldItem;
        ForeignKey newFk = (ForeignKey) newItem;
        if (oldFk == null && newFk == null) {
            return null;
        }
        if (oldFk == null) {
            return getAddStep(newFk);
        }
        if (newFk == null) {
            return getRemoveStep(oldFk);
        }
        // A changed key is scripted as a drop followed by an add, because the add reuses the
        // constraint name and needs the old one gone.
        if (needsUpdate(oldFk, newFk)) {
            IScript script = new BasicScript(FileHelper.getResource("update.label") + " " + getSimpleComment(newFk));
            script.add(getRemoveStep(oldFk));
            script.add(getAddStep(newFk));
            return script;
        }
        return null;
    }

    /** True when the add statements differ (names, tables, columns or actions) or the comments do. */
    @Override
    public boolean needsUpdate(Identifiable idfA, Identifiable idfB) {
        if (idfA == null && idfB == null) {
            return false;
        }
        if (idfA == null || idfB == null) {
            return true;
        }
        ForeignKey fkA = (ForeignKey) idfA;
        ForeignKey fkB = (ForeignKey) idfB;
        String textA = StrHelper.cleanParameterizedInput(getAddText(fkA));
        String textB = StrHelper.cleanParameterizedInput(getAddText(fkB));
        // Engines without mixed case compare the add texts ignoring case, so "fk_a" against "FK_A"
        // alone counts as no change.
        boolean changed = config_.supportsMixedCase() ? !textA.equals(textB) : !textA.equalsIgnoreCase(textB);
        return changed || CommentScriptBldr.needsUpdate(fkA.getComment(), fkB.getComment());
    }

    /**
     * The drops and adds of keys between the server and the design database, under the keys
     * "Remove Script" and "Add Script" (null when empty). A key is dropped and added again when it
     * changed, when one of its tables is renamed, moved or rebuilt, or (MySQL) when an index on its
     * columns changes.
     */
    public Map getUpdateScripts(Database oldDb, Database newDb) {
        IScript removeScript = new BasicScript(FileHelper.getRes("remove.label") + " " + newDb.getDisplayPlural(className_));
        IScript addScript = new BasicScript(ResMgr.getRes("add.label") + " " + newDb.getDisplayPlural(className_));

        // If any of these three conditions fails, both returned entries are null.
        if (config_.supportsForeignKey() && isScriptingOn() && renameScriptUtil_ != null) {
            List pairs = renameScriptUtil_.getTablePairs(true);
            List rebuiltSvrTbls = new ArrayList();
            List rebuiltDesignTbls = new ArrayList();
            for (Iterator it = pairs.iterator(); it.hasNext();) {
                TablePair pair = (TablePair) it.next();
                // A pair with a missing side, meaning a table on only one side, never renews keys;
                // a renamed, transferred or rebuilt table does.
                boolean renewKeys = !pair.getHasNull()
                        && (pair.getWasRenamed(config_.supportsMixedCaseTableName()) || pair.getWasTransferred()
                        || (tableScriptBldr_ != null && tableScriptBldr_.getNeedsRebuild(pair.getSvrTable(), pair.getDesignTable())));
                if (renewKeys) {
                    // Dot notes are kept per side because a renamed or moved table has different
                    // names on the server and in the design.
                    rebuiltSvrTbls.add(pair.getSvrTable().getDotNote());
                    rebuiltDesignTbls.add(pair.getDesignTable().getDotNote());
                }
            }

            for (Iterator it = pairs.iterator(); it.hasNext();) {
                TablePair pair = (TablePair) it.next();
                Table svrTbl = pair.getSvrTable();
                Table designTbl = pair.getDesignTable();
                List mySqlDependentFks = new ArrayList();
                // The MySQL index check runs only when the table exists on both sides.
                if (config_.isMySql() && svrTbl != null && designTbl != null) {
                    mySqlDependentFks = MySQL_DependentFkCtrl.getIndexDependentFks(config_, oldDb, newDb, svrTbl, designTbl);
                }
                Map svrFks = getFkMap(svrTbl);
                Map designFks = getFkMap(designTbl);

                for (Iterator itFk = svrFks.values().iterator(); itFk.hasNext();) {
                    ForeignKey svrFk = (ForeignKey) itFk.next();
                    ForeignKey designFk = (ForeignKey) designFks.get(svrFk.getName());
                    // Keys are matched by name. A server key fk1 missing from the design is
                    // dropped only, and a design key fk2 with no server match is added by the
                    // second loop.
                    boolean renew = designFk != null && (needsUpdate(svrFk, designFk)
                            || touches(svrFk, rebuiltSvrTbls) || touches(designFk, rebuiltDesignTbls)
                            || mySqlDependentFks.contains(svrFk));
                    // A drop comes before its re-add: removeScript holds all drops and addScript
                    // all adds, and they run on either side of the table changes.
                    if (designFk == null || renew) {
                        ScriptUtil.addNotNullStep(removeScript, getRemoveStep(svrFk));
                    }
                    if (renew) {
                        ScriptUtil.addNotNullStep(addScript, getAddStep(designFk));
                    }
                }
                for (Iterator itFk = designFks.values().iterator(); itFk.hasNext();) {
                    ForeignKey designFk = (ForeignKey) itFk.next();
                    if (!svrFks.containsKey(designFk.getName())) {
                        ScriptUtil.addNotNullStep(addScript, getAddStep(designFk));
                    }
                }
            }
        }

        Map scripts = new HashMap();
        // An empty script is returned as null rather than as a script with no steps.
        scripts.put(REMOVE_SCRIPT, removeScript.hasSubSteps() ? removeScript : null);
        scripts.put(ADD_SCRIPT, addScript.hasSubSteps() ? addScript : null);
        return scripts;
    }

    /** The keys of the table by name, names case-insensitive where the engine folds case. */
    private Map getFkMap(Table tbl) {
        // The TreeMap keeps a table's keys in name order, so their steps come out sorted by name;
        // with the case-insensitive comparator "FK_A" and "fk_a" count as the same key.
        Map map = config_.supportsMixedCase() ? new TreeMap() : new TreeMap(String.CASE_INSENSITIVE_ORDER);
        if (tbl != null) {
            for (Iterator it = tbl.getFks().iterator(); it.hasNext();) {
                ForeignKey fk = (ForeignKey) it.next();
                map.put(fk.getName(), fk);
            }
        }
        return map;
    }

    private boolean touches(ForeignKey fk, List tblDotNotes) {
        // A key is renewed when either its child or its parent table is among the listed tables.
        return tblDotNotes.contains(fk.getChdTbl().getDotNote()) || tblDotNotes.contains(fk.getParTbl().getDotNote());
    }

    /** Drops of all the given keys, or null when none. */
    public IScript getRemoveManyScript(List fks) {
        String comment = FileHelper.getRes("remove.label") + " " + db_.getDisplayPlural(className_);
        IScript script = new BasicScript(comment, comment);
        for (Iterator it = fks.iterator(); it.hasNext();) {
            // getStep with no new key gives the drop step, or null when scripting is off; a null
            // is not added.
            ScriptUtil.addNotNullStep(script, getStep((ForeignKey) it.next(), null));
        }
        return script.hasSubSteps() ? script : null;
    }

    private String getSimpleComment(ForeignKey fk) {
        return db_.getDisplayName(className_) + ": " + fk.getName();
    }

    /** ALTER TABLE child ADD CONSTRAINT fk FOREIGN KEY (cols) REFERENCES parent (cols) [actions]. */
    public String getAddText(ForeignKey fk) {
        List chdCols = new ArrayList();
        List parCols = new ArrayList();
        // In each pair, strA names the parent column and strB the matching child column.
        for (Iterator it = fk.getColumnsGen().iterator(); it.hasNext();) {
            StringPair pair = (StringPair) it.next();
            parCols.add(pair.getStrA());
            chdCols.add(pair.getStrB());
        }
        StringBuilder sb = new StringBuilder("ALTER TABLE ");
        sb.append(config_.getForEngNm(fk.getChdTbl()));
        sb.append(" ADD CONSTRAINT ").append(config_.getFormattedName(fk));
        sb.append(" FOREIGN KEY (").append(config_.getFormattedCsv(chdCols)).append(")");
        sb.append(" REFERENCES ").append(config_.getForEngNm(fk.getParTbl()));
        sb.append(" (").append(config_.getFormattedCsv(parCols)).append(")");
        sb.append(getActionText("DELETE", fk.getDeleteActionId()));
        // Oracle gets no ON UPDATE clause at all.
        if (!config_.isOracle()) {
            sb.append(getActionText("UPDATE", fk.getUpdateActionId()));
        }
        return sb.toString();
    }

    /** The ON DELETE/UPDATE clause; the default action (no action) writes none. */
    private String getActionText(String event, int actionId) {
        String action;
        switch (actionId) {
            case ForeignKey.CASCADE:
                action = "CASCADE";
                break;
            case ForeignKey.RESTRICT:
                // SQL Server and Oracle know no RESTRICT; NO ACTION is their default.
                action = (config_.isSqlSvr() || config_.isOracle()) ? null : "RESTRICT";
                break;
            case ForeignKey.SET_NULL:
                action = "SET NULL";
                break;
            case ForeignKey.SET_DEFAULT:
                // Oracle gets no SET DEFAULT clause, so the key falls back to the engine's default
                // action.
                action = config_.isOracle() ? null : "SET DEFAULT";
                break;
            default:
                // No action and unknown ids write no clause; CASCADE on delete gives " ON DELETE
                // CASCADE".
                action = null;
        }
        return action != null ? " ON " + event + " " + action : "";
    }

    private IStep getAddStep(ForeignKey fk) {
        String nm = ResMgr.getRes("add.label") + " " + getSimpleComment(fk);
        IStep step = new BasicStep(nm, getAddText(fk));
        step.setLogEntry(ResMgr.getRes("added.label") + " " + getSimpleComment(fk));
        // The comment step compares against no old key, so it exists only when this key has a
        // non-empty comment; the two steps then form one script under the add step's name.
        return ScriptUtil.getAsScriptIfNeeded(step, commentBldr_.getStep(null, fk, fk.getChdTbl()), nm);
    }

    private IStep getRemoveStep(ForeignKey fk) {
        // MySQL drops a key with DROP FOREIGN KEY; the other engines use DROP CONSTRAINT.
        String dropWord = config_.isMySql() ? " DROP FOREIGN KEY " : " DROP CONSTRAINT ";
        String execText = "ALTER TABLE " + config_.getForEngNm(fk.getChdTbl()) + dropWord + config_.getFormattedName(fk);
        IStep step = new BasicStep(FileHelper.getRes("remove.label") + " " + getSimpleComment(fk), execText);
        step.setLogEntry(ResMgr.getRes("dropped.label") + " " + getSimpleComment(fk));
        return step;
    }

    private boolean isScriptingOn() {
        return BasicOptionMgr.getBoolValueSafe(forEngOptMgr_, "forward.engineer.foreignKeys", true);
    }
}
