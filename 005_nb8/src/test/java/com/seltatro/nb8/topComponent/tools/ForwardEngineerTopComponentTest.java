/*
 * Starts the application once in a fresh temporary folder, then drives the forward engineering
 * window in two tests. One test puts an unrelated step in the script manager, recalculates against
 * a generic PostgreSQL config and reads the generated script from the window's text area. The
 * other recalculates under that generic config and then makes a test server the current
 * connection, so the script and the connection differ when Execute Script is clicked. ScriptMgr,
 * SetDb and ConnMgr are reached through getInstance, so their state is shared by both tests.
 */
package com.seltatro.nb8.topComponent.tools;

import static org.junit.Assert.assertTrue;

import com.seltatro.coreclasses.interfaces.implementation.BasicStep;
import com.seltatro.dbwrench.TestServers;
import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.script.ScriptMgr;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.testData.DataGen;
import com.seltatro.dbwrenchnb.lifecycle.SetDb;
import com.seltatro.dbwrenchnb.server.forward.ForEngCtrl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The forward engineering window shows the script Recalculate builds, also when a step of an
 * earlier script is still the one picked in the script explorer.
 */
public class ForwardEngineerTopComponentTest {

    @BeforeClass
    public static void startApp() throws Exception {
        File appFolder = Files.createTempDirectory("nb-test").toFile();
        // The folder is passed with a trailing separator, as a directory prefix.
        App.setAppFolder(appFolder.getPath() + File.separator);
        App.startup(null, App.MODE_REGULAR);
    }

    /**
     * Depth first, returns the first JTextArea found anywhere below parent, or null, which would
     * make the test fail with a NullPointerException rather than an assertion message.
     */
    private static JTextArea scriptArea(Container parent) {
        for (Component c : parent.getComponents()) {
            JTextArea area = (c instanceof JTextArea) ? (JTextArea) c
                    : (c instanceof Container) ? scriptArea((Container) c) : null;
            if (area != null) {
                return area;
            }
        }
        return null;
    }

    @Test
    public void recalculateShowsTheDesignScript() {
        // Set before the window exists, so recalculation has to replace this selected step's text
        // with the design script.
        ScriptMgr.getInstance().setSelectedStep(new BasicStep("old step", "DROP TABLE old"));
        ForwardEngineerTopComponent tc = new ForwardEngineerTopComponent();

        ForEngCtrl.getInstance().startRecalculate(JdbcConfig.getGenericConfig("PostgreSql"), tc, DataGen.getDatabaseData());

        String text = scriptArea(tc).getText();
        // The whole script is the failure message, so a miss shows what was generated.
        assertTrue(text, text.contains("CREATE TABLE \"schemaA\".\"Car\""));
    }

    @Test
    public void executeRefusesTheScriptOfAnotherConnection() throws Exception {
        JdbcConfig server = TestServers.pg();
        ForwardEngineerTopComponent tc = UserAction.onEdt(() -> {
            SetDb.getInstance().setCheckSaveFlag(false);
            SetDb.getInstance().set(DataGen.getDatabaseData());
            ConnMgr.getInstance().setCurrentCfg(JdbcConfig.getGenericConfig("PostgreSql"));
            ForwardEngineerTopComponent t = new ForwardEngineerTopComponent();
            t.recalculate();
            // Switched only after recalculate, so the script was built for the generic config
            // while the current connection is the test server.
            ConnMgr.getInstance().setCurrentCfg(server);
            return t;
        });

        UserAction step = UserAction.click(UserAction.button(tc, "Execute Script"));
        Window dlg = step.dialog();
        // The message is read while the dialog still exists, then the dialog is disposed before
        // the click step is finished.
        String msg = UserAction.onEdt(() -> String.valueOf(UserAction.find(dlg, JOptionPane.class).getMessage()));
        UserAction.onEdt(dlg::dispose);
        step.finish();
        assertTrue(msg, msg.contains("another connection"));
    }
}
