/*
 * Writes forward-engineering messages from a JdbcScriptCtrl into a named tab of the NetBeans
 * output window. setScriptCtrl stores the controller and registers the single logger instance as
 * its log subscriber. The controller then calls notifyInfoReady, and the logger pulls the plain
 * and error messages from it and writes them out. setScriptCtrl must run before the first
 * notification, because makeLogEntry reads scriptCtrl_. clear empties the tab's output.
 */
package com.seltatro.dbwrenchnb.server.forward;

import com.seltatro.coreclasses.notification.ISubscriber;
import com.seltatro.dbwrench.script.JdbcScriptCtrl;
import com.seltatro.dbwrenchnb.nb.NbUtil;

import java.io.IOException;

import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;

/*============================================================================
 * CLASS DESCRIPTION
 *   This class displays forward engineering data in the output window
 *   It subscribe to the scriptCtrl which notifies it with a notifyInfoReady
 *        message.  It then retrieves the message
 *==========================================================================*/
public class ForEngLogger implements ISubscriber {

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // SINGLETON METHOD
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  public static ForEngLogger getInstance() {
    // The instance is created when the class loads, and every caller shares it, so only the
    // controller set most recently sends it messages.
    return instance__;
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // PUBLIC METHODS
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  public void setScriptCtrl(JdbcScriptCtrl scriptCtrl) {
    scriptCtrl_ = scriptCtrl;
    // Without this subscription, notifyInfoReady is never called and nothing is logged.
    scriptCtrl_.setLogSubscriber(this);
  }

  public void clear() {
    try {
      // Reset wipes what the tab already shows; if it fails, the error is only logged and the old
      // text stays.
      io_.getOut().reset();
    } catch (IOException ex) {
      NbUtil.logMsg("ForEngLogger.error: " + ex.getMessage());
    }
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // INTERNAL METHODS
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  private void makeLogEntry() {
    // Either message may be null, and each non-null one is written independently, so one
    // notification can produce plain output, error output, both, or nothing.
    String plainMsg = scriptCtrl_.getPlainMsg();
    String errorMsg = scriptCtrl_.getErrorMsg();
    
    if(plainMsg != null) {
      log(io_.getOut(), plainMsg);
    }
    if(errorMsg != null) {
      OutputWriter errOut = io_.getErr();
      // The separator lines frame the error text in the error stream, so it stands out from
      // ordinary output.
      log(errOut, "===========================================================");
      log(errOut, errorMsg);
      log(errOut, "===========================================================");
    }
    
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // UTILITY METHODS
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  private void log(OutputWriter out, String msg) {
    out.println(msg);  // make a log entry
    out.close(); // closing to write out

    // Selecting the tab after each line keeps the log visible while the script runs.
    io_.select();
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // ISubscriber methods
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
   @Override
  public void notifyInfoReady() {
    // The script controller calls this each time a new message is ready.
    makeLogEntry();
  }


  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // PRIVATE CONSTRUCTOR
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  private ForEngLogger() {
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // INSTANCE VARIABLES
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  private static ForEngLogger instance__ = new ForEngLogger();

  private JdbcScriptCtrl scriptCtrl_;

  /**
   * Passing false reuses an existing tab with the same name instead of opening a new one, so
   * repeated runs write to one log tab.
   */
  private InputOutput io_ = IOProvider.getDefault().getIO(FOR_ENG_LOG_NM, false);

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // CONSTANTS
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  public static final String FOR_ENG_LOG_NM = "Forward Engineer Log";

}
