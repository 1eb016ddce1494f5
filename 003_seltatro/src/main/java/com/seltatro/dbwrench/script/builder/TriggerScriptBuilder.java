/*
 * Builds trigger scripts for a single table. getStep stores the old and new trigger in fields and
 * then yields a CREATE step, a DROP step, or, when both exist and their generated CREATE text
 * differs, a drop-then-create script. The SQL depends on the numeric DBMS id from the
 * configuration: ids 1, 3 and 4 each have their own form, and any other id gives empty text. The
 * static getOracleAutoNumberTrgSql separately builds a before-insert trigger that fills an id
 * column from a sequence.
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
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.util.FileHelper;
import com.seltatro.util.ResMgr;

/*
 * Creates the script for triggers drop and add for a given table at db level.
 */
public final class TriggerScriptBuilder implements IScriptBuilder{

    private JdbcConfig config_;

    /**
     * The table the triggers belong to. It supplies the ON target of the SQL and the display
     * names.
     */
    private Table table_;

    private Trigger oldTrigger_;

    private Trigger newTrigger_;


    private IOptionMgr forEngOptMgr_ = null;

    private String newTriggerName_;
    
    private String className_;

    private String displayName_;

    private String nameSuffix_;
    
    public TriggerScriptBuilder(Table table, JdbcConfig config){
        table_ = table;
        config_ = config;
        className_ = Trigger.getClassName();
        displayName_ = table_.getDisplayName(className_);
    }

    public void setForEngOptMgr(IOptionMgr optionMgr){
        forEngOptMgr_ = optionMgr;
    }

    public IStep getStep(Identifiable oldItem, Identifiable newItem) {
        oldTrigger_ = (Trigger) oldItem;
        newTrigger_ = (Trigger) newItem;

        if (newTrigger_ != null) {
            newTriggerName_ = newTrigger_.getName();
        }

        // Recomputed on every call. It feeds the "added" log entry and the title of the update
        // script.
        nameSuffix_ = table_.getDisplayName(className_) + ": " + newTriggerName_;

        return buildStepDisp();
    }

    private IStep buildStepDisp() {
        IStep step = null;

        if (! isScriptingOn()){
            return null;
        }

        if (oldTrigger_ == null && newTrigger_ == null){
            return null;
        } 

        // Without trigger support every pair yields null, even when the forward-engineering option
        // is on.
        if (config_.supportsTrigger()) {
            if (oldTrigger_ == null) {
                step = getAddStep(newTrigger_);

            } else if (newTrigger_ == null) {
                step = getRemoveStep();

            } else {
                //Check objects format changes
                if (needsUpdate(oldTrigger_, newTrigger_)) {
                    step = getUpdateStep();
                }
            }
        }
        return step;
    }

    public boolean needsUpdate(Identifiable idfA, Identifiable idfB) {                
        if (idfA == null && idfB == null){
            return false;
        }
        if (idfA == null){
            return true;
        }
        if (idfB == null){
            return true;    
        }        
        
        // Both triggers are rendered through the same add SQL and cleaned before the comparison,
        // so only differences that appear in the generated statement count. Case is ignored unless
        // the configuration supports mixed case.
        String execTextA = StrHelper.cleanParameterizedInput((String)getAddStep((Trigger)idfA).getExecuteObject());
        String execTextB = StrHelper.cleanParameterizedInput((String)getAddStep((Trigger)idfB).getExecuteObject());
        
        if (config_.supportsMixedCase()){
            return !execTextA.equals(execTextB);
        }else {
            return !execTextA.equalsIgnoreCase(execTextB);
        }
    }
    

    private String getSimpleComment(Trigger trigger){
        String name = trigger != null ? trigger.getName() : "NULL" ;
        return table_.getDisplayName(className_) + ": " + name;
    }

    private String getForEngNm(Identifiable idf){
        return config_.getForEngNm(idf);
    }

    private IStep getAddStep(Trigger trigger) {
        // needsUpdate also calls this method, so apart from nameSuffix_ in the log entry it must
        // depend only on the trigger passed in.
        int dbmsId = config_.getDbms().getId();
        
        String execText = getTriggerAddSql(dbmsId, trigger);

        IStep step = new BasicStep(ResMgr.getRes("add.label") + " " + getSimpleComment(trigger), execText);

        step.setLogEntry(ResMgr.getRes("added.label") + " " + nameSuffix_);

        return step;
    }

