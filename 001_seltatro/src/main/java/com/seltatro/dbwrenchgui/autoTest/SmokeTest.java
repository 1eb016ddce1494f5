/*
 * Builds a sample database model, takes its "schemaA" schema and keeps the MDI frame's desktop
 * pane, then drives the GUI through a series of panel smoke tests. doTests runs each enabled test
 * in a fixed order. Most tests follow the same two steps: mdiDroid_ opens a panel, then a fresh
 * panel droid is given desktopPane_ so it can locate that panel, and its doSmokeTest is called.
 * The explorer and license droids are created once in the constructor and reused. The
 * database-objects and reverse-engineering tests end by pausing and saving the database.
 */
package com.seltatro.dbwrenchgui.autoTest;

import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.testData.DataGen;
import com.seltatro.dbwrenchgui.autoTest.edit.RenameDroid;
import com.seltatro.dbwrenchgui.autoTest.edit.SwingCodeDroid;
import com.seltatro.dbwrenchgui.autoTest.help.RuntimeInfoDroid;
import com.seltatro.dbwrenchgui.autoTest.prefs.PrefsDroid;
import com.seltatro.dbwrenchgui.autoTest.tools.ConnDroid;
import com.seltatro.dbwrenchgui.autoTest.tools.DataViewerDroid;
import com.seltatro.dbwrenchgui.autoTest.tools.DbDocDroid;
import com.seltatro.dbwrenchgui.autoTest.tools.ForEngDroid;
import com.seltatro.dbwrenchgui.autoTest.tools.RevEngDroid;
import com.seltatro.dbwrenchgui.autoTest.tools.SqlCommDroid;
import com.seltatro.dbwrenchgui.run.MdiFrame;
import com.seltatro.sketch.core.Diagram;

import java.awt.Point;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JMenu;

public class SmokeTest {
    private MdiFrame mdi_ = null;
    private JDesktopPane desktopPane_;
    private Database db_ = null;
    /**
     * Schema "schemaA" of the generated database; testDbObjects takes its Car and Engine tables,
     * views, procedures and sequences from here.
     */
    private Schema schDef_ = null;
    private MdiDroid mdiDroid_ = null;
    private DbExplorerDroid dbExplorerDroid_ = null;
    private SwingCodeDroid swingCodeDroid_;
    private JMenu mnuFile_ = null;


    /**
     * doTests matches the string values, not the constant names, against the enabled list, so a
     * caller must pass e.g. "testConnections" to enable CONNECTIONS.
     */
    public static final String LICENSE = "License";
    public static final String PREFS = "Prefs";
    public static final String CONNECTIONS = "testConnections";
    public static final String REV_ENG = "RevEng";
    public static final String DB_DOCS = "DbDoc";
    public static final String DATA_VIEWER = "DataViewer";
    public static final String SQL_COMM = "SqlComm";
    public static final String FOR_ENG = "ForEng";
    public static final String DB_OBJECTS = "DbObjects";
    public static final String RENAME = "Rename";
    public static final String HELP = "Help";


    public SmokeTest(MdiFrame mdi) {
        // The same generated model also supplies the diagram and foreign key that testDbObjects
        // places.
        db_ = DataGenSketch.getDatabaseAndDiagramData();

        schDef_ = db_.getSchema("schemaA");

        mdi_ = mdi;
        desktopPane_ = mdi_.getDesktopPane();
        // Must run after desktopPane_ is assigned, because the droids created here receive it.
        createDroids();
    }

    /**
     * call corresponding internal method depending if name is in list of enabled tests.
     * @param enabledTestNames names of smoke tests enabled currently
     */
    public void doTests(List enabledTestNames) {
        // Tests run in this fixed order whatever the list order, so a list of ["Help", "License"]
        // still runs the license test first. A name repeated in the list still runs its test once,
        // and names matching no constant are ignored.
        if (enabledTestNames.contains(LICENSE))
            testLicense();
        if (enabledTestNames.contains(PREFS))
            testPrefs();
        if (enabledTestNames.contains(CONNECTIONS))
            testConnections();
        if (enabledTestNames.contains(REV_ENG))
            testRevEng();
        if (enabledTestNames.contains(DB_DOCS))
            testDbDoc();
        if (enabledTestNames.contains(DATA_VIEWER))
            testDataViewer();
        if (enabledTestNames.contains(SQL_COMM))
            testSqlComm();
        if (enabledTestNames.contains(FOR_ENG))
            testForEng();
        if (enabledTestNames.contains(DB_OBJECTS))
            testDbObjects();
        if (enabledTestNames.contains(RENAME))
            testRename();
        if (enabledTestNames.contains(HELP))
            testHelp();
    }


