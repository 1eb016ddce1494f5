package com.seltatro.dbwrench;

import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchnb.lifecycle.SetDb;
import com.seltatro.nb8.action.tools.PickConnection;

import java.awt.Container;
import java.io.File;

import javax.swing.JComboBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

/**
 * Base of the tests that need the program started, with its application folder in a temporary one.
 */
public abstract class StartedApp {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static PickConnection toolbarConn__;
    private static DbUser toolbarUser__;

    @BeforeClass
    public static void startApp() throws Exception {
        // Each class gets a fresh application folder inside its class temporary folder, which is
        // removed when the class ends.
        App.setAppFolder(tmp.newFolder("app").getPath() + File.separator);
        App.startup(null, App.MODE_REGULAR);
    }

    /**
     * The Connection combo of the toolbar. The program builds it once, after it has loaded its user,
     * and on each design load the combo makes its pick the current connection. The tests start the
     * program anew in each class, so the combo is built on first use for the user of this start and
     * let go when the class ends: a combo of an earlier start would keep the earlier user and set the
     * current connection behind the test's back.
     */
    public static JComboBox<?> connectionCombo() throws Exception {
        // The combo is built on the event thread. The user is kept so the same one can be detached
        // at class end, even if App's user changes.
        UserAction.onEdt(() -> {
            if (toolbarConn__ == null) {
                toolbarUser__ = App.getUser();
                toolbarConn__ = new PickConnection();
            }
        });
        return UserAction.find((Container) toolbarConn__.getToolbarPresenter(), "configCombo");
    }

    /** Opens the design as the program opens a new one (the design open before is not offered for saving). */
    public static void openDesign(Database design) throws Exception {
        UserAction.onEdt(() -> {
            // The save check is off only around set(), so later design loads ask again.
            SetDb.getInstance().setCheckSaveFlag(false);
            SetDb.getInstance().set(design);
            SetDb.getInstance().setCheckSaveFlag(true);
        });
    }

    /** The open design counts as saved, so a later test that opens a design is not asked to save it. */
    public static void designSaved() throws Exception {
        UserAction.onEdt(() -> SetDb.getInstance().clearDirty());
    }

    @AfterClass
    public static void dropConnectionCombo() {
        // The combo is detached from every observer it was given, so it no longer follows the next
        // class's user or connections.
        if (toolbarConn__ != null) {
            CentralLookup.getDefault().removeObserver(toolbarConn__);
            toolbarUser__.removeObserver(toolbarConn__);
            toolbarUser__.setJdbcConfigObserver(null);
            toolbarConn__ = null;
        }
    }
}