    private String getTriggerAddSql(int dbmsId, Trigger trigger){
        String sql =  ""; 
        switch (dbmsId){
                            
        case 1  :
            // Appends "()" when the trigger SQL has no ")" after its first character. For example,
            // "audit_fn" becomes "audit_fn()", while "audit_fn()" is left as it is.
            String bracketStr = trigger.getSql().indexOf(")") > 0 ? "" : "()";
            
            sql = "CREATE TRIGGER "
                + getForEngNm(trigger) + "\n\t" 
                + trigger.getExecWhenStr() + " "
                + trigger.getFlagsAsOrString() + " ON "
                + getForEngNm(table_) + "\n\t"
                + trigger.getForEachStr() + " EXECUTE PROCEDURE "
                + trigger.getSql() + bracketStr;
            break;

        case 3  :
            sql = getSqlSvrDdl(trigger, true);
            break;

        // Id 4 uses the trigger's own SQL unchanged, so that SQL must already hold the complete
        // statement.
        case 4 :
            sql = getOracleDDL(trigger, true);
            break;
        }

        return sql;
    }

    private IStep getRemoveStep() {
        String execText = "";

        switch (config_.getDbms().getId()){                
        
        case 1 :
            execText = "DROP TRIGGER "
                + getForEngNm(oldTrigger_) + " ON "
                + getForEngNm(table_);
            break;
            
        case 3:
            Schema schema = table_.getSchema();
            
            String trgNm = oldTrigger_.getName();

            // The schema prefix is added only when the schema reports more than one database
            // schema. For example, with two such schemas, trigger t in schema s becomes the dot
            // note of s and t.
            String itemNm = schema.getDbSchemaCount() > 1 ? StrHelper.getDotNote(schema.getName(), trgNm) : trgNm;
            
            execText = "DROP TRIGGER " + itemNm;
            
            break;
            
        case 4 :
            // For id 4 the schema comes from the trigger's own table rather than from table_.
            String schNm = oldTrigger_.getTable().getSchema().getName();
            
            execText = "DROP TRIGGER "
                + schNm + "."
                + oldTrigger_.getName();
            break;
        }

        // For ids other than 1, 3 and 4 the step is still built, with empty SQL.
        String oldName = oldTrigger_.getName();
        
        IStep step = new BasicStep(FileHelper.getRes("remove.label")
            + " " + oldName, execText);

        step.setLogEntry(ResMgr.getRes("dropped.label")
            + " " + displayName_ + ": " + oldName);

        return step;
    }

    private IStep getUpdateStep() {

        // The drop is added before the create so the new definition can take the same trigger
        // name.
        IScript script = new BasicScript(FileHelper.getResource("update.label") + " " + nameSuffix_);

        script.add(getRemoveStep());
        script.add(getAddStep(newTrigger_));

        return script;
    }

    /**
     * Get create syntax for SQL Server trigger. 
     * */
    private String getSqlSvrDdl(Trigger trigger, boolean isAdd){
        // isAdd false would select the configuration's replace word, but every call in this class
        // passes true.
        String createWord = isAdd ? "CREATE" : config_.getReplaceStr();

        String sql = createWord + " TRIGGER [" + trigger.getName() + "] ON "
            + getForEngNm(table_) 
            + " FOR " + trigger.getFlagsCsv()
            + "\n\t AS " + trigger.getSql();
        
        // Replaces each pair of spaces with one in a single pass, so four spaces become two and
        // three spaces also become two.
        sql = sql.replaceAll("  ", " ");
        
        return sql;
    }

    private String getOracleDDL(Trigger trigger, boolean isAdd){
        return trigger.getSql();
    }

    /**
     * Static and independent of the builder's fields, and it uses unqualified names. For example,
     * table orders, column id and sequence orders_seq give trigger orders_trg, which selects
     * orders_seq.nextval into :new.id.
     */
    public static String getOracleAutoNumberTrgSql(Table tbl, Column idCol, Sequence seq){
        String tblNm = tbl.getName();

        String trgSql = "CREATE OR REPLACE TRIGGER " + tblNm + "_trg \n"
            + "BEFORE INSERT ON " + tblNm + " \n"
            + "FOR EACH ROW  \n"
            + "BEGIN  \n"
            + "SELECT " + seq.getName() + ".nextval \n"
            + "INTO :new." + idCol.getName() + " FROM dual;  \n"
            + "END;  \n";

        return trgSql;
    }

    private boolean isScriptingOn(){
        return  BasicOptionMgr.getBoolValueSafe(forEngOptMgr_, "forward.engineer.triggers", true);
    }
}
