/*
 * Builds one script that drops a database's objects in an order that clears dependents before what
 * they depend on. Foreign keys go first, then every view in the database, then, for each schema in
 * turn, triggers (PostgreSQL only), procedures, tables, sequences, schema comments and selected
 * schemas. Each removal script comes from a dedicated builder and is added through
 * ScriptUtil.addNotNullStep. The steps run in the order they are added.
 */
package com.seltatro.dbwrench.script.builder.empty;

import com.seltatro.coreclasses.element.Version;
import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.implementation.BasicScript;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.script.builder.CommentScriptBldr;
import com.seltatro.dbwrench.script.builder.ForeignKeyScriptBuilder;
import com.seltatro.dbwrench.script.builder.ProcScriptBldr;
import com.seltatro.dbwrench.script.builder.SchemaScriptBldr;
import com.seltatro.dbwrench.script.builder.ScriptUtil;
import com.seltatro.dbwrench.script.builder.SequenceScriptBldr;
import com.seltatro.dbwrench.script.builder.TableScriptBuilder;
import com.seltatro.dbwrench.script.builder.TriggerScriptBuilder;
import com.seltatro.dbwrench.script.builder.ViewScriptBuilder;

import java.util.Iterator;
import java.util.List;

public class DbResetScriptBldr {

    public IScript getResetScript(Database db, JdbcConfig config){
        String dbName = db.getName();
        IScript mainScript = new BasicScript(dbName + " Reset Script", dbName + " Reset Script");
        ForeignKeyScriptBuilder fkBuilder = new ForeignKeyScriptBuilder(db, config);
        List fks = db.getFkUtil().getAllFks();

        // For any DBMS id other than 0, foreign keys are always dropped. For id 0 they are dropped
        // only when the configured version is known and is at least 0.4.1; if the version is null,
        // no foreign-key step is added.
        if (config.getDbmsId()!=0){
            ScriptUtil.addNotNullStep(mainScript, fkBuilder.getRemoveManyScript(fks));
        } else {
            Version version = config.getVersion();
            Version minVersion = new Version(0,4,1,null,null,null,null);
            if (version!=null){
                if (version.getVersionValue() >= minVersion.getVersionValue()){
                   ScriptUtil.addNotNullStep(mainScript, fkBuilder.getRemoveManyScript(fks));
                }
            }
        }
        SchemaScriptBldr schBldr = new SchemaScriptBldr(db, config);
        SequenceScriptBldr seqBldr = new SequenceScriptBldr(config);
        ViewScriptBuilder viewBuilder = new ViewScriptBuilder(db, config);
        TableScriptBuilder tableBuilder = new TableScriptBuilder (db, config);
        ProcScriptBldr procBuilder = new ProcScriptBldr(db, config);

        // On SQL Server, a drop step for a schema named "Research" comes first. It is built from a
        // fresh Schema object, so it does not depend on that schema being in the model, and it is
        // added with add rather than addNotNullStep.
        if (config.isSqlSvr()){
            Schema schResearch = new Schema("Research");
            // An old item with a null new item asks the builder for a removal step.
            IStep schDropStep = schBldr.getStep(schResearch, null);
            mainScript.add(schDropStep);
        }

       // Views are removed for the whole database before the per-schema loop, so they are gone
       // before any table they read from is dropped.
       List views = db.getAllViews();
       ScriptUtil.addNotNullStep(mainScript, viewBuilder.getRemoveManyScript(views) );

       Iterator itSch = db.values(Schema.getClassName()).iterator();
       while (itSch.hasNext( )){
           Schema schema = (Schema)itSch.next( );
           List seqs = schema.values(Sequence.getClassName());

           // On PostgreSQL, each schema gets one script named "Drop Triggers: <schema>" holding a
           // drop step for every trigger of every table in that schema. It is added before the
           // tables are removed.
           if (config.isPsql()){
               String scriptNm = "Drop Triggers: " + schema.getName();
                IScript trgScript = new BasicScript(scriptNm, scriptNm);
                Iterator itTbl = schema.values(Table.getClassName()).iterator();

                while (itTbl.hasNext()){
                     Table table = (Table) itTbl.next();
                     TriggerScriptBuilder trgBldr = new TriggerScriptBuilder(table, config );
                     Iterator itTrg = table.values(Trigger.getClassName()).iterator();
                     while (itTrg.hasNext()){
                            Trigger trg = (Trigger)itTrg.next();
                            IStep step = trgBldr.getStep(trg, null);
                            trgScript.add(step);
                     }
                }
                ScriptUtil.addNotNullStep(mainScript, trgScript);
             }

             List procs = schema.values(Proc.getClassName());
             ScriptUtil.addNotNullStep(mainScript, procBuilder.getRemoveManyScript(procs));

             // The drop flag is set on the shared table builder on every pass, just before it
             // builds the table removal script.
             tableBuilder.setAllowDrop(true);
             List tables = schema.values(Table.getClassName());
             ScriptUtil.addNotNullStep(mainScript, tableBuilder.getRemoveManyScript(tables, schema));
             // Sequences in a schema are removed after its tables.
             ScriptUtil.addNotNullStep(mainScript, seqBldr.getRemoveManyScript(seqs, schema));

             //---- drop schema comments----//
             if(config.isSqlSvr()){
                  CommentScriptBldr cmmScriptBldr = new CommentScriptBldr(config);
                  // The schema comment step pairs the schema with a new Schema of the same name.
                  IStep cmmDrop = cmmScriptBldr.getStep(schema, new Schema(schema.getName( )), null);
                  ScriptUtil.addNotNullStep(mainScript, cmmDrop);
             }

             // SQL Server drops every schema except Company, matched case-insensitively.
             if (config.isSqlSvr() && !(schema.getName( ).equalsIgnoreCase("Company"))){//the Company schema is never dropped
                  IStep schDropStep = schBldr.getStep(schema, null);
                  ScriptUtil.addNotNullStep(mainScript, schDropStep);
             }

             // PostgreSQL drops only the schema named Website, matched case-insensitively; its
             // other schemas stay.
             if (config.isPsql() && (schema.getName( ).equalsIgnoreCase("Website")) ){
                 IStep schDropStep = schBldr.getStep(schema, null);
                 ScriptUtil.addNotNullStep(mainScript, schDropStep);
             }

       }//end schema main 

       return mainScript;
    }

  
}
