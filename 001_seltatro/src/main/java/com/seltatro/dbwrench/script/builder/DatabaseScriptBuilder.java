/*
 * Builds the script that updates a server database (old) to match the design held in the editor
 * (new). getStep stores the pair, drops cached sub-builders and calls buildStepDisp. When the pair
 * differs, buildStepDisp refreshes the shared rename matches, data-truncation state and sequence
 * groups, then assembles the update: foreign-key removals, schema, sequence, table, view,
 * procedure and trigger items, dependent rebuilds, then foreign-key additions, with a use-database
 * step in front. Table, schema and foreign-key builders are created lazily and shared for one
 * pair, so getStep must run before any other building method.
 */
package com.seltatro.dbwrench.script.builder;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.element.BasicIdfPair;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IScriptCtrl;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicScript;
import com.seltatro.coreclasses.interfaces.implementation.BasicStep;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.script.IScriptBuilder;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.script.JdbcScriptCtrl;
import com.seltatro.dbwrench.script.builder.grouper.SeqScriptGrouper;
import com.seltatro.dbwrench.script.misc.DataTruncationCtrl;
import com.seltatro.dbwrench.script.pair.SchemaPair;
import com.seltatro.dbwrench.script.pair.TablePair;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.FileHelper;
import com.seltatro.util.ResMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class DatabaseScriptBuilder implements IScriptBuilder{
    private JdbcConfig config_;

    private JdbcScriptCtrl scriptCtrl_ = new JdbcScriptCtrl();
    private Database oldDatabase_;//As captured from server.
    private Database newDatabase_;//As defined in the editor.
    private String newDatabaseName_;
    private String nameSuffix_;
    /**
     * Read once from the config at construction; getItemsScript compares it with 1 to decide
     * whether trigger scripts are moved into their own section.
     */
    private int dbmsId_;

    /**
     * Shared with the truncation control, the sequence grouper and the table, schema and
     * foreign-key builders, so refreshMatches in buildStepDisp updates the pairing that all of
     * them read.
     */
    private RenameScriptUtil renameScriptUtil_ = new RenameScriptUtil();
    private DataTruncationCtrl dataTruncationCtrl_;
    /**
     * Cached per database pair by getScriptBuilder and cleared in getStep; views and procedures
     * get no cache.
     */
    private TableScriptBuilder tableScriptBldr_ = null;
    private SchemaScriptBldr schemaScriptBldr_ = null;
    private ForeignKeyScriptBuilder fkScriptBldr_ = null;
    /**
     * Filled by buildGroupedScripts for each new comparison; getItemsScript then reads its add,
     * update and remove scripts.
     */
    private SeqScriptGrouper seqScriptGrouper = new SeqScriptGrouper();
    private IOptionMgr forEngOptMgr_ = null;
    /**
     * Only passed on when the table builder is created, so a change takes effect once getStep has
     * cleared the cache.
     */
    private boolean allowTableDrop_ = false;


    public static final String COMPARING_DBS = "Comparing Databases...";

    public DatabaseScriptBuilder(JdbcConfig config){
        this.config_ = config;
        this.dbmsId_ = this.config_.getDbmsId();
        this.dataTruncationCtrl_ = new DataTruncationCtrl(this.renameScriptUtil_);
    }

    @Override
    public IStep getStep(Identifiable oldItem, Identifiable newItem){
        this.oldDatabase_ = (Database)oldItem;
        this.newDatabase_ = (Database)newItem;
        // An empty name only reaches nameSuffix_; a null new database is rejected later in
        // buildStepDisp.
        this.newDatabaseName_ = this.newDatabase_ != null ? this.newDatabase_.getName() : "";
        this.nameSuffix_ = App.getResource("database.label") + ": " + this.newDatabaseName_;
        // Table, schema and foreign key builders were built against the previous database pair and
        // must be recreated.
        this.tableScriptBldr_ = null;
        this.schemaScriptBldr_ = null;
        this.fkScriptBldr_ = null;

        return this.buildStepDisp();
    }

    public void setAllowTableDrop(boolean allow){
        this.allowTableDrop_ = allow;
    }

    public boolean getAllowTableDrop(){
        return allowTableDrop_;
    }

    /** Sets the option manager handed to the sub-builders.*/
    public void setForEngOptMgr(IOptionMgr optionMgr){
        this.forEngOptMgr_ = optionMgr;
    }

    public String getDataTruncationWarning(){
        return this.dataTruncationCtrl_.getWarning();
    }

    private IStep buildStepDisp(){
        IStep step = null;
         // The old database is checked first, so when both are null the create-database message is
         // the one raised.
         if(this.oldDatabase_ == null ){
            StrHelper.throwProgrammingException("oldDatabase_ can not be null. \n"
                    + "This would imply a CREATE Database operation. \n"
                    + "Script can only update databases.");
        }else if(this.newDatabase_ == null){
            StrHelper.throwProgrammingException("newDatabase can not be null. \n"
                    + "This would imply a DROP Database operation, which is too unsafe.");
        }else if(!this.newDatabase_.equals(this.oldDatabase_)){
            // Matches are refreshed before truncation is recalculated and sequences are grouped,
            // because both of those steps read renameScriptUtil_.
            this.renameScriptUtil_.refreshMatches(this.oldDatabase_, this.newDatabase_, this.config_);
            this.dataTruncationCtrl_.recalculate();
            this.seqScriptGrouper.buildGroupedScripts(this.renameScriptUtil_, this.config_);
            step = this.getUpdateStep();
        }else if(this.newDatabase_.equals(this.oldDatabase_)){
            step = this.getNoActionStep();
        }

         return step;
    }//end buildStepDisp

    /**
     *  Check that two databases have the same database name, then compare the
     *  runnable script text built for each and see if an update is required.
     */
    @Override
    public boolean needsUpdate(Identifiable idfA, Identifiable idfB){
        // Both null means nothing to do; if only one side is null, an update is always reported.
        if(idfA == null && idfB == null){
            return false;
        }
        else if(idfA == null){
            return true;
        }
        else if(idfB == null){
            return true;
        }

        Database dbA = (Database)idfA;
        Database dbB = (Database)idfB;

        // Callers must pass databases with the same name; otherwise a programming exception is
        // raised.
        if(!dbA.getName().equals(dbB.getName())){
            StrHelper.throwProgExcept("DbScpBldr.needUpdate(): db names don't match");
        }

        // Each database is scripted as if created from an empty database of the same name, so the
        // comparison rests on generated DDL text. The one inner builder can serve both calls
        // because getStep clears its cached sub-builders each time.
        Database blankDb = new Database(dbA.getName());
        IScriptBuilder internalBuilder = new DatabaseScriptBuilder(this.config_);
        IScript scriptA = (IScript)internalBuilder.getStep(blankDb, dbA);
        IScript scriptB = (IScript)internalBuilder.getStep(blankDb, dbB);

        IScriptCtrl ctrl = new JdbcScriptCtrl();
        String execTextA = ctrl.asRunnableText(scriptA);
        String execTextB = ctrl.asRunnableText(scriptB);

        // Case matters only when the dbms supports mixed case; for example "CREATE TABLE Orders"
        // and "create table orders" count as a change only then.
        if(this.config_.supportsMixedCase()){
            return !execTextA.equals(execTextB);
        }
        return !execTextA.equalsIgnoreCase(execTextB);
    }//end needsUpdate


    private IStep getNoActionStep(){
        return new BasicScript(App.getResource("databases.synced.already"),
                              App.getResource("databases.synced.already"));
    }

    private IStep getUpdateStep(){
        // Fetching the table builder first creates it if needed and gives it the server database;
        // the foreign-key builder is then linked to this same instance.
        TableScriptBuilder tblBldr = (TableScriptBuilder)this.getScriptBuilder(Table.getClassName());
        tblBldr.setSvrDb(this.oldDatabase_);

        ForeignKeyScriptBuilder fkBuilder = (ForeignKeyScriptBuilder)this.getScriptBuilder(ForeignKey.getClassName());
        fkBuilder.setForEngOptMgr(this.forEngOptMgr_);
        fkBuilder.setRenameScriptUtil(this.renameScriptUtil_);
        // The map uses the keys "Remove Script" and "Add Script", and the steps below read them in
        // that order.
        Map fkScripts = fkBuilder.getUpdateScripts(this.oldDatabase_, this.newDatabase_);

        IScript script = new BasicScript(FileHelper.getResource("update.label") + " " + this.nameSuffix_);
        // Foreign-key removals come before all item changes and additions come after, so
        // constraints are dropped before the tables they join are altered and recreated once those
        // tables are in place.
        ScriptUtil.addNotNullStep(script, (IScript)fkScripts.get("Remove Script"));
        ScriptUtil.addNotNullStep(script, this.getItemsScript());
        ScriptUtil.addNotNullStep(script, (IScript)fkScripts.get("Add Script"));

        // Added after the script is assembled so the use step lands at the very start.
        addUseDbStep(script);

        // If nothing was scripted, the synced-already step replaces the empty update.
        if(script.hasSubSteps()){
            return script;
        }
        return getNoActionStep();
    }

    private void  addUseDbStep(IScript script){
        // Skipped when the script is empty so a no-change result gains no lone use statement; the
        // old database name is the one targeted.
        if(this.config_.supportsUseDatabase() && script.hasSubSteps()){
            /** If any changes, all changes must be run at the correct database.
             */
            IStep useStep = new BasicStep(App.getRes("use.database.label"),
                                            this.config_.getDbms().getUseDatabaseSql(this.oldDatabase_.getName()));
            script.addAtStart(useStep);
        }
    }

    private IStep getItemsScript(){
        IScript script = new BasicScript(App.getResource("database.items"));

        Map schemaScripts = this.getSchemaItemScripts();
        // Schema additions go first so later items can be created inside new schemas.
        ScriptUtil.addNotNullStep(script, (IScript)schemaScripts.get("Add Script"));

        //Sequences are scripted before tables.
        ScriptUtil.addNotNullStep(script, this.seqScriptGrouper.getAddScript());
        ScriptUtil.addNotNullStep(script, this.seqScriptGrouper.getUpateScript());

        ScriptUtil.addNotNullStep(script, this.getTableItemScript());

        // Views and procedures follow tables so they are built after the tables they read.
        ScriptUtil.addNotNullStep(script, this.getMapItemScript(View.getClassName()));
        ScriptUtil.addNotNullStep(script, this.getMapItemScript(Proc.getClassName()));

        if(this.dbmsId_ == 1){
            // The trigger additions are gathered into their own section at the end of the items
            // built so far.
            this.moveTriggerScripts(script);
        }

        // Runs after tables, views and procedures are in the script, because it scans the
        // assembled text for rebuilt tables and for items already scripted.
        DependentItemBldr dependentBldr = new DependentItemBldr(this.config_);
        dependentBldr.addRebuildItemsScript(script, this.newDatabase_);

        // Sequence and schema removals come last, after the items that might still use them have
        // been handled.
        ScriptUtil.addNotNullStep(script, seqScriptGrouper.getRemoveScript());
        ScriptUtil.addNotNullStep(script, (IScript)schemaScripts.get("Remove Script"));

        // Empty sections are removed before the check, so a tree of empty headings yields null.
        this.scriptCtrl_.removeEmptyScripts(script);

        if(script.hasSubSteps()){
            return script;
        }
        return null;
    }//end getItems(Script)


    private IStep getMapItemScript(String mapName){
        String pluralName = this.newDatabase_.getDisplayPlural(mapName);

        String comment = "\n" + StrHelper.getSectionStringShort(ResMgr.getRes("update.label") + ": " + pluralName);
        IScript script = new BasicScript(pluralName, comment);
        IScriptBuilder builder = this.getScriptBuilder(mapName);
        // Case sensitivity is looked up per item type, so views and procedures may differ.
        boolean caseSens = this.config_.supportsMixedCase(mapName);


        List pairs = this.renameScriptUtil_.getSchemaPairs(true);
        Iterator itPair = pairs.iterator();
        while(itPair.hasNext()){
            SchemaPair pair = (SchemaPair)itPair.next();
            Schema schOld = pair.getSvrSchema();
            Schema schNew = pair.getDesignSchema();

            // Schema pairs that need no item scripting are skipped entirely.
            if(pair.getSchemaItemScriptingRequired(caseSens)){
                Collection newNames = StrHelper.checkLowerCaseSet(caseSens, schNew.getKeys(mapName));
                // With no server schema every name is new, so each item gets a step with a null
                // old side.
                Collection oldNames = schOld != null ? StrHelper.checkLowerCaseSet(caseSens, schOld.getKeys(mapName))
                                                     : new ArrayList();
                // Procedures on Postgres are paired by the design schema instead of by the name
                // union below.
                if(mapName.equals(Proc.getClassName()) && config_.isPsql()){
                    addPsqlProcScripts(script, schOld, schNew);
                    continue;
                }

                // The TreeSet merges the names in sorted order with duplicates removed. For
                // example, old {b, a} and new {a, c} give a (both sides), b (old only) and c (new
                // only), each scripted once.
                Collection allNames = new TreeSet(oldNames);
                allNames.addAll(newNames);

                Iterator itItems = allNames.iterator();
                while(itItems.hasNext()){
                    String name = (String)itItems.next();
                    // A name missing from one side yields null there, which lets the builder
                    // choose between create, drop and alter.
                    Identifiable oldIdf = oldNames.contains(name) ? schOld.get(mapName, name) : null;
                    Identifiable newIdf = newNames.contains(name) ? schNew.get(mapName, name) : null;

                    IStep subStep = builder.getStep(oldIdf, newIdf);

                    if(subStep != null){
                        script.add(subStep);
                    }
                }//end while items
            }//end if
        }//end while(pairs)

        if(script.hasSubSteps()){
            return script;
        }

        return null;
    }//getMapItemScript



    private Map getSchemaItemScripts(){
        String mapName = Schema.getClassName();
        String pluralName = this.newDatabase_.getDisplayPlural(mapName);

        String comment = "\n" + StrHelper.getSectionStringShort(ResMgr.getRes("update.label") + ": " + pluralName);

        IScript addScript = new BasicScript(pluralName, comment);
        // Removals are kept apart so getItemsScript can place them after all other item changes.
        IScript dropScript = new BasicScript("Remove Schemas", "Remove Schemas");

        IScriptBuilder builder = this.getScriptBuilder(mapName);

        List pairs = this.renameScriptUtil_.getSchemaPairs(true);
        Iterator it = pairs.iterator();
        while(it.hasNext()){
            SchemaPair pair = (SchemaPair)it.next();
            Schema schOld = pair.getSvrSchema();
            Schema schNew = pair.getDesignSchema();

            IStep subStep = builder.getStep(schOld, schNew);

            if(subStep != null){
                // A null design schema means the schema was removed from the design, so its step
                // goes to the remove list.
                if(schNew != null){
                    addScript.add(subStep);
                }
                else{
                    dropScript.add(subStep);
                }
            }

        }//end while(pairs)

        Map scripts = new HashMap();
        // Empty scripts are returned as null.
        IScript addScriptReturn = addScript.hasSubSteps() ? addScript : null;
        IScript dropScriptReturn = dropScript.hasSubSteps() ? dropScript : null;

        scripts.put("Add Script",addScriptReturn);
        scripts.put("Remove Script", dropScriptReturn);
        return scripts;
    }//getSchemaItemScripts



    private IStep getTableItemScript(){
        String mapName = Table.getClassName();
        String pluralName = this.newDatabase_.getDisplayPlural(mapName);

        String comment = "\n" + StrHelper.getSectionStringShort(ResMgr.getRes("update.label") + ": " + pluralName);
        IScript script = new BasicScript(pluralName, comment);
        TableScriptBuilder builder = (TableScriptBuilder)this.getScriptBuilder(mapName);

        List pairs = this.renameScriptUtil_.getTablePairs(true);
        Iterator it = pairs.iterator();
        while(it.hasNext()){
            TablePair pair = (TablePair)it.next();
            Table tblOld = pair.getSvrTable();
            Table tblNew = pair.getDesignTable();

            // The transferred flag is set on the shared builder before every pair, because the
            // builder keeps the last value between calls.
            builder.setTableWasTransferred(pair.getWasTransferred());
            IStep subStep = builder.getStep(tblOld, tblNew);

            if(subStep != null){
                script.add(subStep);
            }

        }//end while(pairs

        if(script.hasSubSteps()){
            return script;
        }

        return null;
    }//getTableItemScript



    /**
     *  Postgres procedures are paired by the design schema rather than
     *  matched by name, and each pair is scripted.
     */
    private void addPsqlProcScripts(IScript script, Schema schOld, Schema schNew){
        IScriptBuilder bldr = this.getScriptBuilder(Proc.getClassName());
        // Pairs are taken from the design schema; schOld may be null when the schema is new on the
        // server.
        List procPairs = schNew.getPsqlProcPairs(schOld);

        Iterator it = procPairs.iterator();
        while(it.hasNext()){
            BasicIdfPair pair = (BasicIdfPair)it.next();
            IStep subStep = bldr.getStep(pair.getSvrIdf(), pair.getDesignIdf());

            if(subStep != null){
                script.add(subStep);
            }
        }
    }



    private void moveTriggerScripts(IScript dbScript){
        String scriptName = this.newDatabase_.getDisplayPlural(Trigger.getClassName());
        String comment = "\n" + StrHelper.getSectionStringShort(ResMgr.getRes("update.label") + ": " + scriptName);

        IScript trgScript = new BasicScript(scriptName, comment);

        // Copying before removing moves the "Add Trigger:" scripts out of their item sections;
        // they are then appended at the end of dbScript.
        this.scriptCtrl_.copyScripts(dbScript, trgScript, "Add Trigger:");
        this.scriptCtrl_.removeScripts(dbScript, "Add Trigger:");

        if(trgScript.hasSubSteps()){
            ScriptUtil.addNotNullStep(dbScript, trgScript);
        }
    }


    private IScriptBuilder getScriptBuilder(String mapName){
        IScriptBuilder bldr = null;

        // Table, schema and foreign-key builders are cached for the current pair; views and
        // procedures get a new builder on each call, and Sequence returns null.
        if(mapName.equals(Table.getClassName())){
            if(this.tableScriptBldr_ == null){
                // The table builder takes the new database and is given the server database, the
                // drop permission and the shared rename matches.
                this.tableScriptBldr_ = new TableScriptBuilder(newDatabase_, this.config_);

                this.tableScriptBldr_.setAllowDrop(this.allowTableDrop_);
                this.tableScriptBldr_.setRenameScriptUtil(this.renameScriptUtil_);
                this.tableScriptBldr_.setSvrDb(this.oldDatabase_);

                SequenceScriptBldr seqBldr = (SequenceScriptBldr) this.getScriptBuilder(Sequence.getClassName());
            }
            bldr = this.tableScriptBldr_;
        }
        else if(mapName.equals(Schema.getClassName())){
            if(this.schemaScriptBldr_ == null){
                this.schemaScriptBldr_ = new SchemaScriptBldr(this.newDatabase_, this.config_);

                // The schema and foreign-key builders both depend on the table builder; this
                // recursive call creates it if it is missing, so the order of first requests does
                // not matter.
                TableScriptBuilder tblBldr = (TableScriptBuilder)this.getScriptBuilder(Table.getClassName());
                this.schemaScriptBldr_.setTableScriptBldr(tblBldr);
                this.schemaScriptBldr_.setRenamScriptUtil(this.renameScriptUtil_);
            }
            bldr = this.schemaScriptBldr_;
        }
        else if(mapName.equals(ForeignKey.getClassName())){
            if(this.fkScriptBldr_ == null){
                this.fkScriptBldr_ = new ForeignKeyScriptBuilder(this.newDatabase_, this.config_);
                this.fkScriptBldr_.setTableScriptBldr((TableScriptBuilder)this.getScriptBuilder(Table.getClassName()));
            }
            bldr = this.fkScriptBldr_;
        }
        else if(mapName.equals(View.getClassName())){
            bldr = new ViewScriptBuilder(this.newDatabase_, this.config_);
        }
        else if(mapName.equals(Proc.getClassName())){
            bldr = new ProcScriptBldr(this.newDatabase_, this.config_);
        }
        else if(mapName.equals(Sequence.getClassName())){
            //Sequences have no builder here; left null.
        }
        else{
            // Any other type name is a programming error.
            StrHelper.throwProgrammingException("getScriptBuilder() passed unsupported classname of: " + mapName);
        }
        // The option manager is applied on every request, so cached builders pick up a later
        // setForEngOptMgr value the next time they are fetched.
        if(bldr!=null)
            bldr.setForEngOptMgr(this.forEngOptMgr_);
        return bldr;
    }//end getScriptBuilder



    public static IScript getEmptyScript(){
        return new BasicScript(ResMgr.getRes("script.empty.label"),
                               ResMgr.getRes("script.empty.comment"));
    }

    /**
     * Returns a placeholder whose name and comment are both COMPARING_DBS.
     */
    public static IScript getComparingScript(){
        return new BasicScript(COMPARING_DBS, COMPARING_DBS);
    }//end getComparing

    public static ITestResult checkDbNamesMatch(Database dbA, Database dbB){
        String nameA = dbA.getName();
        String nameB = dbB.getName();
        // Matching ignores case, so "Sales" and "SALES" pass; on a mismatch the detail message
        // quotes both names.
        boolean matched = nameA.equalsIgnoreCase(nameB);

        // Placeholder title and message are used when the names match.
        String title = matched ? "no title" :  App.getResource("database.name.mismatch.title");
        String detail = matched ? "no message" : App.getResource("database.name.mismatch.msg")
                                                    + "\n['" + nameA + "' "
                                                    + FileHelper.getResource("not.equal.to")
                                                    + " '" + nameB + "']";

        ITestResult result = new DataEntryResult(matched, title, detail);

        return result;
    }//end checkDbNamesMatch
}
