/*
 * Runs one test through an ITestCtrl on a SwingWorker and reports the outcome to an
 * IThreadObserver. startTest stores the controller and observer, then calls execute.
 * doInBackground calls doTest and records a status id and a detail message. done then passes this
 * worker to threadDone, where the observer can read getStatusId and getDetailMsg.
 */
package com.seltatro.coregui.helper.threadWorker;

import com.seltatro.coreclasses.interfaces.ITestCtrl;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.coregui.panel.TestPanel;
import com.seltatro.util.LogUtil;

public class TestPanelWorker extends SwingWorker<Void,Void>{
    private ITestCtrl testCtrl;
    private IThreadObserver threadObserver;
    private int statusId;
    private String detailMsg;

    @Override
    protected Void doInBackground() throws Exception{
        try{
            testCtrl.doTest();
            // test passed
            statusId = 2;
            detailMsg = TestPanel.PASSED_STR;
        }
        catch(Exception e){
            // test failed
            statusId = 4;
            // The detail becomes the exception message, which may be null. Because every exception
            // from doTest is caught here, both fields are set on every run.
            detailMsg = e.getMessage();

        }
        return null;
    }

    protected void done(){
        super.done();
        threadObserver.threadDone(this);
    }

    public void startTest(ITestCtrl testCtrl,IThreadObserver threadObserver){
        this.testCtrl = testCtrl;
        this.threadObserver = threadObserver;
        try{
            execute();
        }
        catch(Exception ex){
            String errMsg = "RevEngWorker threw an exception: \n" + ex.getMessage();
            GuiMessageHelper.showGeneralAppErrMsg(null, errMsg);
            LogUtil.logErr(errMsg);
        }
    }

    public int getStatusId(){
        return statusId;
    }

    public String getDetailMsg(){
        return detailMsg;
    }

}
