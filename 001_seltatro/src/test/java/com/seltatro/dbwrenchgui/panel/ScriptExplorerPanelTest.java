/*
 * Builds a ScriptExplorerPanel over the sample design under StartedApp's setup and points its
 * connection chooser at the generic PostgreSQL config. It then clicks buttons found by component
 * name and checks the script text twice: after recalculating it holds the CREATE TABLE statements
 * and the foreign key, and after clearing it holds no CREATE TABLE.
 */
package com.seltatro.dbwrenchgui.panel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatro.dbwrench.dataConversion.DbDataConversion;
import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.script.JdbcScriptCtrl;
import com.seltatro.dbwrench.script.builder.DatabaseScriptBuilder;
import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.table.ConversionTableDriver;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

import junit.extensions.jfcunit.JFCTestHelper;

import org.junit.Test;

/**
 * Forward engineering a design: recalculating against a generic PostgreSQL connection builds the
 * script that creates the design's tables and keys; clearing drops it.
 */
public class ScriptExplorerPanelTest extends StartedApp {

    @Test
    public void recalculateBuildsTheCreateScriptOfTheDesign() {
        // Sample design whose schemaA holds tables Car and Engine, the names the checks below
        // expect.
        Database db = DataGenSketch.getDatabaseAndDiagramData();
        ScriptExplorerPanel panel = new ScriptExplorerPanel(DatabaseScriptBuilder.getEmptyScript(),
                new ConversionTableDriver(db, DbDataConversion.getClassName()), new JdbcScriptCtrl(), App.getUser());
        // The design is set before the connection and the recalculation that reads it.
        panel.setDb(db);
        ((JdbcConfigListPanel) find(panel, "JdbcConfigListPanel")).setConfig(Dbms.POSTGRESQL_ID, "[Generic]", "");

        ((JButton) find(panel, "btnRecalcScript")).doClick();
        String script = ((JTextComponent) find(panel, "txtScript")).getText();
        // The script itself is the failure message, so a failing check prints what was built;
        // identifiers are expected double-quoted.
        assertTrue(script, script.contains("CREATE TABLE \"schemaA\".\"Car\""));
        assertTrue(script, script.contains("CREATE TABLE \"schemaA\".\"Engine\""));
        // The key column EngineId must show up as a foreign key in the script.
        assertTrue(script, script.contains("FOREIGN KEY (\"EngineId\")"));

        ((JButton) find(panel, "btnClear")).doClick();
        // After Clear, no CREATE TABLE statement remains in the script text.
        assertFalse(((JTextComponent) find(panel, "txtScript")).getText().contains("CREATE TABLE"));
    }

    private static Component find(Container container, String name) {
        // Index 0 takes the first component in the panel's tree that has that name.
        return new JFCTestHelper().findNamedComponent(name, container, 0);
    }
}
