package com.seltatro.nb8.lifecycle;

import com.seltatro.coreclasses.auth.lic.LicensingCtrl;
import com.seltatro.coreclasses.file.IFileUseMgr;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.dialog.CloseDialog;
import com.seltatro.coregui.nb.IWindowUtil;
import com.seltatro.coregui.panel.EulaPanel;
import com.seltatro.dbwrench.command.provider.Nb8ActionBuilderProvider;
import com.seltatro.dbwrench.element.CollectorProvider;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchgui.panel.lic.LicensingUI_Ctrl;
import com.seltatro.dbwrenchnb.action.edit.EditorActionFactory;
import com.seltatro.dbwrenchnb.lifecycle.EditorFontInitializer;
import com.seltatro.dbwrenchnb.lifecycle.SetDb;
import com.seltatro.dbwrenchnb.menu.RecentFilesMenu;
import com.seltatro.dbwrenchnb.menu.UndoRedoToolbar;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.nb.NbWindowUtil;
import com.seltatro.nb8.action.file.OpenSqlFileDispatch;
import com.seltatro.nb8.action.table.ShowTableSqlActionBuilder;
import com.seltatro.sketch.support.clipboard.GlyphClipboard;

import org.openide.LifecycleManager;
import org.openide.modules.ModuleInstall;
import org.openide.windows.WindowManager;

/**
 * Module lifecycle hook: restored builds the user, the command chain and the UI setup, and closing
 * saves the open file.
 */
public class Installer extends ModuleInstall {

    private static boolean userLoaded__ = false;
    private DbUser user_;
    private static final String DEMARC = "**** ";
    private static final String MAIN_TITLE = "DbWrench Database Design and Synchronization";

    @Override
    public void restored() {
        // The user must be loaded before setCommandChain and initUI, since the license, EULA and
        // option reads use user_.
        loadDbUser();
        setCommandChain();
        setWindowUtil();
        // does alot of stuff, and initializes after UI is top showing
        initUI();
        initShowSqlActions();
    }

    /*
     *   Treat this as the shutdown() hook
     */
    @Override
    public boolean closing() {
        // The super value is returned unchanged, so the save does not cancel the close.
        boolean superValue = super.closing();
        boolean useMultithreadedSave = false;
        // save to the last 'currently open' file
        SetDb.getInstance().checkSave(false);
        initEditorFont();
        return superValue;
    }

    // called before the MainWindow closes; checks whether the editor font is set
    private static void initEditorFont() {
        EditorFontInitializer fontInitializer = new EditorFontInitializer();
        fontInitializer.checkEditorFontSet();
    }

    private void exitApp() {
        LifecycleManager.getDefault().exit();
    }

    private void intentionalError() {
        String nullStr = null;
        nullStr.length();
    }

    private void loadDbUser() {
        // treat this like the load hook
        App.startup(null, 0);
        // need to get a handle to the user so we can call user.getOptionMgr(...)
        user_ = App.getUser();
        setRecentFileMenuMgr();
        DataTypeSvr dataTypeSvr_ = new DataTypeSvr(user_.getOptionMgr("data.type.opt.mgr"));
        StrHelper.getCsvList(dataTypeSvr_.getEnabledTypes());  // this causes CSV to load
        userLoaded__ = true;
    }

    private void initUI() {
        // Deferred until the main window is ready, because the title, license check and EULA
        // dialog all need it.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

            public void run() {
                WindowManager.getDefault().getMainWindow().setTitle(
                        MAIN_TITLE);
                UndoRedoToolbar.getInstance().setCommandChain(
                        CommandChainMgr.getInstance().getCommandChain());
                // check the license codes for various reasons
                validateCode();
                checkEula();
                initLogs();
            }
        });
    }

    private void setCommandChain() {
        CommandChainMgr.getInstance().setCommandChain(
                new CommandChain("ApplicationCmdChain"));
        // App and CommandChainMgr share one chain instance, which the undo toolbar also uses.
        App.setCommandChain(CommandChainMgr.getInstance().getCommandChain());
    }

    // Hands the NetBeans window queries and editor actions to the parts that open windows.
    private void setWindowUtil() {
        IWindowUtil windowUtil = NbWindowUtil.getInstance();
        CollectorProvider.getInstance().setWindowUtil(windowUtil);
        GlyphClipboard.getInstance().setWindowUtil(windowUtil);
        DbwCmdFactory.getInstance().setWindowUtil(windowUtil);
        App.setEditorActionFactory(EditorActionFactory.getInstance());
    }

    private void setRecentFileMenuMgr() {
        IFileUseMgr recentFileMenuMgr = getFileUserMgr();
        RecentFilesMenu.getInstance().setFileUseMgr(recentFileMenuMgr);
    }

    private void initLogs() {
    }

    /**
     * we will get the manager from the App object. We can think of it as a
     * get() only object, i.e. the FileUserMgr is created earlier in the
     * lifecycle
     */
    private IFileUseMgr getFileUserMgr() {
        return App.getFileUseMgr();
    }

    /*
     *  this called by restored(), and has code to validate license,
     *  and checks to see if the 'show the license panel', and does so
     */
    private void validateCode() {
        // each app need to call LicensingCtrl.getInstance().setCodeStore(user_)
        LicensingCtrl.getInstance().setCodeStore(user_);
        ITestResult result = LicensingUI_Ctrl.getInstance().hasOperableLicense();
        // exitApp returns control here, so the license panel check still runs after it.
        if (!result.getPassed()) {
            exitApp();
        }
        if (LicensingUI_Ctrl.getInstance().getShowLicensePanel()) {
            NbUtil.openActivateTc("LicenseInformationTopComponent");
        }
    }

    private void checkEula() {
        // need to check for EULA
        if (!user_.getEulaAccepted()) {
            EulaPanel eulaPanel = new EulaPanel(App.getEulaTextSvr(), user_);
            CloseDialog dlg = new CloseDialog(null, true, eulaPanel, false);
            eulaPanel.setParentDialog(dlg);
            dlg.setResizable(false);
            // The dialog is modal, so the code reads the acceptance only after the user closes it.
            dlg.setVisible(true);
            if (!eulaPanel.getEulaAccepted()) {
                exitApp();
            }
        }
    }

    private void initShowSqlActions() {
        Nb8ActionBuilderProvider actionBuilderProvider = Nb8ActionBuilderProvider.getInstance();
        actionBuilderProvider.setShowTableSqlActionBuilder(new ShowTableSqlActionBuilder());
        actionBuilderProvider.setOpenSqlFile(new OpenSqlFileDispatch());
    }

}
