/*
 * Builds one script that drops a database's objects, adding sub-scripts to it in a fixed order.
 * Foreign keys are dropped first, then views. Then, for each schema in turn, it drops PostgreSQL
 * triggers and auto sequences, procs, tables, sequences, and finally SQL Server comments and
 * schemas. getResetScript stores the config in a field that getPsqlDropAutoSeqs reads, so the
 * helper must only run after that assignment.
 */
package com.seltatro.dbwrench.script.builder.empty;

import com.seltatro.coreclasses.element.Version;
import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.implementation.BasicScript;
import com.seltatro.dbwrench.db.auto.sequence.AutoSequenceGenerator;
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

public class DbResetScriptBldr{
	/**
	 * Holds the configuration passed to the last getResetScript call; it stays null until that
	 * method runs.
	 */
	private JdbcConfig config;

	
	public IScript getResetScript(Database db, JdbcConfig config){
		this.config = config;
		String dbName = db.getName();
		IScript mainScript = new BasicScript(dbName + " Reset Script", dbName + " Reset Script");

		ForeignKeyScriptBuilder fkBuilder = new ForeignKeyScriptBuilder(db, config);
		List fks = db.getFkUtil().getAllFks();
		
		// For dbms id 0, foreign key drops are skipped entirely when the version is null or its
		// value is below the 4.1 threshold. Every other dbms always gets them. Foreign keys are
		// removed before any view or table, because their constraints could otherwise block table
		// drops.
		if(config.getDbmsId() == 0){
			// foreign keys are only dropped from version 4.1 on for this dbms
			Version version = config.getVersion();
			Version minVersion = new Version(0, 4,1,null,null,null,null);
			if(version != null && version.getVersionValue() >= minVersion.getVersionValue()){
				ScriptUtil.addNotNullStep(mainScript, fkBuilder.getRemoveManyScript(fks));
			}
			
		}else{
			ScriptUtil.addNotNullStep(mainScript, fkBuilder.getRemoveManyScript(fks));
		}
		
		SchemaScriptBldr schBldr = new SchemaScriptBldr(db, config);
		SequenceScriptBldr seqBldr = new SequenceScriptBldr(config);

		ViewScriptBuilder viewBuilder = new ViewScriptBuilder(db, config);
		TableScriptBuilder tableBuilder = new TableScriptBuilder(db, config);
		ProcScriptBldr procBuilder = new ProcScriptBldr(db, config);

		// On SQL Server, a drop step for a "Research" schema is built from its name alone, not
		// looked up in db. It is added directly, ahead of the view drops.
		if(config.isSqlSvr()){
			Schema schResearch = new Schema("Research");
			IStep schDropStep = schBldr.getStep(schResearch, null);
			mainScript.add(schDropStep);
		}
		
		List views = db.getAllViews();
		ScriptUtil.addNotNullStep(mainScript, viewBuilder.getRemoveManyScript(views));
	
		/*
		 * loop thru schemas drop procs, tables, seqs
		 * */
		Iterator itSch = db.values(Schema.getClassName()).iterator();
		// Set after the first PostgreSQL schema pass, so the two auto sequence drops appear once
		// in the script rather than once per schema.
		boolean psqlAutoSeqsAdded = false;
		while(itSch.hasNext()){
			Schema schema  = (Schema) itSch.next();
			List seqs = schema.values(Sequence.getClassName());
			
			// Collects the drop steps for every trigger of every table in this schema into one
			// per-schema script, placed before the procs and tables are dropped.
			if(config.isPsql()){
				String scriptNm = "Drop Triggers: " + schema.getName();
				IScript trgScript = new BasicScript(scriptNm, scriptNm);
				Iterator itTbl = schema.values(Table.getClassName()).iterator();
				while(itTbl.hasNext()){
					Table table = (Table) itTbl.next();
					
					TriggerScriptBuilder trgBldr = new TriggerScriptBuilder(table, config);
					Iterator itTrg = table.values(Trigger.getClassName()).iterator();
					while(itTrg.hasNext()){
						Trigger trg = (Trigger) itTrg.next();
						IStep step = trgBldr.getStep(trg, null);
						trgScript.add(step);
					}
				}
				
				ScriptUtil.addNotNullStep(mainScript, trgScript);
				
				// The two auto sequence drops are added only on the first schema pass.
				if(!psqlAutoSeqsAdded){
					ScriptUtil.addNotNullStep(mainScript, getPsqlDropAutoSeqs(db));
					psqlAutoSeqsAdded = true;
				}
				
			}
			
			List procs = schema.values(Proc.getClassName());
			ScriptUtil.addNotNullStep(mainScript, procBuilder.getRemoveManyScript(procs));
			
			// The same table builder is reused across all schemas, so drop permission is set again
			// on each pass before it builds the table removals.
			tableBuilder.setAllowDrop(true);
			List tables = schema.values(Table.getClassName());
			ScriptUtil.addNotNullStep(mainScript, tableBuilder.getRemoveManyScript(tables, schema));
			// Sequences of a schema are dropped only after its tables, so any table still using a
			// sequence is already gone.
			ScriptUtil.addNotNullStep(mainScript, seqBldr.getRemoveManyScript(seqs, schema));
			
			if(config.isSqlSvr()){
				CommentScriptBldr cmmScriptBldr = new CommentScriptBldr(config);
				// Passes the schema together with a fresh Schema that carries only the same name.
				IStep cmmDrop = cmmScriptBldr.getStep(schema, new Schema(schema.getName()), null);
				ScriptUtil.addNotNullStep(mainScript, cmmDrop);
			}
			
			// On SQL Server, every schema except Company (matched case-insensitively) is dropped.
			// On PostgreSQL, only Website is dropped, so all other schemas remain.
			if(config.isSqlSvr() && !schema.getName().equalsIgnoreCase("Company")){
				IStep schDropStep = schBldr.getStep(schema, null);
				ScriptUtil.addNotNullStep(mainScript, schDropStep);
			}
			if(config.isPsql() && schema.getName().equalsIgnoreCase("Website")){
				IStep schDropStep = schBldr.getStep(schema, null);
				ScriptUtil.addNotNullStep(mainScript, schDropStep);
			}
		}

		return mainScript;
	}
	
	
	private IStep getPsqlDropAutoSeqs(Database db){
		String scriptName = "Drop Psql Auto Sequences";
		IScript script = new BasicScript(scriptName, scriptName);
		//drop DataTypes and PictureFile sequences
		Schema schema = db.getSchema("Company");
		Table datatypesTable = schema.getTable("DataTypes");
		Table pictureFileTable = schema.getTable("PictureFile");
		
		AutoSequenceGenerator autoSeqGenerator = new AutoSequenceGenerator();

		Sequence dataTypesSeq = autoSeqGenerator.getAutogeneratedSequence(datatypesTable);
		Sequence pictureFileSeq = autoSeqGenerator.getAutogeneratedSequence(pictureFileTable);
		
		SequenceScriptBldr sequenceScriptBldr = new SequenceScriptBldr(config);

		IStep dropDataTypesSequenceStep = sequenceScriptBldr.getStep(dataTypesSeq, null);
		IStep dropPictureFilesSequenceStep = sequenceScriptBldr.getStep(pictureFileSeq, null);
		
		script.add(dropDataTypesSequenceStep);
		script.add(dropPictureFilesSequenceStep);
		
		return script;
	}

}
