package com.seltatro.dbwrench.script.builder;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.implementation.BasicScript;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.script.JdbcScriptCtrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DependentItemBldr{
    private JdbcConfig config_;

    private JdbcScriptCtrl scriptCtrl_ = new JdbcScriptCtrl();

    public DependentItemBldr(JdbcConfig config){
        this.config_ = config;
    }

    /**
     *  Adds scripts that rebuild the procedures and views which reference
     *  tables rebuilt by the given script.
     */
    public void addRebuildItemsScript(IScript dbScript, Database newDatabase){
        // Rebuilt dependents are scripted only for DBMS id 1; for any other DBMS this does
        // nothing.
        if(this.config_.getDbmsId() == 1){
            List rebuiltTableNames = new ArrayList();
            this.setRebuiltTableNames(dbScript, rebuiltTableNames);

            // Rendered once so the dependency checks can search the actual DDL text for existing
            // CREATE or DROP commands.
            String scriptExecText = this.scriptCtrl_.asRunnableText(dbScript);

            List dependentProcs = this.getDependentProcs(newDatabase, rebuiltTableNames, scriptExecText);
            List dependentViews = this.getDependentViews(newDatabase, rebuiltTableNames, scriptExecText);

            // Procedures are added before views, and both go after all the other item scripts
            // already in dbScript.
            this.addRebuildProcScript(dbScript, dependentProcs, newDatabase);
            this.addRebuildViewScript(dbScript, dependentViews, newDatabase);
        }
    }//end addRebuildItemsScript



    /**
     *  This method searches recursively through the db-script for scripts
     *  whose name contains "Rebuild Table:" and adds this Table-Rebuilds
     *  parsed table name to the given list.
     */
    public void setRebuiltTableNames(IScript dbScript, List rebuiltTableNames){
        Iterator it = dbScript.values().iterator();
        while(it.hasNext()){
            Object obj = it.next();
            if(obj instanceof IScript){
                IScript subScript = (IScript)obj;
                String scriptName = subScript.getName();
                // A matching script is not searched further; only scripts whose names lack the
                // marker are searched recursively.
                if(scriptName.indexOf("Rebuild Table:") >= 0){
                    // Takes the third space-separated word. For "Rebuild Table: orders" that gives
                    // "orders". A name with fewer than three words throws
                    // ArrayIndexOutOfBoundsException.
                    String tableName = scriptName.split(" ")[2];
                    rebuiltTableNames.add(tableName.trim());
                }
                else{
                    this.setRebuiltTableNames(subScript, rebuiltTableNames);
                }
            }//end if
        }//end while
    }//end setRebuiltTableNames




    /**
     *  Dependent procedure :
     *  - Doesn't contain "CREATE/DROP procName"
     *  - source references a rebuilt table.
     */
    private List getDependentProcs(Database newDatabase, List rebuiltTableNames, String dbScriptText){
        List dependentProcs = new ArrayList();
        Iterator itSch = newDatabase.values(Schema.getClassName()).iterator();
        while(itSch.hasNext()){
            Schema schema = (Schema)itSch.next();
            Iterator itItem = schema.values(Proc.getClassName()).iterator();
            while(itItem.hasNext()){
                Proc proc = (Proc)itItem.next();
                String procName = this.getForEngNm(proc);
                List ddlCmds = new ArrayList();
                // The DDL text search is case sensitive, so only these exact spellings count as
                // already scripted.
                ddlCmds.add("CREATE OR REPLACE function " + procName);//Psql
                ddlCmds.add("CREATE function " + procName);
                ddlCmds.add("DROP function " + procName);

                boolean inPreviousDdl = this.hasPreviousDdl(dbScriptText, ddlCmds);
                // A procedure already created or dropped in the script is not rebuilt again, nor
                // is one whose source does not reference a rebuilt table.
                if(inPreviousDdl || !this.getSrcRefsTable(proc.getSrc(), rebuiltTableNames)){
                    continue;
                }
                else{
                    dependentProcs.add(proc);
                }
            }
        }
        return dependentProcs;
    }//end getDependentProcs


    /**
     *  Dependent View:
     *  - Doesn't contain create/drop view call
     *  - sql references rebuilt table.
     */
    private List getDependentViews(Database newDatabase, List rebuiltTableNames, String dbScriptText){
        List dependentViews = new ArrayList();
        Iterator itSch = newDatabase.values(Schema.getClassName()).iterator();
        while(itSch.hasNext()){
            Schema schema = (Schema)itSch.next();
            Iterator itItem = schema.values(View.getClassName()).iterator();
            while(itItem.hasNext()){
                View view = (View)itItem.next();
                String viewName = this.getForEngNm(view);
                List ddlCmds = new ArrayList();
                ddlCmds.add("CREATE VIEW " + viewName);
                ddlCmds.add("DROP VIEW " + viewName);
                // The schema-qualified forms also catch views scripted with a dotted name.
                ddlCmds.add("CREATE VIEW " + schema.getName() + "." + viewName);
                ddlCmds.add("DROP VIEW " + schema.getName() + "." + viewName);

                boolean inPreviousDdl = this.hasPreviousDdl(dbScriptText, ddlCmds);
                if(inPreviousDdl){
                    continue;
                }
                String sql = view.getSql();
                if(this.getSrcRefsTable(sql, rebuiltTableNames)){//table names are matched with surrounding spaces.
                    dependentViews.add(view);
                }
            }
        }//end while(itSch)
        return dependentViews;
    }//end getDependentView



    /**
     *  Returns true if a dependent source DDL contains
     *  a rebuilt table name.
     */
    private boolean getSrcRefsTable(String rawSrc, List rebuiltTableNames){
        // Punctuation is stripped and both sides are lower-cased. Names are padded with spaces, so
        // "orders" matches "from orders where" but not "orders_archive". The source is padded
        // too, so a name at its very start or end still matches.
        String cleanSrc = " " + StrHelper.removePunctuation(rawSrc).toLowerCase() + " ";
        boolean found = false;

        Iterator itNames = rebuiltTableNames.iterator();
        while(!found && itNames.hasNext()){
            String tableName = " " + ((String)itNames.next()) + " ";
            if(cleanSrc.indexOf(tableName.toLowerCase()) >= 0){
                found = true;
            }
        }
        return found;
    }//end getSourceRef





    private void addRebuildProcScript(IScript dbScript, List dependentProcs, Database db){
        ProcScriptBldr scriptBldr = new ProcScriptBldr(db, this.config_);

        // The return value is discarded.
        db.getDisplayPlural(Proc.getClassName());
        String comment = "\n" + StrHelper.getSectionStringShort("Rebuild Dependent Procedures");
        IScript rebuildScript = new BasicScript("Dependent Procedures", comment);

        Iterator it = dependentProcs.iterator();
        while(it.hasNext()){
            Proc proc = (Proc)it.next();
            // A null old item makes the builder script the procedure as a fresh create.
            rebuildScript.add(scriptBldr.getStep(null, proc));
        }
        if(rebuildScript.hasSubSteps()){
            ScriptUtil.addNotNullStep(dbScript, rebuildScript);
        }

    }//end addRebuildProcScript

    private void addRebuildViewScript(IScript dbScript, List dependentViews, Database db){
        ViewScriptBuilder scriptBldr = new ViewScriptBuilder(db, this.config_);

        db.getDisplayPlural(View.getClassName());
        String comment = "\n" + StrHelper.getSectionStringShort("Rebuild Dependent Views");
        IScript rebuildScript = new BasicScript("Dependent Views", comment);

        Iterator it=dependentViews.iterator();
        while(it.hasNext()){
            View view = (View)it.next();
            rebuildScript.add(scriptBldr.getStep(null, view));
        }
        if(rebuildScript.hasSubSteps()){
            ScriptUtil.addNotNullStep(dbScript, rebuildScript);
        }
    }//end addViewScript













    private boolean hasPreviousDdl(String dbScriptText, List ddlsCmds){
        boolean found = false;
        Iterator it = ddlsCmds.iterator();
        while(it.hasNext() && !found){
            String ddl = (String)it.next();
            // A plain substring match, so a command naming a longer item that begins with this
            // name also counts as found.
            if(dbScriptText.indexOf(ddl) >= 0){
                found = true;
            }
        }//end while ddlsCmds

        return found;
    }//end hasPreviousDdl



    /** Returns the proc name, double-quoted when the dbms requires it.*/
    private String getForEngNm(Proc proc){
        // For Postgres names that need it, the name is quoted so it matches the form written into
        // the script.
        boolean doDblQuote = this.config_.getDbms().checkDblQuotePsqlNm(proc.getName());
        if(doDblQuote){
            return StrHelper.getDblEnquotedBracketNm(proc.getName());
        }
        return proc.getName();
    }

    private String getForEngNm(View view){
        return this.config_.getForEngNmMaybeDotNoted(view);
    }
}
