package com.seltatro.dbwrenchnb.server.forward;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.display.status.IStatusDisplayer;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.metaData.IMetaDataCtrl;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.script.JdbcScriptCtrl;
import com.seltatro.dbwrench.script.builder.DatabaseScriptBuilder;
import com.seltatro.dbwrench.script.svrSync.ISvrSyncCtrl;
import com.seltatro.dbwrench.script.svrSync.PsqlSvrSyncCtrl;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.db.worker.meta.RevEngWorker;
import com.seltatro.util.FileHelper;

import javax.swing.JButton;

//  ***********************************************************
//  CLASS DESCRIPTION
//   Controls the execution of the Forward Engineer process
//
//   Other related classes:
//      RevEngWorker - does the actual work of reverse engineering
//
//  WORKFLOW:
//     For Generic Server Databases the script is built by comparing
//      the design Database against an empty Database
//
//     For other Server Databases the following tasks are performed
//      1. reverse engineer the current server database ---> a revEngDb
//         "RevEngWorker" does this in the background
//      2. build the difference script from revEngDb to the design Database
//      3. hand the script to the IScriptClient
//
//  ***********************************************************
public class ForEngCtrl implements IObservable, IObserver, IThreadObserver {

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // SINGLETON PATTERN
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  public static ForEngCtrl getInstance() {
    return instance__;
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++
  // PRIVATE CONSTRUCTOR prevents multiple instances
  //+++++++++++++++++++++++++++++++++++++++++++++++++++
  private ForEngCtrl() {
  }

  public ITestResult getRecalculateResult() {
    return recalcResult_;
  }

  public void setDisabledButton(JButton btn) {      
    disabledBtn = btn;
  }

  public void setStatusDisplayer(IStatusDisplayer statusDisplayer) {
    this.statusDisplayer = statusDisplayer;
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++  
  // PUBLIC METHODS
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  //-----------------------------------------------------------
  //  METHOD DESCRIPTION
  //   this will start the recalculation process.  For generic
  //     databases the script is built at once and passed to the
  //     scriptClient; otherwise the server database is reverse
  //     engineered first in the background
  //  INPUT
  //    config - JdbcConfig to recalculate on
  //    scriptClient - IScriptClient
  //    designDb - the current design Database
  //-----------------------------------------------------------
  public void startRecalculate(JdbcConfig config, IScriptClient scriptClient, Database designDb) {
    setConfig(config);
    setDesignDb(designDb);
    this.scriptClient = scriptClient;

    // assume the worse
    recalcResult_ = new DataEntryResult(true, INCOMPLETE_RESULT,
            "ForEngCtrl.recalc just started");

    Database revEngDb = null;
    // Generic configs diff against an empty Database, so the script recreates every design object;
    // no server round trip is made.
    if(config.isGeneric()) {
      // recalculate based on empty Database
      revEngDb = new Database(designDb.getName());
      IScript script = buildScript(revEngDb, "ForEngCtrl.recalced generic script");
      // The generic path hands the script over at once, while the other path does so only later
      // from threadDone.
      scriptClient.setForEngScript(script);
    } else {
      // make a recalculated design DB from the reverse engineered database
      startRevEng();
    }
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // PRIVATE METHODS
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  private IScript buildScript(Database revEngDb, String scriptTypeMsg) {
    IScript script = DatabaseScriptBuilder.getEmptyScript();
    DatabaseScriptBuilder bldr = getScriptBldr();
    script = (IScript) bldr.getStep(revEngDb, designDb);
    recalcResult_ = new DataEntryResult(true,  SCRIPT_GENERATED, scriptTypeMsg);
    return script;
  }

  //------------------------------------------------------------
  // returns the string for confirmation and backup msg box
  //------------------------------------------------------------
  public String getBackupWarningStr(JdbcConfig config, IScript script, String dbNm) {
    setConfig(config);
    String backupMsg = App.getRes("engineer.forward.backup.data.msg");
    String msg = App.getRes("engineer.forward.confirm.msg");  
    String dbLabel = App.getRes("database.label");
    String serverLabel = FileHelper.getRes("server.label");
    // get data loss warning string
    JdbcScriptCtrl scriptCtrl = new JdbcScriptCtrl();
    String dataLossStr = scriptCtrl.getDataLossWarning(script);
    String dataTruncationWarning = getDataTruncationWarning();
    // Order of the message: backup notice, then any data loss, then any truncation warning, then
    // the confirm question with database and server.
    StringBuffer sb = new StringBuffer(backupMsg + "\n");
    // getDataLossWarning must not return null here, since length() is called on it.
    if(dataLossStr.length() > 0) {
      sb.append("\n" + dataLossStr);
    }
    if (dataTruncationWarning != null) {
        sb.append("\n" + dataTruncationWarning + "\n");
    }
    sb.append("\n" + msg + "? \n");
    sb.append("(" + dbLabel + ": " + dbNm + ",     ");
    sb.append(serverLabel + ": " + config.getServer() + ")");
    return sb.toString();
  }

  public String getDataTruncationWarning() {
    return truncationWarning_;
  }

  public String getStatusMsg() {
    return statusMsg_;
  }

  //-------------------------------------------------------------------------
  // PRIVATE METHODS
  //-------------------------------------------------------------------------
  private void setConfig(JdbcConfig config) {
    this.config = config;
  }
  private void setDesignDb(Database db) {
    designDb = db;
  }

  private DatabaseScriptBuilder getScriptBldr() {
    DatabaseScriptBuilder bldr = new DatabaseScriptBuilder(config);
    DbUser user = App.getUser();
    IOptionMgr forEngOptionMgr = user.getOptionMgr("forward.engineer.option.mgr");
    bldr.setForEngOptMgr(forEngOptionMgr);
    // Table drops are allowed so the difference script can remove tables that exist only on the
    // server.
    bldr.setAllowTableDrop(true);
    return bldr;
  }

  private void resetCounters() {
    tableCount_ = 0;
    fkCount_ = 0;
    procCount_ = 0;
  }

  private void startRevEng() {
    IMetaDataCtrl metaDataCtrl = config.getMetaDataCtrl();
    
    // get metaDataCtrl used across both RevEngWorker and ForEngCtrl 
    metaDataCtrlOverall_ = metaDataCtrl;
    // This controller is registered as an observer so update() can count milestones while the
    // worker runs.
    metaDataCtrlOverall_.addObserver(this); // listen for milestones
    
    // Counters must be zeroed before each run or the status messages would keep counting from the
    // last run.
    resetCounters(); // reset to 0
    RevEngWorker revEngWorker = new RevEngWorker();
    revEngWorker.setForRevSync(false);
    revEngWorker.setDisabledButton(disabledBtn);
    revEngWorker.setStatusDisplayer(statusDisplayer);
    // This controller is passed as the thread observer, so threadDone runs once the worker
    // finishes.
    revEngWorker.startRevEng(config, metaDataCtrlOverall_, this);
  }

  public ITestResult getWasExecuted(IStep step) {
    boolean stepExec = step.getWasExecuted();
    ITestResult result;
    if(stepExec) {
      result = new DataEntryResult(true, "Warning - Script Previously Executed",
           "This script has already been executed.\n" +
           "Are you sure you want to execute it again?");
    } else {
      result = new DataEntryResult(false, "Script not been executed", "Script not been executed");
    }
    return result;
  }

  //-----------------------------------------------------------------------
  // METHOD DESCRIPTION
  //   if the server has a sync controller, reverse engineer the server
  //    database in the background; otherwise nothing is done
  //-----------------------------------------------------------------------
  public void checkDbSynced(JdbcConfig config, Database designDb) {
    ISvrSyncCtrl svrSyncCtrl = config.getSvrSyncCtrl();
    if(svrSyncCtrl != null) {
      statusMsg_ = "Checking for automatically created objects...";
      // Passing null makes notifyObservers build a fresh chain, so observers can read the new
      // statusMsg_.
      notifyObservers(null);      
      setConfig(config);
      setDesignDb(designDb);
      RevEngWorker revEngWorker = new RevEngWorker();
      revEngWorker.setForRevSync(true);
      revEngWorker.setDisabledButton(disabledBtn);
      revEngWorker.setStatusDisplayer(statusDisplayer);
      // This reuses metaDataCtrlOverall_ from the last startRevEng, so it is null if
      // startRecalculate has not reverse engineered before.
      revEngWorker.startRevEng(config, metaDataCtrlOverall_, this);
    }

  }

  //--------------------------------------------------------
  // METHOD DESCRIPTION
  //   SERVER reverse enginering is complete
  //--------------------------------------------------------
  private void buildScript(Database revEngDb) {
    IScript script = DatabaseScriptBuilder.getEmptyScript();
    // A null revEngDb makes the client still receive a script, but an empty one, and recalcResult_
    // stays incomplete.
    if (revEngDb != null) {
      script = buildScript(revEngDb, "ForEngCtrl.recalced script");
    }
    scriptClient.setForEngScript(script);
  }

  //---------------------------------------------------------
  // METHOD DESCRIPTION
  //    compare the server database with the design and offer to
  //    sync the automatically created items
  //---------------------------------------------------------
  private void syncAutoCreatedItems(Database revEngDb) {
    ISvrSyncCtrl svrSyncCtrl = config.getSvrSyncCtrl();
    svrSyncCtrl.setSvrDb(revEngDb);
    ITestResult isSyncResult = svrSyncCtrl.isDbInSync(designDb);
    if(!isSyncResult.getPassed()) {
       // The user decides; on "no" the design is left out of sync with the server.
       boolean doSync = GuiMessageHelper.showYesNoMsg(null, isSyncResult.getSummary(),
                 isSyncResult.getDetail());
       if(doSync) {
        svrSyncCtrl.syncAll(designDb);
       }
    }
    // PostgreSQL
    if (config.getDbmsId() == 1) {
       PsqlSvrSyncCtrl psqlSvrSyncCtrl = (PsqlSvrSyncCtrl) svrSyncCtrl;
       psqlSvrSyncCtrl.removeObsoleteDesignSeqs(designDb);
    }

    statusMsg_ = StrHelper.READY_STR;
    notifyObservers(null);    
  }


  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // IObserver methods
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // update information from the meta data controller
   @Override
  public void update(UpdateChain chain) {
    // Only notifications from the meta data controller update the counts; other chains are
    // ignored.
    if(chain.hasInteface(IMetaDataCtrl.class.getName())) {
       updateRevEngStatus();
    }
  }

  //-----------------------------------------------------------------
  // METHOD DESCRIPTION
  //  used to show the status of the recalculation milestones
  //-----------------------------------------------------------------
  private void updateRevEngStatus() {
    String mileStone = metaDataCtrlOverall_.getMilestoneDesc();
    String prefix = "Analyzing Server Database: Analyzed ";
    
    // Cleared first so a milestone that matches no known type leaves an empty status and sends no
    // notification.
    statusMsg_ = "";
    boolean refresh = false;
    
    // A null milestone returns early, with the status already cleared and observers not told.
    if (mileStone == null) {
        return;
    }

    // The checks are not exclusive; if one milestone matches several types, the last match sets
    // the message.
    if(mileStone.indexOf("Added table") >= 0) {
      tableCount_++;
      statusMsg_ = prefix + tableCount_ + " tables...";
      refresh = true;
    }
    if(mileStone.indexOf("Added foreign key") >= 0) {
       fkCount_++;
       statusMsg_ = prefix + fkCount_ + " foreign keys...";
       refresh = true;
    }
    if(mileStone.indexOf("Added Proc") >= 0) {
       procCount_++;
       statusMsg_ = prefix + procCount_ + " procedures...";
       refresh = true;
    }
    if (refresh) {
        notifyObservers(null);    
    }
  }

  
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // IObservable methods
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  public int getObserverCount() {
    return observable_.getObserverCount();
  }

  public void removeAllObservers() {
    observable_.removeAllObservers();
  }

  public void addObserver(IObserver observer) {
    observable_.addObserver(observer);
  }

  public void notifyObservers(UpdateChain chain) {
      if (chain == null) {
          chain = new UpdateChain();
      }
      // This controller is added to the chain so observers can tell where the update came from.
      chain.add(this);
      observable_.notifyObservers(chain);

  }

  public void removeObserver(IObserver observer) {
    observable_.removeObserver(observer);
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // IThreadObserver methods
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  public void threadDone(SwingWorker threadWorker) {
    RevEngWorker worker = (RevEngWorker) threadWorker;
    Database revEngDb = worker.getRevEngDb();    
    // The worker's sync flag chooses the branch: syncing auto-created items or building the
    // forward script.
    if(worker.getForRevSync()) {
      syncAutoCreatedItems(revEngDb);
    } else {
      buildScript(revEngDb);      
    }
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++  
  // VARIABLES
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++  
  private static ForEngCtrl instance__ = new ForEngCtrl();
  private JdbcConfig config;
  private Database designDb;
  private String truncationWarning_;
  private BasicObservable observable_ = new BasicObservable();
  private int tableCount_ = 0;
  private int fkCount_ = 0;
  private int procCount_ = 0;
  private String statusMsg_ = "";
  private IMetaDataCtrl metaDataCtrlOverall_; // the metaDataCtrl shared with the RevEngWorker
  private ITestResult recalcResult_;
  private JButton disabledBtn;  
  private IStatusDisplayer statusDisplayer;  
  private IScriptClient scriptClient;

  /**
   * Result summaries used in recalcResult_; callers can compare getSummary against these.
   */
  public final static String INCOMPLETE_RESULT = "Incomplete Result";
  public final static String SCRIPT_GENERATED = "Script Generated";
  public final static String SCRIPT_GENERATION_FAILED = "Script Generation Failed";

}
