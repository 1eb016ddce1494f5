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
import com.seltatro.dbwrench.db.auto.ctrl.DatabaseAutoAddEntitiesCtrl;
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
	private final JdbcConfig config_;
	private final JdbcScriptCtrl scriptCtrl_ = new JdbcScriptCtrl();
	private Database oldDatabase_; // the database as it was before the designer made any changes.
	private Database newDatabase_; // after the designer has made changes.
	private String newDatabaseName_;
	private String nameSuffix_; // for step description.
	private final int dbmsId_;
	private final RenameScriptUtil renameScriptUtil_ = new RenameScriptUtil();
	private final DataTruncationCtrl dataTruncationCtrl_;
		// lazily created builders, see getScriptBuilder.
		private TableScriptBuilder tableScriptBldr_ = null;
		private SchemaScriptBldr schemaScriptBldr_ = null;
		private ForeignKeyScriptBuilder fkScriptBldr_ = null;
		private SequenceScriptBldr seqScriptBldr_ = null;
	private final SeqScriptGrouper seqScriptGrouper = new SeqScriptGrouper();
	private IOptionMgr forEngOptMgr_ = null;
	private boolean allowTableDrop_ = false;

	public static final String COMPARING_DBS = "Comparing Databases...";

	public DatabaseScriptBuilder(JdbcConfig config){
		this.config_ = config;
		this.dbmsId_ = config_.getDbmsId();
		this.dataTruncationCtrl_ = new DataTruncationCtrl(renameScriptUtil_);
	}

	@Override
	public IStep getStep(Identifiable oldItem, Identifiable newItem){
		this.oldDatabase_ = (Database)oldItem;
		this.newDatabase_ = (Database)newItem;
		this.newDatabaseName_ = (newDatabase_ != null) ? newDatabase_.getName():"";
		this.nameSuffix_ = App.getResource("database.label") + ": " + newDatabaseName_;
		// The table, schema and foreign key builders are reset here, and buildStepDisp replaces
		// the sequence builder on every update.
		tableScriptBldr_ = null; // reset these, they could be outdated from a previous comparison.
		schemaScriptBldr_ = null;
		fkScriptBldr_ = null;
		DatabaseAutoAddEntitiesCtrl.getInstance().clear(); // clear the crud in the table,sequence,schema etc table classes.
		return buildStepDisp();
	}

	public void setAllowTableDrop(boolean allow){
		allowTableDrop_ = allow;
	}

	public boolean getAllowTableDrop(){
		return allowTableDrop_;
	}

	@Override
	public void setForEngOptMgr(IOptionMgr optionMgr){
		forEngOptMgr_ = optionMgr;
	}


	public String getDataTruncationWarning(){
		return dataTruncationCtrl_.getWarning();
	}

	//===============================
	//  Private methods.
	//===============================
	/**
	  Dispatches what sort of step/script to build.
	 @return IStep the built step.
	*/
	private IStep buildStepDisp(){
		IStep step = null;
		// Only updates are produced: a null old or new database means a create or a drop, and both
		// are refused.
		if(oldDatabase_ == null){
			StrHelper.throwProgrammingException("oldDatabase_ can not be null. \n" +
																			"This would imply a CREATE Database operation. \n" +
																			"Script can only update databases.");
		}else if(newDatabase_ == null){
			StrHelper.throwProgrammingException("newDatabase can not be null. \n" +
																			"This would imply a DROP Database operation, which is too unsafe.");
		}else if(!newDatabase_.equals(oldDatabase_)){
			// Rename matching runs first; truncation checks, sequence grouping and every pair list
			// used later come from its result.
			renameScriptUtil_.refreshMatches(oldDatabase_, newDatabase_, config_);
			dataTruncationCtrl_.recalculate();
			seqScriptBldr_ = new SequenceScriptBldr(config_);
			seqScriptGrouper.buildGroupedScripts(renameScriptUtil_, newDatabase_, config_);
			step = getUpdateStep();
		}else if(newDatabase_.equals(oldDatabase_)){
			step = getNoActionStep();
		}
		return step;
	}

	/**
	 checks if the parameters are different, in which case, an update is needed. Overriden from parent to provide a fast complete integrity check.
	 @param idfA the local or server db. arguably the better variable name would be oldDb.
	 @param idfB the other database to test aginst. Arguably the better variable name would be designDb but nomatter
	 @return boolean true if either one is null, also if the actual strings are different.
	*/

	@Override
	public boolean needsUpdate(Identifiable idfA, Identifiable idfB){
		if(idfA == null && idfB == null){
			return false;
		}
		if(idfA == null){
			return true;
		}
		if(idfB == null){
			return true;
		}
		Database dbA = (Database)idfA;
		Database dbB = (Database)idfB;
		// The comparison only makes sense for two versions of the same database, so differing
		// names are treated as a programming error.
		if(!dbA.getName().equals(dbB.getName())){
			StrHelper.throwProgExcept("DbScpBldr.needUpdate(): db names don't match");
		}
		// Each database is scripted against an empty database of the same name, and the two
		// runnable texts are compared, so any difference in content shows up as a difference in
		// text.
		Database blankDb = new Database(dbA.getName());
		// A separate builder is used so this comparison does not overwrite the old and new
		// databases held by this instance.
		IScriptBuilder internalBuilder = new DatabaseScriptBuilder(config_);
		IScript scriptA = (IScript)internalBuilder.getStep(blankDb, dbA);
		IScript scriptB = (IScript)internalBuilder.getStep(blankDb, dbB);
		IScriptCtrl ctrl = new JdbcScriptCtrl();
		String execTextA = ctrl.asRunnableText(scriptA);
		String execTextB = ctrl.asRunnableText(scriptB);
		// When the DBMS does not keep mixed case, texts that differ only in case describe the same
		// objects and are not counted as an update.
		if(config_.supportsMixedCase()){
			return !(execTextA).equals(execTextB); // So do string check
		}else{
			return !(execTextA).equalsIgnoreCase(execTextB); // So do string check
		}
	}

	/**
	 creates a static script step saying that the databases are synced. No action required.
	 @return IStep the noActions step.
	*/
	private IStep getNoActionStep(){
		return new BasicScript(App.getResource("databases.synced.already"), App.getResource("databases.synced.already"));
	}

	/**
	 build the update script step.
	 @return IStep the updateStep.
	*/
	private IStep getUpdateStep(){
		// reset the table builders svrDb_..
		// REMINDER: if any other IScriptBuilder implementations need to use a svrDb, this may need to be moved to its own method, or moved
		// to getScriptBuilder method.
		TableScriptBuilder tblBldr = (TableScriptBuilder)getScriptBuilder(Table.getClassName());
		// The table builder may be reused, so its saved sequence notes are cleared and it is
		// pointed at the current server database before any table is scripted.
		tblBldr.clearAutoAddedSeqDotNotes();
		tblBldr.setSvrDb(oldDatabase_);
		ForeignKeyScriptBuilder fkBuilder = (ForeignKeyScriptBuilder)getScriptBuilder(ForeignKey.getClassName());
		fkBuilder.setForEngOptMgr(forEngOptMgr_);
		fkBuilder.setRenameScriptUtil(renameScriptUtil_);
		Map fkScripts = fkBuilder.getUpdateScripts(oldDatabase_, newDatabase_);
		IScript script = new BasicScript(FileHelper.getResource("update.label") + " " + nameSuffix_);
		// Foreign keys are removed before any item changes and re-added after them, so tables and
		// columns can be altered or dropped without a constraint still pointing at them.
		ScriptUtil.addNotNullStep(script, (IScript)fkScripts.get("Remove Script"));
		ScriptUtil.addNotNullStep(script, getItemsScript());
		ScriptUtil.addNotNullStep(script, (IScript)fkScripts.get("Add Script"));
		addUseDbStep(script);
		// If every part came out empty, the result is reported as already in sync rather than as
		// an empty update.
		if(script.hasSubSteps()){
			return script;
		}else{
			return this.getNoActionStep();
		}
	}

	private void addUseDbStep(IScript script){
		if(!config_.supportsUseDatabase()){
			return;
		}
		// The use-database statement is put first, and only when there is at least one real step
		// to run in that database.
		if(script.hasSubSteps()){ // no point if there are no steps.
			IStep useStep = new BasicStep(App.getRes("use.database.label"), config_.getDbms().getUseDatabaseSql(oldDatabase_.getName()));
			script.addAtStart(useStep);
		}
	}
	/**
	 add the items to the db.
	 @return IStep the built step.
	*/
	private IStep getItemsScript(){
		IScript script = new BasicScript(App.getResource("database.items"));
		Map schemaScripts = getSchemaItemScripts();
		ScriptUtil.addNotNullStep(script, (IScript)schemaScripts.get("Add Script"));
		ScriptUtil.addNotNullStep(script, seqScriptGrouper.getAddScript());
		ScriptUtil.addNotNullStep(script, seqScriptGrouper.getUpateScript());
		ScriptUtil.addNotNullStep(script, getTableItemScript());
		ScriptUtil.addNotNullStep(script, getMapItemScript(View.getClassName()));
		ScriptUtil.addNotNullStep(script, getMapItemScript(Proc.getClassName()));
		// When the DBMS id is 1, the "Add Trigger:" steps are moved out of the table scripts into
		// one triggers section after tables, views and procedures.
		if(dbmsId_ == 1){
			moveTriggerScripts(script);
		}
		// rebuild the dependent items
		DependentItemBldr dependentBldr = new DependentItemBldr(config_);
		dependentBldr.addRebuildItemsScript(script, newDatabase_);
		// order is important here or referential integrity issues occur.
		ScriptUtil.addNotNullStep(script, seqScriptGrouper.getRemoveScript());
		// Schemas are dropped last, after sequence removal and every table, view and procedure
		// step, so nothing still inside a schema is left behind when it is removed.
		ScriptUtil.addNotNullStep(script, (IScript)schemaScripts.get("Remove Script")); // if you drop before the referenced fk's listed above, errors occur
		// Nested sections left with no steps are removed before the final check, so a section
		// holding only empty children counts as empty.
		scriptCtrl_.removeEmptyScripts(script);
		if(script.hasSubSteps()){
			return script;
		}else{
			return null;
		}
	}

	/**
	 builds the steps required by the item(views or procs)
	 @param mapName the name of the map being processed. Will identify which item to grab from each schema.
	 @return IStep the added IStep.
	*/
	private IStep getMapItemScript(String mapName){
		String pluralName = newDatabase_.getDisplayPlural(mapName);
		String comment = "\n" +
				StrHelper.getSectionStringShort(ResMgr.getRes("update.label") + ": " + pluralName);
		IScript script = new BasicScript(pluralName, comment);
		IScriptBuilder builder = getScriptBuilder(mapName);
		boolean caseSens = config_.supportsMixedCase(mapName);
		List pairs = renameScriptUtil_.getSchemaPairs(true);
		for(Iterator itPair = pairs.iterator(); itPair.hasNext();){
			SchemaPair pair = (SchemaPair)itPair.next();
			Schema schOld = pair.getSvrSchema();
			Schema schNew = pair.getDesignSchema();
			// Schema pairs that need no item scripting are skipped entirely for this item type.
			if(pair.getSchemaItemScriptingRequired(caseSens)){
				Collection newNames = StrHelper.checkLowerCaseSet(caseSens, schNew.getKeys(mapName));
				// A schema that exists only in the design has no server side, so every one of its
				// items is treated as new.
				Collection oldNames = schOld != null ? StrHelper.checkLowerCaseSet(caseSens, schOld.getKeys(mapName)):new ArrayList();
				// For PostgreSQL, procedures are paired by getPsqlProcPairs instead of by name.
				if(mapName.equals(Proc.getClassName()) && this.config_.isPsql()){ // psql procs are paired separately.
					addPsqlProcScripts(script, schOld, schNew);
				}else if(mapName.equals(Sequence.getClassName())){
					seqScriptBldr_.addSeqStepsDisp(script, schOld, schNew);
				}else{
					// The TreeSet merges names from both schemas with no duplicates and in sorted
					// order; a name on one side only is passed with a null on the other, which the
					// item builder reads as a create or a drop.
					Collection allNames = new TreeSet(oldNames);
					allNames.addAll(newNames);
					// include all items from both schemas. If it doesn't exist in the other, then it will be null, in which case
					// the script builder should do the appropriate thing
					for(Iterator itItems = allNames.iterator(); itItems.hasNext(); ){
						String name = (String)itItems.next();
						Identifiable oldIdf = oldNames.contains(name) ? schOld.get(mapName, name):null;
						Identifiable newIdf = newNames.contains(name) ? schNew.get(mapName, name):null;
						IStep subStep = builder.getStep(oldIdf, newIdf);
						if(subStep != null){
							script.add(subStep);
						}
					}
				}
			}
		}
		if(script.hasSubSteps()){
			return script;
		}
		return null;
	}

	private Map getSchemaItemScripts(){
		String mapName = Schema.getClassName();
		String pluralName = newDatabase_.getDisplayPlural(mapName);
		String comment = "\n" +
				StrHelper.getSectionStringShort(ResMgr.getRes("update.label") + ": " + pluralName);
		IScript addScript = new BasicScript(pluralName, comment);
		IScript dropScript = new BasicScript("Remove Schemas", "Remove Schemas");
		IScriptBuilder builder = getScriptBuilder(mapName);
		List pairs = renameScriptUtil_.getSchemaPairs(true);
		for(Iterator it = pairs.iterator(); it.hasNext();){
			SchemaPair pair = (SchemaPair)it.next();
			Schema schOld = pair.getSvrSchema();
			Schema schNew = pair.getDesignSchema();
			IStep subStep = builder.getStep(schOld, schNew);
			if(subStep != null){
				// A schema pair with no design schema can only be a drop, so its step goes to the
				// remove script; all other steps go to the add script.
				if(schNew != null){
					addScript.add(subStep);
				}else{
					dropScript.add(subStep);
				}
			}
		}
		Map scripts = new HashMap();
		// An empty script is stored as null so that ScriptUtil.addNotNullStep skips it.
		IScript addScriptReturn = (addScript.hasSubSteps()) ? addScript:null;
		IScript dropScriptReturn = (dropScript.hasSubSteps()) ? dropScript:null;
		scripts.put("Add Script", addScriptReturn);
		scripts.put("Remove Script", dropScriptReturn);
		return scripts;
	}

	/**
	 builds the tables one on a conceptual level.
	 @return IStep.
	*/
	private IStep getTableItemScript(){
		String mapName = Table.getClassName();
		String pluralName = newDatabase_.getDisplayPlural(mapName);
		String comment = "\n" +
				StrHelper.getSectionStringShort(ResMgr.getRes("update.label") + ": " + pluralName);
		IScript script = new BasicScript(pluralName, comment);
		TableScriptBuilder builder = (TableScriptBuilder)getScriptBuilder(mapName);
		List pairs = renameScriptUtil_.getTablePairs(true);
		for(Iterator it = pairs.iterator(); it.hasNext();){
			TablePair pair = (TablePair)it.next();
			Table tblOld = pair.getSvrTable();
			Table tblNew = pair.getDesignTable();
			// The transfer flag is set for each pair, because the builder is shared across all
			// tables.
			builder.setTableWasTransferred(pair.getWasTransferred());
			IStep subStep = builder.getStep(tblOld, tblNew);
			if(subStep != null){
				script.add(subStep);
			}
		}
		if(script.hasSubSteps()){
			return script;
		}else{
			return null;
		}
	}

	private void addPsqlProcScripts(IScript script, Schema schOld, Schema schNew){
		IScriptBuilder bldr = getScriptBuilder(Proc.getClassName());
		List procPairs = schNew.getPsqlProcPairs(schOld);
		for(Iterator it = procPairs.iterator(); it.hasNext();){
			BasicIdfPair pair = (BasicIdfPair)it.next();
			IStep subStep = bldr.getStep(pair.getSvrIdf(), pair.getDesignIdf());
			if(subStep != null){
				script.add(subStep);
			}
		}
	}

	/**
	 moves the "Add Trigger:" scripts into their own triggers script.
	 @param dbScript the db script at this point
	*/
	private void moveTriggerScripts(IScript dbScript){
		String scriptName = newDatabase_.getDisplayPlural(Trigger.getClassName());
		String comment = "\n" +
				StrHelper.getSectionStringShort(ResMgr.getRes("update.label") + ": " + scriptName);
		IScript trgScript = new BasicScript(scriptName, comment);
		// Copy first, then remove, so the trigger steps are not lost from the script in between.
		scriptCtrl_.copyScripts(dbScript, trgScript, "Add Trigger:");
		scriptCtrl_.removeScripts(dbScript, "Add Trigger:");
		if(trgScript.hasSubSteps()){
			ScriptUtil.addNotNullStep(dbScript, trgScript);
		}
	}

	/**
	 returns the appropriate script builder for use.
	 @param mapName the rdbmsClass name of the item we wish to build the step for.
	 @return a reference to the IScriptBuilder.
	*/
	private IScriptBuilder getScriptBuilder(String mapName){
		IScriptBuilder bldr = null;
		if(mapName.equals(Table.getClassName())){
			if(tableScriptBldr_ == null){
				tableScriptBldr_ = new TableScriptBuilder(newDatabase_, config_);
				tableScriptBldr_.setAllowDrop(allowTableDrop_);
				tableScriptBldr_.setRenameScriptUtil(renameScriptUtil_);
				tableScriptBldr_.setSvrDb(oldDatabase_);
			}
			bldr = tableScriptBldr_;
		}else if(mapName.equals(Schema.getClassName())){
			if(schemaScriptBldr_ == null){
				schemaScriptBldr_ = new SchemaScriptBldr(newDatabase_, config_);
				// Goes through getScriptBuilder rather than the field so the shared table builder
				// is created on demand; the schema builder and the foreign key builder then both
				// hold the same instance.
				TableScriptBuilder tblBldr = (TableScriptBuilder)getScriptBuilder(Table.getClassName()); // note: DONT use tableScriptBldr_ as it may not be initialized.
				schemaScriptBldr_.setTableScriptBldr(tblBldr);
				schemaScriptBldr_.setRenamScriptUtil(renameScriptUtil_);
			}
			bldr = schemaScriptBldr_;
		}else if(mapName.equals(ForeignKey.getClassName())){
			if(fkScriptBldr_ == null){
				fkScriptBldr_ = new ForeignKeyScriptBuilder(newDatabase_, config_);
				fkScriptBldr_.setTableScriptBldr((TableScriptBuilder)getScriptBuilder(Table.getClassName()));
			}
			bldr = fkScriptBldr_;
		}else if(mapName.equals(View.getClassName())){
			// View and procedure builders are created new on each call; only table, schema,
			// foreign key and sequence builders are cached.
			bldr = new ViewScriptBuilder(newDatabase_, config_);
		}else if(mapName.equals(Proc.getClassName())){
			bldr = new ProcScriptBldr(newDatabase_, config_);
		}else if(mapName.equals(Sequence.getClassName())){
			if(seqScriptBldr_ == null){
				seqScriptBldr_ = new SequenceScriptBldr(config_);
			}
			bldr = seqScriptBldr_;
		}else{
			StrHelper.throwProgrammingException("getScriptBuilder() passed unsupported classname of: " + mapName);
		}
		// A builder is null only when the class name is unknown; the exception thrown there means
		// this check does not normally fail.
		if(bldr != null){
			bldr.setForEngOptMgr(forEngOptMgr_);
		}
		return bldr;
	}

	/**
	 specifically for when no steps are in a created script
	 @return IScript the empty script.
	*/
	public static IScript getEmptyScript(){
		return new BasicScript(ResMgr.getRes("script.empty.label"), ResMgr.getRes("script.empty.comment"));
	}

	public static IScript getComparingScript(){
		return new BasicScript(COMPARING_DBS, COMPARING_DBS);
	}

	// static methods

	/**
	 check db names to see if they match.
	 @return ITestResult the result.
	*/
	public static ITestResult checkDbNamesMatch(Database dbA, Database dbB){
		String nameA = dbA.getName();
		String nameB = dbB.getName();
		// Names are compared without regard to case here, while needsUpdate requires exact
		// equality of names.
		boolean matched = (nameA.equalsIgnoreCase(nameB));
		String title = matched ? "no title":App.getResource("database.name.mismatch.title");
		String detail = matched ? "no message":App.getResource("database.name.mismatch.msg") +
			"\n[" + "'" + nameA + "' " + FileHelper.getResource("not.equal.to") + " '" + nameB + "']";
		return new DataEntryResult(matched, title, detail);
	}
}
