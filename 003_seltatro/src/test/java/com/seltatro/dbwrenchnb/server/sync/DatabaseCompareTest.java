package com.seltatro.dbwrenchnb.server.sync;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seltatro.coreclasses.dataEntry.CompareResult;
import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrenchgui.sub.editor.DbwEditor;
import com.seltatro.dbwrenchgui.sync.RevSyncCtrl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import junit.extensions.jfcunit.JFCTestHelper;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * Database Compare against a PostgreSQL server (system properties seltatro.test.pg.url, .user and
 * .password; skipped without them): Difference Details of a column whose length changed on the
 * server shows the server value and the design value.
 */
public class DatabaseCompareTest extends StartedApp {

    private final String sch_ = "dbwt_cmp_" + System.nanoTime() % 1000000;
    private final String col_ = sch_ + "_label";
    private JdbcConfig cfg_;

    @Test
    public void differenceDetailsShowsBothValues() throws Exception {
        String url = System.getProperty("seltatro.test.pg.url");
        Assume.assumeTrue("no seltatro.test.pg.url", url != null && url.length() > 0);
        Matcher m = Pattern.compile("jdbc:postgresql://([^:/]+)(?::(\\d+))?/([^?;]+).*").matcher(url);
        assertTrue(url, m.matches());
        cfg_ = new JdbcConfig("PostgreSql", m.group(1), m.group(3), "", System.getProperty("seltatro.test.pg.user"),
                System.getProperty("seltatro.test.pg.password"), m.group(2) != null ? Integer.parseInt(m.group(2)) : 5432,
                "org.postgresql.Driver");
        run("CREATE SCHEMA " + sch_, "CREATE TABLE " + sch_ + ".item (" + col_ + " varchar(80))");
        LookupUtil.postDb(cfg_.getMetaDataCtrl().reverseEngineer());
        run("ALTER TABLE " + sch_ + ".item ALTER COLUMN " + col_ + " TYPE varchar(100)");
        ConnMgr.getInstance().setCurrentCfg(cfg_);

        RevSyncTopComponent tc = RevSyncTopComponent.getDefault();
        JTable grid = (JTable) find(tc, "grid");
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(tc, "btnRefresh")).doClick());
        int[] row = {-1};
        for (int i = 0; i < 600 && row[0] < 0; i++) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> row[0] = changedRow(grid));
        }
        assertTrue("no Changed row for the column", row[0] >= 0);
        SwingUtilities.invokeAndWait(() -> grid.setRowSelectionInterval(row[0], row[0]));
        SwingUtilities.invokeLater(() -> button(tc, "Difference Details").doClick());
        JDialog dlg = null;
        for (int i = 0; i < 50 && dlg == null; i++) {
            Thread.sleep(200);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, "textPanelA") != null) {
                    dlg = (JDialog) w;
                }
            }
        }
        assertNotNull("Difference Details opened no dialog", dlg);
        String svr = text(dlg, "textPanelA");
        String design = text(dlg, "textPanelB");
        final JDialog shown = dlg;
        SwingUtilities.invokeAndWait(() -> shown.dispose());
        assertTrue(svr, svr.contains("Length: 100"));
        assertTrue(design, design.contains("Length: 80"));
    }

    @After
    public void dropSchema() throws Exception {
        if (cfg_ != null) {
            run("DROP SCHEMA IF EXISTS " + sch_ + " CASCADE");
        }
    }

    private int changedRow(JTable grid) {
        int nm = grid.getColumn(RevSyncCtrl.OBJ_NM_HDR).getModelIndex();
        int summary = grid.getColumn("Summary").getModelIndex();
        for (int r = 0; r < grid.getRowCount(); r++) {
            if (String.valueOf(grid.getModel().getValueAt(r, nm)).contains(col_)
                    && CompareResult.SUMMARY_CHANGED.equals(grid.getModel().getValueAt(r, summary))) {
                return r;
            }
        }
        return -1;
    }

    private static Component find(Container c, String name) {
        return new JFCTestHelper().findNamedComponent(name, c, 0);
    }

    private static String text(Container c, String name) {
        return ((DbwEditor) find(c, name)).getText();
    }

    private static AbstractButton button(Container c, String text) {
        for (Component comp : c.getComponents()) {
            if (comp instanceof AbstractButton && text.equals(((AbstractButton) comp).getText())) {
                return (AbstractButton) comp;
            }
            AbstractButton b = comp instanceof Container ? button((Container) comp, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private void run(String... sqls) throws Exception {
        Connection conn = ConnectionFactory.getConnection(cfg_);
        try {
            Statement stmt = conn.createStatement();
            for (String sql : sqls) {
                stmt.execute(sql);
            }
            stmt.close();
        } finally {
            ConnectionFactory.close(conn);
        }
    }
}
