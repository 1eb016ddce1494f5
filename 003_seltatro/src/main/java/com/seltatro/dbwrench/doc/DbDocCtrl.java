/*
 * Runs the whole documentation build for one database and acts as the doc ctrl that every builder
 * reports to. createDocs does nothing but log a warning when no database is set; otherwise it
 * checks the support files and then hands a fixed sequence of builders to writePagesDisp. Each
 * builder is given this ctrl before writing, so it can read doc options and report status and
 * milestones. Each status or milestone change notifies the observers with an update chain that
 * includes this ctrl. A failed builder is reported and logged, but the later builders still run,
 * and the database is saved at the end.
 */
package com.seltatro.dbwrench.doc;

import com.seltatro.coreclasses.doc.IDocBldr;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.util.LogUtil;

import java.io.File;

/**
*  <p> Responsibilities
*****************************************************************************************  
*     <li> Controls generation of documentation from Db
*****************************************************************************************
*                                                   
*  <p> Collaborators
*****************************************************************************************
*   <li> Individual builders - records progress via doc ctrl
*****************************************************************************************
*/

public class DbDocCtrl implements IDocCtrl {
	/**
	 * May be null; createDocs, setFolder and getDocOptionMgr check it before use.
	 */
	private Database db_;
	/**
	 * Taken from the database in setDatabase, and written back to it by setFolder.
	 */
	private File folder_;
	private String status_ = StrHelper.READY_STR;
	private String mileStone_;
	private final BasicObservable observable_ = new BasicObservable();
	 
  // *** basic construction and setup ***
	
  /**
   * Constructor
   * @param db database 
   */   	
	public DbDocCtrl(Database db) {
		this.setDatabase(db);
	}
	
	/**
	 * The index page is written first. The table-level builders get a null table because each one
	 * walks all tables itself, as ColumnDocBldr.writePagesDisp does.
	 */
	private void createDocsDisp() {
		this.checkSupportFiles();
		this.writePagesDisp(new DatabaseDocBldr(db_, folder_));				
		
		this.writePagesDisp(new DiagramDocBldr(db_, folder_));
		this.writePagesDisp(new SchemaDocBldr(db_, folder_)); 
		this.writePagesDisp(new TableDocBldr(db_, folder_));
		this.writePagesDisp(new ColumnDocBldr(db_, /*table*/ null, folder_));
		this.writePagesDisp(new IndexDocBldr(db_, /*table*/ null, folder_));
		this.writePagesDisp(new TriggerDocBldr(db_, /*table */null, folder_));
		this.writePagesDisp(new FkDocBldr(db_, folder_));
		this.writePagesDisp(new ProcDocBldr(db_, folder_));
		this.writePagesDisp(new ViewDocBldr(db_, folder_));
		this.writePagesDisp(new SeqDocBldr(db_, folder_));
				
		// *** save database (incl. doc folder)
 
		try {
			// Saving stores the doc folder that setFolder placed on the database.
			db_.write();
		}
		catch(Exception e) {
			// Observers see this error milestone before it is replaced by the completion milestone
			// below.
			this.setMileStone("Error Saving Database DocFolder: " + e.getMessage()); 
		}
		this.setMileStone("Database Documentation Complete");
		
	}
	
  /**
   * returns true if database set
   * @return true = set
   */   	
	private boolean isDbSet() {		
		if(db_ != null) {
			return true;
		}
		return false;
	}

  /**
   * sets database and takes its doc folder
   * @param db database
   */   	
	public void setDatabase(Database db) {
		db_ = db;
		// The folder is cleared when the database is null.
		folder_ = this.isDbSet() ? db_.getDocFolder() : null;
	}	
	
  /**
   * Writes pages, returns result
   * @param docBldr document builder
   * @return test result
   */   	
	private ITestResult writePagesDisp(IDocBldr docBldr) {
		// Must come before writePages so the builder's progress reports and option lookups reach
		// this ctrl.
		docBldr.setDocCtrl(this);		
		ITestResult result = docBldr.writePages();
		// The failure is reported but not thrown, so createDocsDisp goes on with the next builder.
		if(!result.getPassed()) {
			this.setMileStone(result.getDetail());
			LogUtil.logErr("DbDocCtrl: " + result.getDetail());
		}
		return result;
	}
	
  /**
   * calls check for support files, including css
   */   	
	private void checkSupportFiles() {
		this.setMileStone("Checking Support Files");
		MiscDocBldr miscBldr = new MiscDocBldr();
		miscBldr.setDocCtrl(this);
		ITestResult result = miscBldr.checkSupportFiles(folder_);
		if(!result.getPassed()) {
			this.setMileStone(result.getDetail());
		}		
	}
		
  /**
   * create documentation
   */   	
	@Override
	public void createDocs() {
		// Without a database there is no folder or option manager, so only a warning is logged.
		if(this.isDbSet()) {
			this.createDocsDisp();
		}
		else {
			LogUtil.logErr("Warning - DbDocCtrl: db not set.");
		}
	}

	@Override
	public File getFolder()  { return folder_; } 
	@Override
	public String getMilestone()  { return mileStone_; }	
	@Override
	public String getStatus()  { return status_; }

	@Override
	public void setFolder(File folder)  { 
		// Updating the database as well lets the db_.write call in createDocsDisp persist the
		// chosen folder.
		folder_ = folder; 
		if(this.isDbSet()) {
		  db_.setDocFolder(folder_);
		}
	}

	@Override
	public void setMileStone(String mileStone) {
		// Every milestone change triggers a notification, so observers can read it back with
		// getMilestone.
		mileStone_ = mileStone;
		this.notifyObservers(null);
	}
	
	@Override
	public void setStatus(String status)  {
		status_ = status; 
		this.notifyObservers(null);
	}
	
	@Override
	public void setWriteMileStone(File file) {
		// The absolute path is shown, for example "Writing: " followed by the full path of the
		// file.
		this.setMileStone("Writing: " + file.getAbsolutePath());
	}
			
	@Override
	public int getObserverCount()  { return observable_.getObserverCount(); }	
	@Override
	public void removeAllObservers()  { observable_.removeAllObservers(); }	

	@Override
	public void addObserver(IObserver observer)  { observable_.addObserver(observer); }
	
	@Override
	public void notifyObservers(UpdateChain chain)  {
		// A null chain starts a new one, and this ctrl is added so the observers can see where the
		// update came from.
		if(chain == null) {
			chain = new UpdateChain();
		}
		chain.add(this);
		observable_.notifyObservers(chain);
	}

	@Override
	public void removeObserver(IObserver observer)  { observable_.removeObserver(observer); }
	
	@Override
	public IOptionMgr getDocOptionMgr() {
		// Returns null when no database is set.
		if(this.isDbSet()) {
		  return db_.getDocOptionMgr();
		}
		return null;
	}
} // end class
