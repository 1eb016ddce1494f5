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

	/**
	 * Returns scripts to add or remove triggers
	 *
	 */
	public final class TriggerScriptBuilder implements IScriptBuilder
	{
		
		private JdbcConfig config_;
		private Table table_;
		
		// currently working with one old and new trigger
		private Trigger oldTrigger_;
		private Trigger newTrigger_;
		private String newTriggerName_;
		
		
		// forward engineer stuff
		private IOptionMgr forEngOptMgr_ = null;
		
		private String className_;
		private String displayName_; // in case it is known by another user-friendly name
		private String nameSuffix_; // suffix is used to display in logs etc
		
		
		
		
		public TriggerScriptBuilder(Table table, JdbcConfig config)
		{
			table_ = table;
			config_ = config;
			
			className_ = Trigger.getClassName();
			displayName_ = table_.getDisplayName(className_);
		}
		
		
		public void setForEngOptMgr(IOptionMgr optionMgr)
		{
			this.forEngOptMgr_ = optionMgr;
		}
		
		
		public IStep getStep(Identifiable oldItem, Identifiable newItem)
		{
			// Unlike the other fields, newTriggerName_ is only set when a new trigger is given, so
			// a remove keeps the previous call's name in the suffix.
			oldTrigger_ = (Trigger) oldItem;
			newTrigger_ = (Trigger) newItem;
			
			if(newTrigger_ != null)
			{
				newTriggerName_ = newTrigger_.getName();
			}
			// Must run before buildStepDisp, since add and update steps read nameSuffix_ for their
			// log entry and label.
			nameSuffix_ = table_.getDisplayName(className_) + ": " + newTriggerName_;
			
			return buildStepDisp();
		}
		
		
		private IStep buildStepDisp()
		{
			IStep step = null;
			
			// if the user has turned it off, don't generate any
			if(!isScriptingOn())
			{
				return null;
			}
			
			if(this.oldTrigger_ == null && this.newTrigger_ == null)
			{
				return null;
			}
			
			
			// if db doesn't support triggers, shouldn't get here
			if(config_.supportsTrigger())
			{
				if(oldTrigger_ == null)  // add
				{
					step = getAddStep(newTrigger_);
				}
				else if(newTrigger_ == null) // remove
				{
					step = getRemoveStep();
				}
				else if(needsUpdate(oldTrigger_, newTrigger_)) // update
				{
					step = getUpdateStep();
				}
			}
			
			return step;
		}
		
		
		
		public boolean needsUpdate(Identifiable idfA, Identifiable idfB)
		{
			if(idfA == null && idfB == null)
			{
				return false;
			}
			else if(idfA == null) // one item doesn't exist
			{
				return true;
			}
			else if(idfB == null)
			{
				return true;
			}
			
			// both items exist
			// get add step text and compare
			String execTextA = StrHelper.cleanParameterizedInput((String) getAddStep((Trigger)idfA).getExecuteObject());
			String execTextB = StrHelper.cleanParameterizedInput((String) getAddStep((Trigger)idfB).getExecuteObject());
			// Case only matters on databases that keep mixed-case names.
			if(config_.supportsMixedCase())
			{
				return !execTextA.equals(execTextB);
			}
			else
			{
				return !execTextA.equalsIgnoreCase(execTextB);
			}
		}

		
		
		private String getSimpleComment(Trigger trigger)
		{
			String name = (trigger != null) ? trigger.getName() : "NULL";
			return table_.getDisplayName(className_) + ": " + name;
		}
		
		
		private String getForEngNm(Identifiable idf)
		{
			return config_.getForEngNm(idf);
		}

		
		
		
		private IStep getAddStep(Trigger trigger)
		{
			String execText = getTriggerAddSql(config_.getDbms().getId(), trigger);
			
			IStep step = new BasicStep(ResMgr.getRes("add.label") + " " + getSimpleComment(trigger), execText);
			step.setLogEntry(ResMgr.getRes("added.label") + " " + nameSuffix_);
			return step;
		}

		
		private String getTriggerAddSql(int dbmsId, Trigger trigger)
		{
			String sql = "";
			String bracketStr;
			
			// Only DBMS ids 1, 3 and 4 are handled; any other id yields an empty SQL string.
			switch(dbmsId)
			{
				case 1:
					// attach the parenthesis to the end of string. Use the index of
					// ')' to see if it has one at end
					bracketStr = (trigger.getSql().indexOf(")") > 0) ? "" : "()";
					sql = "CREATE TRIGGER " + getForEngNm(trigger) + "\n\t"
						+ trigger.getExecWhenStr() + " " 
						+ trigger.getFlagsAsOrString() + " ON " + getForEngNm(table_) + "\n\t"
						+ trigger.getForEachStr() + " EXECUTE PROCEDURE "
						+ trigger.getSql() + bracketStr;
					break;
					
					
				// sqlsvr
				case 3:	
					// Always called with isAdd true, so CREATE rather than the replace word is
					// used here.
					sql = getSqlSvrDdl(trigger, true);			
					break;
					
					
				// oracle
				case 4:		
					sql = getOracleDDL(trigger, true);
					break;	
			}
			
			return sql;
		}
		
		
		
		private IStep getRemoveStep()
		{
			String execText = "";
			// For an unhandled DBMS id the DROP text stays empty but a step is still returned.
			switch(config_.getDbms().getId())
			{
				case 1:
					execText = "DROP TRIGGER " + getForEngNm(oldTrigger_) + " ON "
							+ getForEngNm(table_);
					break;
					
				// sql server 	
				case 3:
					// On SQL Server: need to prepend schema, unless only 1 schema
					Schema schema = table_.getSchema();
					String trgNm = oldTrigger_.getName();
					// With one schema in the database the bare trigger name is enough; with more,
					// it is written as schema.trigger.
					String itemNm = (schema.getDbSchemaCount() > 1) 
							? StrHelper.getDotNote(schema.getName(), trgNm)
							: trgNm;
					
					execText = "DROP TRIGGER " + itemNm;
					break;
					
				// oracle	
				case 4:
					// Oracle must have user/schema name
					String schNm = oldTrigger_.getTable().getSchema().getName();
					execText = "DROP TRIGGER " + schNm + "." + oldTrigger_.getName();
					break;					
			}
			
			String oldName = oldTrigger_.getName();
			IStep step = new BasicStep(FileHelper.getRes("remove.label") + " " + oldName, execText);
			step.setLogEntry(ResMgr.getRes("dropped.label") + " " + displayName_ + ": " + oldName);
			return step;
		}
		
		
		
		private IStep getUpdateStep()
		{
			// Drop goes before create so the new trigger can reuse the old name.
			IScript script = new BasicScript(FileHelper.getResource("update.label") + nameSuffix_);
			script.add(getRemoveStep());
			script.add(getAddStep(newTrigger_));
			return script;
		} 
		

		
		
		
		private String getSqlSvrDdl(Trigger trigger, boolean isAdd)
		{
			String createWord = (isAdd) ? "CREATE" : config_.getReplaceStr();
			// The trigger name is bracketed by hand while the table goes through getForEngNm.
			String sql = createWord + " TRIGGER [" + trigger.getName() + "] ON " + getForEngNm(table_)
					+ " FOR " + trigger.getFlagsCsv()
					+ "\n\t AS " + trigger.getSql();
			
			// sometimes there are 2 spaces somewhere, turn them into a single space
			sql = sql.replaceAll("  ", " ");
			return sql;
		}
		
		
		
		private String getOracleDDL(Trigger trigger, boolean isAdd)
		{
			return trigger.getSql();
		}
		

		
		/**
		 * Returns the SQL of an Oracle auto number trigger that fills the id column
		 * of the given table from the given sequence.
		 */
		public static String getOracleAutoNumberTrgSql(Table tbl, Column idCol, Sequence seq)
		{
			String tblNm = tbl.getName();
			
			// Names are used unquoted and the trigger is named after the table plus "_trg", so one
			// such trigger exists per table.
			String trgSql = "CREATE OR REPLACE TRIGGER " + tblNm + "_trg \n"
					+ "BEFORE INSERT ON " + tblNm + " \n"
					+ "FOR EACH ROW  \n"
					+ "BEGIN  \n"
					+ "SELECT " + seq.getName() + ".nextval \n"
					+ "INTO :new." + idCol.getName() + " FROM dual;  \n"
					+ "END;  \n";
					
			return trgSql;
		}
		
		
		private boolean isScriptingOn()
		{
			// With no option manager set, trigger scripting defaults to on.
			return BasicOptionMgr.getBoolValueSafe(this.forEngOptMgr_,
					"forward.engineer.triggers", true);
		}
	}