    /**
     * newdb, add table, fk db objects
     */
    private void testDbObjects() {
        // A new empty database, named after the generated model, is opened so that the explorer
        // steps below fill it.
        mdiDroid_.addEmptyDb(db_.getName());

        // add 2 tables and fk using db explorer.
        Diagram diagramB = db_.getDiagram(DataGenSketch.DIAGRAM_B_NAME);
        // The diagram must exist before tables and the foreign key can be placed on it through the
        // explorer.
        dbExplorerDroid_.addEmptyDiagram(diagramB);
        Table tblCar = schDef_.getTable("Car");
        dbExplorerDroid_.addTableUseDiagram(diagramB,tblCar,new Point(25, 25));
        Table tblEngine = schDef_.getTable("Engine");
        dbExplorerDroid_.addTableUseDiagram(diagramB,tblEngine,new Point(300, 100));
        ForeignKey fkCarEngine = tblCar.getForeignKey(DataGen.getFkEngineName());
        // The key is added only after both Car and Engine are already on diagram B.
        dbExplorerDroid_.addFkUseDiagram(diagramB,fkCarEngine);
        dbExplorerDroid_.expandDefaultSchemaNode();
        dbExplorerDroid_.addViews(schDef_);
        dbExplorerDroid_.addProcs(schDef_);
        dbExplorerDroid_.addSequences(schDef_);

        // A 2000 ms pause comes before saving the database.
        mdiDroid_.delayFoxTrot(2000);

        mdiDroid_.saveDb();
    }

    private void testPrefs() {
        mdiDroid_.showPrefs();
        PrefsDroid droid = new PrefsDroid();
        droid.setDesktopPane(desktopPane_);
        droid.doSmokeTest();
    }

    private void testDbDoc() {
        mdiDroid_.showDbDoc();
        DbDocDroid droid = new DbDocDroid();
        droid.setDesktopPane(desktopPane_);
        droid.doSmokeTest();
    }
    private void testRename() {
        mdiDroid_.showRename();
        RenameDroid droid = new RenameDroid();
        droid.setDesktopPane(desktopPane_);
        droid.doSmokeTest();
    }

    private void testLicense() {
        // Unlike the other tests, this one reuses the droid built in createDroids instead of
        // making a new one.
        mdiDroid_.showSwingCode();
        swingCodeDroid_.testLicense();
    }

    private void testConnections() {
        mdiDroid_.showConnections();
        ConnDroid droid = new ConnDroid();
        droid.setDesktopPane(desktopPane_);
        droid.doSmokeTest();
    }
    private void testRevEng() {
        mdiDroid_.showRevEng();
        RevEngDroid droid = new RevEngDroid();
        droid.setDesktopPane(desktopPane_);
        droid.doSmokeTest();
        // Same pause-then-save as testDbObjects, so the database left by reverse engineering is
        // stored.
        mdiDroid_.delayFoxTrot(2000);

        mdiDroid_.saveDb();
    }
    private void testForEng() {
        mdiDroid_.showForEng();
        ForEngDroid droid = new ForEngDroid();
        droid.setDesktopPane(desktopPane_);
        droid.doSmokeTest();
    }

    private void testSqlComm() {
        mdiDroid_.showSqlComm();
        SqlCommDroid droid = new SqlCommDroid();
        droid.setDesktopPane(desktopPane_);
        droid.doSmokeTest();
    }
    private void testDataViewer() {
        mdiDroid_.showDataViewer();
        DataViewerDroid droid = new DataViewerDroid();
        droid.setDesktopPane(desktopPane_);
        droid.doSmokeTest();
    }

    private void testHelp() {
        mdiDroid_.showRuntimeInfo();
        RuntimeInfoDroid runtimeInfoDroid = new RuntimeInfoDroid();
        runtimeInfoDroid.setDesktopPane(desktopPane_);
        runtimeInfoDroid.doSmokeTest();

        // Help contents are only opened; no droid checks them.
        mdiDroid_.showHelpContents();
    }


    private void createDroids() {
        mdiDroid_ = new MdiDroid(mdi_);
        // Built from mdiDroid_'s mouse base component, so mdiDroid_ has to be created first.
        dbExplorerDroid_ = new DbExplorerDroid(mdiDroid_.getMouseBaseComp());
        dbExplorerDroid_.setDesktopPane(desktopPane_);
        swingCodeDroid_ = new SwingCodeDroid();
        swingCodeDroid_.setDesktopPane(desktopPane_);
    }

}
