/*
 * Produces DDL steps that create, drop or change views for forward engineering. getStep stores the
 * old/new pair and a name suffix in fields, and buildStepDisp then picks add, remove or update.
 * The update case goes through needsUpdate, which compares the two views' text after DBMS-specific
 * normalisation. A changed view becomes a single REPLACE/ALTER step when the config reports MySQL
 * or SQL Server; otherwise it becomes a script that drops and recreates the view.
 * getRemoveManyScript routes each view through getStep, so the same support and option checks
 * apply.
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
import com.seltatro.dbwrench.jdbc.IDbmsFunctionality;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.script.compare.formatter.MySqlViewFormatter;
import com.seltatro.dbwrench.script.compare.formatter.PsqlViewFormatter;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.FileHelper;
import com.seltatro.util.ResMgr;

import java.util.Collection;
import java.util.Iterator;

	/**
	 * Returns scripts to add or remove views 
	 */
	public final class ViewScriptBuilder implements IScriptBuilder
	{
		
		private JdbcConfig cfg_;
		private Database db_;
		
		// old and new views
		private View oldView_;
		private View newView_;
		
		// forward engineer stuff
		private IOptionMgr forEngOptMgr_ = null; // if null, assume true
		
		private String newViewName_;
		
		// names of objects
		private String className_;
		private String nameSuffix_;
		private String displayName_;
		private PsqlViewFormatter psqlViewFormatter_; 
		/**
		 * Reused across calls, whereas the PostgreSQL formatter above is rebuilt in each
		 * needsUpdate call.
		 */
		private MySqlViewFormatter mySqlViewFormatter_ = new MySqlViewFormatter();
		
		
		public ViewScriptBuilder(Database db, IDbmsFunctionality dbmsFunctionality)
		{
			this.db_ = db;
			// The cast throws ClassCastException if the functionality object is not a JdbcConfig.
			this.cfg_ = (JdbcConfig) dbmsFunctionality;
			
			className_ = View.getClassName();
			displayName_ = db_.getDisplayName(className_);
		}
		
		
		public void setForEngOptMgr(IOptionMgr optionMgr)
		{
			this.forEngOptMgr_ = optionMgr;
		}
		
		
		public IStep getStep(Identifiable oldItem, Identifiable newItem)
		{
			// Returns null without touching the stored pair when views are unsupported.
			if(!cfg_.supportsView())
			{
				return null;
			}
			
			oldView_ = (View) oldItem;
			newView_ = (View) newItem;
			
			// With no new view the name is empty, so nameSuffix_ ends in ": "; getAddStep's
			// comment uses this name, not its argument's.
			newViewName_ = (newView_ != null) ? newView_.getName() : "";
			nameSuffix_ = displayName_ + ": " + newViewName_;
		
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
			
			
			if(oldView_ == null && newView_ == null)
			{
				return null;
			}
			
			if(oldView_ == null)  // add
			{
				step = getAddStep(newView_);
			}
			else if(newView_ == null) // remove
			{
				step = getRemoveStep();
			}
			else if(needsUpdate(oldView_, newView_)) // update
			{
				// needsUpdate has already built both add steps just to compare their text before
				// this update step is built.
				step = getUpdateStep();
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
			String execTextA = StrHelper.cleanParameterizedInput((String) getAddStep((View)idfA).getExecuteObject());
			String execTextB = StrHelper.cleanParameterizedInput((String) getAddStep((View)idfB).getExecuteObject());
			boolean isChanged = false;
			// With DBMS id 0, the CREATE texts built above are replaced by each view's raw SQL run
			// through the MySQL formatter, so only the view bodies are compared, ignoring case.
			if(cfg_.getDbmsId() == 0)
			{
				// remove irrelevant stuff
				execTextA = mySqlViewFormatter_.getFormattedSql(((View)idfA).getSql());
				execTextB = mySqlViewFormatter_.getFormattedSql(((View)idfB).getSql());
				isChanged = !execTextA.equalsIgnoreCase(execTextB);
			}
			else if(cfg_.isSqlSvr())
			{
				// This branch compares the cleaned CREATE text case-sensitively; both other
				// branches ignore case.
				isChanged = !execTextA.equals(execTextB);
			}
			else
			{
				if(cfg_.isPsql())
				{
					// remove irrelevant stuff
					psqlViewFormatter_ = new PsqlViewFormatter((View)idfA);
					// One formatter is built on view A and re-pointed at view B with setView, so
					// the two texts must be read in this order.
					execTextA = psqlViewFormatter_.getFormattedSql();
					psqlViewFormatter_.setView((View)idfB);
					execTextB = psqlViewFormatter_.getFormattedSql();		
				}
				
				isChanged = !execTextA.equalsIgnoreCase(execTextB);
			}
			
			return isChanged;
		}
		
		
		/**
		 * Normalises PostgreSQL view SQL for comparison: lower case, no line breaks,
		 * tabs or " as ", and collapsed spaces.
		 */
		private String processPostgreSql(String sql)
		{
			// first replace all linebreaks
			String str = sql.replaceAll("\n", " ");
			
			str = str.toLowerCase();
			str = str.replaceAll("\t", " ");
			str = str.replaceAll(" as ", " ");
			
			// collapse spaces, do 3 spaces first
			str = str.replaceAll("   ", " ");
			str = str.replaceAll("  ", " ");
			
			str = str.trim();
			
			return str;
		}
		
		
		
		
		private String getSimpleComment(View view)
		{
			String name = (view != null) ? getForEngNm(view) : "NULL";
			return displayName_ + ": " + name;
		}


		private String getForEngNm(View view)
		{
			return cfg_.getForEngNmMaybeDotNoted(view);
		}
		
		
		private IStep getAddStep(View view)
		{
			String viewSql = view.getSql().trim();
			// The view SQL is trimmed first; the single replaceAll pass below then turns each pair
			// of spaces into one, so four spaces become two and three also become two.
			String execText = "CREATE VIEW " + getForEngNm(view) + " AS\n" + viewSql;
			
			// trim out weird spaces
			execText = execText.replaceAll("  ", " ");
			
			IStep step = new BasicStep(ResMgr.getRes("add.label") + " " + getSimpleComment(view), execText);
			
			StringBuffer sbComment = new StringBuffer();
			// The warning needs " * " with spaces on both sides: SELECT * FROM t matches, but
			// SELECT t.* FROM t does not.
			if(cfg_.getDbmsId() == 3
					&& viewSql.indexOf(" * ") >= 0)
			{
				sbComment.append(App.getRes("view.warn.sql.svr.wildcard") + "\n");
			}
			sbComment.append(App.getRes("view.add.label") + ": " + newViewName_);
			step.setComment(sbComment.toString());
			step.setLogEntry(ResMgr.getRes("added.label") + " " + getSimpleComment(view));
			return step;
		}
		
		
		
		private IStep getRemoveStep()
		{
			// Reads oldView_, so the current pair must have a non-null old view; the same text
			// serves as both step name and comment.
			String viewName = getForEngNm(oldView_);
			String execText =  "DROP VIEW " + viewName;
			String name = App.getRes("view.remove") + ": " + viewName;
			IStep step = new BasicStep(name, execText);
			step.setComment(name);
			step.setLogEntry(ResMgr.getRes("dropped.label") + " " + getSimpleComment(oldView_));
			return step;
		}
		
		
		
		
		private IStep getUpdateStep()
		{
			// on mysql, and sql svr, can do a simple alter. Otherwise have to drop and add
			
			return (cfg_.isMySql() || cfg_.isSqlSvr())
				? getUpdateStepAlter()
				: getUpdateStepDropAdd();
			
		}
		
		
		
		/**
		 * Perform a REPLACE / ALTER operation. CREATE VIEW syntax forced into this
		 */
		private IStep getUpdateStepAlter()
		{
			String viewSql = newView_.getSql();
			// Unlike the add step, this does not trim the new view's SQL; the leading word comes
			// from the configuration's replace string.
			String execText =  cfg_.getReplaceStr() + " VIEW " + getForEngNm(newView_) + " AS\n" + viewSql;
			

			// trim out weird spaces
			execText = execText.replaceAll("  ", " ");
			
			IStep step = new BasicStep(ResMgr.getRes("update.label") + " " + nameSuffix_, execText);
			
			StringBuffer sbComment = new StringBuffer();
			if(cfg_.isSqlSvr() && viewSql.indexOf(" * ") >= 0)
			{
				sbComment.append(App.getRes("view.warn.sql.svr.wildcard") + "\n");
			}
			sbComment.append(App.getRes("view.update.label") + ": " + newViewName_);
			step.setComment(sbComment.toString());
			
			step.setLogEntry(ResMgr.getRes("updated.label") + " " + getSimpleComment(newView_));
			return step;
		}
		
		
		
		private IStep getUpdateStepDropAdd()
		{
			IScript script = new BasicScript(FileHelper.getResource("update.label") + " " + nameSuffix_);
			// The drop is added before the create so the view name is free when CREATE VIEW runs.
			script.add(getRemoveStep());
			script.add(getAddStep(newView_));
			return script;
		} 
		
		
		
		/**
		 * Each view goes through getStep as a removal, so an unsupported DBMS or a disabled option
		 * yields no steps and the method returns null, as an empty collection also does. The last
		 * view stays in oldView_ afterwards.
		 */
		public IScript getRemoveManyScript(Collection views)
		{
			String comment = FileHelper.getRes("remove.label") + " " 
						+ db_.getDisplayPlural(View.getClassName());
			
			IScript script = new BasicScript(comment, comment);
			
			Iterator it = views.iterator();
			while(it.hasNext())
			{
				View view = (View) it.next();
				
				IStep step = getStep(view, null);
				ScriptUtil.addNotNullStep(script, step);
			}
			if(script.hasSubSteps())
			{
				return script;
			}
			
			return null;
		}
		
		
		
		
		private boolean isScriptingOn()
		{
			// Reads the forward.engineer.views option, with true as the fallback value.
			return BasicOptionMgr.getBoolValueSafe(this.forEngOptMgr_,
					"forward.engineer.views", true);
		}
		
	}
