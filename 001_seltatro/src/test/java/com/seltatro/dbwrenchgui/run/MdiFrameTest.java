package com.seltatro.dbwrenchgui.run;

import static com.seltatro.dbwrench.TestServers.run;
import static com.seltatro.dbwrench.UserAction.find;
import static com.seltatro.dbwrench.UserAction.onEdt;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.TestServers;
import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.command.AddNewTableGlyph;
import com.seltatro.dbwrenchgui.panel.ReverseEngineerPanel;

import java.awt.Frame;
import java.awt.Point;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The standalone main window as its main method starts it: Edit › Undo takes back a table added on
 * the diagram, and Tools › Reverse Engineer opens the model it reads from a PostgreSQL server (given
 * by seltatro.test.pg.url, seltatro.test.pg.user and seltatro.test.pg.password; skipped without).
 */
public class MdiFrameTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static MdiFrame mdi_;

    @BeforeClass
    public static void startMdiFrame() throws Exception {
        // The app folder sits under the temporary folder, so the user data this test saves stays
        // there.
        App.setAppFolder(tmp.getRoot().getPath() + File.separator);
        // App must be started before getUser is called below.
        App.startup(null, App.MODE_REGULAR);
        // The user accepted the EULA at an earlier start.
        App.getUser().setEulaAccepted(true);
        App.getUser().save();
        // main returns no reference to the window, so the loop finds it among the open frames.
        MdiFrame.main(new String[0]);
        // Without a visible MdiFrame, mdi_ stays null and every test fails on it.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof MdiFrame && frame.isVisible()) {
                mdi_ = (MdiFrame) frame;
            }
        }
    }

    @AfterClass
    public static void closeMdiFrame() {
        // The one window serves all tests, so each test sets up its own database first.
        mdi_.dispose();
    }

    @Test
    public void undoTakesBackAnAddedTable() throws Exception {
        Database db = newDatabase("shop");
        // What the diagram's popup item Add New Table runs.
        final Command add = new AddNewTableGlyph(db, null, App.getUser(), db.getDiagram("diagramA"), new Point(40, 40));
        UserAction step = UserAction.start(add);
        JDialog dlg = (JDialog) step.dialog();
        ((JTextField) find(dlg, "txtTableName")).setText("customer");
        // Swing components are clicked on the event dispatch thread.
        onEdt(() -> dlg.getRootPane().getDefaultButton().doClick());
        // The table is added once the dialog has closed, after the OK click's event.
        step.finish();
        assertEquals(1, db.getAllTables().size());

        // Edit is menu 1 and Undo its first item; its text names the last undoable command.
        JMenuItem undo = mdi_.getJMenuBar().getMenu(1).getItem(0);
        assertEquals("Undo Add New Table", undo.getText());
        onEdt(() -> undo.doClick());
        assertEquals(0, db.getAllTables().size());
    }

    @Test
    public void reverseEngineerOpensTheServersModel() throws Exception {
        JdbcConfig cfg = TestServers.pg();
        // The time based suffix keeps the schemas of different runs apart.
        String s = "mdi_rev_" + System.nanoTime() % 1000000;
        run(cfg, "CREATE SCHEMA " + s, "CREATE TABLE " + s + ".customer (id integer PRIMARY KEY)",
            "CREATE TABLE " + s + ".orders (id integer PRIMARY KEY, customer_id integer REFERENCES " + s + ".customer(id))");
        try {
            // The config is added to the user first so the panel's combo can offer it.
            App.getUser().add(cfg);
            // The new model gives the window a current database that the read model must replace.
            newDatabase("before");
            onEdt(() -> mdi_.showReverseEngineerPanel());
            ReverseEngineerPanel panel = (ReverseEngineerPanel) find(mdi_.getDesktopPane(), ReverseEngineerPanel.TITLE);
            // As the auto test runs it: the read model opens without the yes/no question.
            panel.setAutoloadDb(true);
            onEdt(() -> ((JComboBox) find(panel, "configCombo")).setSelectedItem(cfg));
            onEdt(() -> ((JButton) find(panel, "btnStart")).doClick());

            Schema sch = mdi_.getDatabase().getSchema(s);
            assertEquals("[customer, orders]", sch.getKeys(Table.getClassName()).toString());
            assertEquals("customer", sch.getTable("orders").getFks().get(0).getParTbl().getName());
        } finally {
            run(cfg, "DROP SCHEMA " + s + " CASCADE");
        }
    }

    @Test
    public void aModelFileThatCannotBeReadWholeOpensNothing() throws Exception {
        Database cars = DataGenSketch.getDatabaseAndDiagramData();
        cars.setFolder(tmp.getRoot().getPath() + File.separator);
        cars.setFileName("cars.xml");
        cars.write();
        // A foreign key of the file names a child table the file does not hold.
        File broken = new File(tmp.getRoot(), "broken.xml");
        String xml = new String(Files.readAllBytes(new File(tmp.getRoot(), "cars.xml").toPath()), UTF_8);
        // Every occurrence of this exact text is renamed; other mentions of Car keep the old name.
        Files.write(broken.toPath(), xml.replace("<CdTb mn=\"1\" nm=\"Car\"", "<CdTb mn=\"1\" nm=\"Auto\"").getBytes(UTF_8));

        newDatabase("before");
        // The error is shown, which the user closes, and the broken model is not opened.
        UserAction.start(e -> mdi_.openFile(broken)).answer("OK", null).finish();
        // The current model is still the one set before the failed open.
        assertEquals("before", mdi_.getDatabase().getName());
    }

    /**
     * The database is set on the event dispatch thread and returned for the caller's checks.
     */
    private static Database newDatabase(String name) throws Exception {
        // As File › New Database makes it.
        Database db = new Database(name);
        db.addDefaultDiagram();
        onEdt(() -> mdi_.setDatabase(db));
        return db;
    }
}
