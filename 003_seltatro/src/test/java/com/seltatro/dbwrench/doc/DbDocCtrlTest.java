/*
 * Runs the documentation generator on a sample design inside the started program and checks the
 * files it writes. Each test takes the DataGen design, adds one object, saves the design into the
 * class's temporary folder, posts it through LookupUtil, and then points a DbDocCtrl at a new
 * folder. createDocs is called directly, and the pages are read back as UTF-8 text to check their
 * links and content.
 */
package com.seltatro.dbwrench.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.testData.DataGen;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Documenting a design writes its HTML pages and the support files they link to.
 */
public class DbDocCtrlTest extends StartedApp {

    /**
     * The path is relative to the folder, so "tables/x.html" names a file in its tables subfolder.
     */
    private static String read(File folder, String path) throws Exception {
        return new String(Files.readAllBytes(new File(folder, path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void documentsADesign() throws Exception {
        Database db = DataGen.getDatabaseData();
        db.getSchema("schemaA").add(new View("vwCar", "SELECT Make FROM Car"));
        // Gives the design a file path inside the temporary root, so that it can be read back from
        // disk to check the documentation folder it keeps.
        db.setFolder(tmp.getRoot().getPath());
        db.setFileName("design");
        LookupUtil.postDb(db);
        // The temporary folder is shared by the whole class and newFolder fails when the name
        // already exists, so each test uses a different folder name.
        File docs = tmp.newFolder("docs");
        DbDocCtrl ctrl = new DbDocCtrl(db);
        ctrl.setFolder(docs);
        ctrl.createDocs();

        assertEquals("Database Documentation Complete", ctrl.getMilestone());
        // The design keeps its documentation folder.
        assertEquals(docs.getPath(), Database.fromFile(new File(db.getFilePath())).getDocFolder().getPath());
        // Page names join the schema and the object name, and pages in a subfolder link upwards
        // with "../".
        String car = read(docs, "tables/schemaA_Car.html");
        assertTrue(car.contains("../columns/schemaA_Car_EngineId.html"));
        assertTrue(car.contains("../css/style.css"));
        assertTrue(read(docs, "columns/schemaA_Car_EngineId.html").contains("EngineId"));
        assertTrue(read(docs, "views/schemaA_vwCar.html").contains("SELECT Make FROM Car"));
        assertTrue(read(docs, "index.html").contains("tables/index.html"));
        for (String support : new String[] {"css/style.css", "images/ok12d.gif", "images/pkb16.gif",
                "images/pkIcons/pkb8_16.gif", "images/green_ribbon.png"}) {
            // A missing file has length 0, so this one check also fails when a support file was
            // not written.
            assertTrue(support, new File(docs, support).length() > 0);
        }
    }

    @Test
    public void schemaPageLinksToTheProcedurePage() throws Exception {
        Database db = DataGen.getDatabaseData();
        db.getSchema("schemaA").add(new Proc("CREATE FUNCTION carCount() RETURNS integer AS 'SELECT 1' LANGUAGE sql",
                "counts cars", "carCount"));
        db.setFolder(tmp.getRoot().getPath());
        db.setFileName("design");
        LookupUtil.postDb(db);
        File docs = tmp.newFolder("procDocs");
        DbDocCtrl ctrl = new DbDocCtrl(db);
        ctrl.setFolder(docs);
        ctrl.createDocs();

        // The procedure's page name keeps the parentheses of "carCount()".
        assertTrue(new File(docs, "procedures/schemaA_carCount().html").exists());
        assertTrue(read(docs, "schemas/schemaA.html").contains("../procedures/schemaA_carCount().html"));
    }
}
