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
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.metaData.IMetaDataCtrl;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.script.JdbcScriptCtrl;
import com.seltatro.dbwrench.script.builder.DatabaseScriptBuilder;
import com.seltatro.dbwrench.script.svrSync.ISvrSyncCtrl;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.db.worker.meta.RevEngWorker;
import com.seltatro.dbwrenchnb.lifecycle.db.DbSaveChecker;
import com.seltatro.util.FileHelper;

import javax.swing.JButton;

/**
 * Forward engineering controller.
 *
 * <ol>
 * <li>Does reverse engineering for the server database.
 * <li>Does comparison between the server and design databases.
 * <li>Generates either a diff script(if database is known) or a generic script(if
 * database is not known).
 * </ol>
 */

public class ForEngCtrl
      implements IObservable, IObserver, IThreadObserver {
   /**
    * Single shared controller; every caller gets this instance, so the config, design database,
    * counters and script client are those of the most recent call.
    */
   private static ForEngCtrl      instance__   = new ForEngCtrl();
   private JdbcConfig             config;
   private Database               designDb;
   private String                 truncationWarning_;
   private BasicObservable        observable_  = new BasicObservable();
   private int                    tableCount_  = 0;
   private int                    fkCount_     = 0;
   private int                    procCount_   = 0;
   private String                 statusMsg_   = "";
   private IMetaDataCtrl          metaDataCtrlOverall_;
   private ITestResult            recalcResult_;
   private JButton                disabledBtn;
   private IStatusDisplayer       statusDisplayer;
   private IScriptClient          scriptClient;
   /**
    * Titles of recalcResult_: INCOMPLETE_RESULT from the start of startRecalculate until a script
    * is built, then SCRIPT_GENERATED.
    */
   final public static String     INCOMPLETE_RESULT         = "Incomplete Result";
   final public static String     SCRIPT_GENERATED          = "Script Generated";
   final public static String     SCRIPT_GENERATION_FAILED  = "Script Generation Failed";
   /**
    * True only between checkDbSynced starting its worker and threadDone handling it; it makes
    * threadDone sync auto-created objects instead of building a script.
    */
   private boolean                doRevSync;

   private ForEngCtrl() {
   }

   public static ForEngCtrl getInstance(){
      return instance__;
   }
   public ITestResult getRecalculateResult() {
      return recalcResult_;
   }

   public void setDisabledButton(JButton btn){
      disabledBtn = btn;
   }

   public void setStatusDisplayer(IStatusDisplayer statusDisplayer){
      this.statusDisplayer = statusDisplayer;
   }

   /**
    * Recalculate the differences between the design database and the reverse engineered
    * server database.
    *
    * If the config is generic, a generic script is built on the current thread.
    *
    * Otherwise the reverse engineering is done in a worker thread and the script
    * building is done in the threadDone method once the worker is done.
    *
    * @param config JdbcConfig of the currently selected database connection/config.
    * @param scriptClient Client that receives the generated script.
    * @param designDb Design database.
    */
   public void startRecalculate(JdbcConfig config, IScriptClient scriptClient, Database designDb) {
      setConfig(config);
      // Runs before setDesignDb and before any script is built, so the design passed in is the one
      // compared.
      new DbSaveChecker().checkAutoSave();
      setDesignDb(designDb);
      this.scriptClient = scriptClient;

      // Use INCOMPLETE status message until the script is built.
      recalcResult_ = new DataEntryResult(true, INCOMPLETE_RESULT, "ForEngCtrl.recalc just started");
      Database productionDb = null;

      // Generic configs have no server to read, so an empty database with the design's name stands
      // in as the production side and the script is handed over at once.
      if (config.isGeneric()){
         productionDb = new Database(designDb.getName());
         IScript script = buildScript(productionDb, "ForEngCtrl.recalced generic script");
         scriptClient.setForEngScript(script);
      }else{
         startRevEng();
      }
   }

   private IScript buildScript(Database productionDb, String scriptTypeMsg){
      // Build an initial empty script.
      IScript script = DatabaseScriptBuilder.getEmptyScript();

      DatabaseScriptBuilder builder = getScriptBldr();
      // The empty script above is replaced by the builder's step; the result is marked generated
      // only after this returns, so an exception leaves the incomplete result in place.
      script = (IScript)builder.getStep(productionDb, designDb);

      recalcResult_ = new DataEntryResult(true, SCRIPT_GENERATED, scriptTypeMsg);
      return script;
   }

   /**
    * Get backup warning message.  This is the warning that the user must first backup his
    * production database before generating it.
    *
    * @param config JdbcConfig of the currently selected database connection/config.
    * @param script Script to execute on database.
    * @param dbNm Name of database to be forward-engineered.
    * @return String message related to backup warning.
    */
   public String getBackupWarningStr(JdbcConfig config, IScript script, String dbNm){
      setConfig(config);
      String backupMsg = App.getRes("engineer.forward.backup.data.msg");
      String msg = App.getRes("engineer.forward.confirm.msg");
      String dbLabel = App.getRes("database.label");
      String serverLabel = FileHelper.getRes("server.label");
      String dataLossStr = "";

      JdbcScriptCtrl scriptCtrl = new JdbcScriptCtrl();
      dataLossStr = scriptCtrl.getDataLossWarning(script);
      String dataTruncationWarning = getDataTruncationWarning();
      StringBuffer sb = new StringBuffer(backupMsg + "\n");
      // The data loss text is only appended when non-empty, and truncation only when set; the
      // confirmation question and the database and server names always close the message.
      if (dataLossStr.length() > 0){
         sb.append("\n" + dataLossStr);
      }
      if (dataTruncationWarning != null){
         sb.append("\n" + dataTruncationWarning + "\n");
      }
      sb.append("\n" + msg + "? \n");
      sb.append("(" + dbLabel + ": " + dbNm + ",     ");
      sb.append(serverLabel + ": " + config.getServer() + ")");

      return sb.toString();
   }

   public String getDataTruncationWarning(){
      return truncationWarning_;
   }

   public String getStatusMsg(){
      return statusMsg_;
   }

   private void setConfig(JdbcConfig config){
      this.config = config;
   }

   private void setDesignDb(Database db){
      designDb = db;
   }
   private DatabaseScriptBuilder getScriptBldr(){
      // Get builder with template based on adapter type.
      DatabaseScriptBuilder builder = new DatabaseScriptBuilder(config);
      DbUser user = App.getUser();

      // Get option manager for forward engineering.  Set into builder.
      IOptionMgr forEngOptionMgr = user.getOptionMgr("forward.engineer.option.mgr");
      builder.setForEngOptMgr(forEngOptionMgr);
      // Table drops are always allowed here, so a generated diff may drop server tables that the
      // design lacks.
      builder.setAllowTableDrop(true);
      return builder;
   }

   private void resetCounters(){
      tableCount_ = 0;
      fkCount_ = 0;
      procCount_ = 0;
   }

   /**
    * Reverse engineer the server database in a worker thread.
    * Allows status update while reverse engineering is done.
    */
   private void startRevEng(){
      // Kept in a field because updateRevEngStatus reads milestones from it and checkDbSynced
      // reuses it for its own worker.
      IMetaDataCtrl metaDataCtrl = config.getMetaDataCtrl();
      metaDataCtrlOverall_ = metaDataCtrl;
      // This controller is added as an observer on each call; the shown code never removes it.
      metaDataCtrlOverall_.addObserver(this);

      // Counters restart for each run so status messages count only objects of this reverse
      // engineering.
      resetCounters();

      // Worker is given the button that is disabled while it runs.
      RevEngWorker revEngWorker = new RevEngWorker();
      revEngWorker.setForRevSync(false);
      revEngWorker.setDisabledButton(disabledBtn);
      revEngWorker.setStatusDisplayer(statusDisplayer);
      revEngWorker.startRevEng(config, metaDataCtrlOverall_, this);
   }

   /**
    * Check whether the current script has already been executed.
    * If so, it will return a result containing the warning
    * message and confirmation that the user wants to continue.
    *
    * @param step  Script to be checked.
    * @return Result containing relevant message(s).
    */
   public ITestResult getWasExecuted(IStep step){
      ITestResult result;
      boolean stepExec = step.getWasExecuted();
      if (stepExec){
         result = new DataEntryResult(true, "Warning - Script Previously Executed",
               "This script has already been executed.\nAre you sure you want to execute it again?");
      }else{
         result = new DataEntryResult(false, "Script not been executed", "Script not been executed");
      }
      return result;
   }

   /**
    * Check if all objects that may have been created in the server database are in synch with
    * the design database.  Typically, foreign key constraints, or triggers for child databases
    * are created "automatically" by the RDBMS engines.  This check performs that task.
    * 
    * @param config JdbcConfig of the currently selected database connection/config.
    * @param designDb Design database.
    */
   public void checkDbSynced(JdbcConfig config, Database designDb) {
      ISvrSyncCtrl svrSyncCtrl = config.getSvrSyncCtrl();
      if (svrSyncCtrl != null) {
         statusMsg_ = "Checking for automatically created objects...";
         notifyObservers(null);

         setConfig(config);
         setDesignDb(designDb);
         RevEngWorker revEngWorker = new RevEngWorker();
         revEngWorker.setForRevSync(false);
         // Set before the worker starts so threadDone, which may run as soon as the worker
         // finishes, takes the sync branch.
         doRevSync = true;
         revEngWorker.setDisabledButton(disabledBtn);
         revEngWorker.setStatusDisplayer(statusDisplayer);
         // Uses the metadata control from the last startRevEng; if no recalculation has run yet
         // this is still null.
         revEngWorker.startRevEng(config, metaDataCtrlOverall_, this);
      }
   }

   private void buildScript(Database revEngDb){
      // Build an initial empty script.
      IScript script = DatabaseScriptBuilder.getEmptyScript();
      // A null reverse engineered database yields the empty script, and the result stays
      // incomplete because the other buildScript is not called.
      if (revEngDb != null){
         script = buildScript(revEngDb, "ForEngCtrl.recalced script");
      }
      // The client always receives a script, even when reverse engineering produced nothing.
      scriptClient.setForEngScript(script);
   }

   private void syncAutoCreatedItems(Database revEngDb) {
      ISvrSyncCtrl svrSyncCtrl = config.getSvrSyncCtrl();
      // Needs a non-null sync control; checkDbSynced only starts the worker when one exists, and
      // syncAutoCreatedItems reads it again from the config.
      svrSyncCtrl.setSvrDb(revEngDb);
      svrSyncCtrl.syncAll(designDb);
      statusMsg_ = StrHelper.READY_STR;
      notifyObservers(null);
   }

   /**
    * Update the status to be displayed to user while reverse engineering is being done.
    *
    * @param chain Update chain of the objects sending the update.
    */
   @Override
   public void update(UpdateChain chain) {
      if (chain.hasInteface(IMetaDataCtrl.class.getName())){
         updateRevEngStatus();
      }
   }

   /**
    * Update the status to be displayed to the user if we are currently reverse engineering.
    */
   private void updateRevEngStatus(){
      String mileStone = metaDataCtrlOverall_.getMilestoneDesc();
      String prefix = "Analyzing Server Database: Analyzed ";
      // Cleared first, so a milestone matching none of the texts leaves an empty status without
      // notifying observers.
      statusMsg_ = "";
      boolean refresh = false;

      if (mileStone == null){
         return;
      }
      // Checks are independent; if a milestone text contains several markers, each counter rises
      // and the last match sets the message.
      if (mileStone.indexOf("Added table")>=0) {
         ++tableCount_;
         statusMsg_ = prefix + tableCount_ + " tables...";
         refresh = true;
      }
      if (mileStone.indexOf("Added foreign key")>=0) {
         ++fkCount_;
         statusMsg_ = prefix + fkCount_ + " foreign keys...";
         refresh = true;
      }
      if (mileStone.indexOf("Added Proc")>=0) {
         ++procCount_;
         statusMsg_ = prefix + procCount_ + " procedures...";
         refresh = true;
      }
      if (refresh){
         notifyObservers(null);
      }
   }

   @Override
   public int getObserverCount() {
      return observable_.getObserverCount();
   }

   @Override
   public void removeAllObservers() {
      observable_.removeAllObservers();
   }

   @Override
   public void addObserver(IObserver observer){
      observable_.addObserver(observer);
   }

   @Override
   public void notifyObservers(UpdateChain chain){
      // A null chain gets a fresh one; this controller is appended so observers can tell the
      // update came from here.
      if (chain == null){
         chain = new UpdateChain();
      }
      chain.add(this);
      observable_.notifyObservers(chain);
   }

   @Override
   public void removeObserver(IObserver observer){
      observable_.removeObserver(observer);
   }

   /**
    * Called when the worker thread has completed the reverse engineering of the server
    * database.  It can then build the database script.
    *
    * @param threadWorker Thread worker that reverse engineered the server database.
    */
   @Override
   public void threadDone(SwingWorker threadWorker){
      RevEngWorker worker = (RevEngWorker)threadWorker;
      Database revEngDb = worker.getRevEngDb();
      // The flag is cleared after syncing so the next finished worker builds a script again.
      if (doRevSync) {
         syncAutoCreatedItems(revEngDb);
         doRevSync = false;
      }else{
         buildScript(revEngDb);
      }
   }
}
