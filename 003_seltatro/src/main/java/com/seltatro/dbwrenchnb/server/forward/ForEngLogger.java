/*
 * Writes the plain and error messages of a JdbcScriptCtrl to a shared NetBeans output tab named by
 * FOR_ENG_LOG_NM. setScriptCtrl registers the logger as that controller's log subscriber, and each
 * notifyInfoReady then pulls the current messages and prints them.
 */
package com.seltatro.dbwrenchnb.server.forward;

import com.seltatro.coreclasses.notification.ISubscriber;
import com.seltatro.dbwrench.script.JdbcScriptCtrl;
import com.seltatro.dbwrenchnb.nb.NbUtil;

import java.io.IOException;

import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;

public class ForEngLogger implements ISubscriber {
   private static ForEngLogger instance__ = new ForEngLogger();
   private JdbcScriptCtrl scriptCtrl_;
   /**
    * Passing false asks IOProvider to reuse an existing tab with this name rather than open a new
    * one.
    */
   private InputOutput io_ = IOProvider.getDefault().getIO(FOR_ENG_LOG_NM, false);
   public final static String FOR_ENG_LOG_NM = "Forward Engineer Log";

   private ForEngLogger() {
   }

   public static ForEngLogger getInstance(){
      return instance__;
   }

   /**
    * Must be called before any notification arrives, since makeLogEntry reads from scriptCtrl_
    * without a null check.
    */
   public void setScriptCtrl(JdbcScriptCtrl scriptCtrl){
      scriptCtrl_ = scriptCtrl;
      scriptCtrl_.setLogSubscriber(this);
   }

   public void clear(){
      try {
         io_.getOut().reset();
      }
      catch (IOException ex) {
         NbUtil.logMsg("ForEngLogger.error: " + ex.getMessage());
      }
   }

   private void makeLogEntry(){
      String plainMsg = scriptCtrl_.getPlainMsg();
      String errorMsg = scriptCtrl_.getErrorMsg();

      // Either message may be null; each is printed only when present, and error text goes to the
      // error stream between separator lines.
      if (plainMsg != null){
         log(io_.getOut(), plainMsg);
      }
      if (errorMsg != null){
         OutputWriter errOut = io_.getErr();
         log(errOut, "===========================================================");
         log(errOut, errorMsg);
         log(errOut, "===========================================================");
      }
   }

   private void log(OutputWriter out, String msg){
      out.println(msg);
      out.close();
      io_.select();
   }

   @Override
   public void notifyInfoReady() {
      makeLogEntry();
   }
}
