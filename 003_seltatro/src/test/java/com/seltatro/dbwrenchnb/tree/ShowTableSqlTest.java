/*
 * Each menu action is run through show, which reads the text of the window that the action left
 * active and then closes it. With PostgreSQL picked, identifiers come out in double quotes. The
 * @After step clears the picked connection so that no other test inherits it.
 */
package com.seltatro.dbwrenchnb.tree;

import static org.junit.Assert.assertEquals;

import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.testData.DataGen;
import com.seltatro.dbwrenchnb.tree.node.IIdentifiableNode;
import com.seltatro.nb8.topComponent.tools.SqlCommunicatorTopComponent;

import javax.swing.Action;
import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Test;
import org.openide.windows.TopComponent;

/**
 * Show CREATE / INSERT / UPDATE / DELETE SQL of a table's explorer menu: with the PostgreSQL
 * connection picked in the toolbar, each opens a SQL window holding the statement for the table.
 */
public class ShowTableSqlTest extends ExplorerApp {

    /**
     * The action must leave a SqlCommunicatorTopComponent active, otherwise the cast fails. The
     * one-slot array carries the text out of the lambda.
     */
    private static String show(Action action) throws Exception {
        UserAction.run(action);
        String[] text = new String[1];
        UserAction.onEdt(() -> {
            TopComponent active = TopComponent.getRegistry().getActivated();
            text[0] = ((SqlCommunicatorTopComponent) active).getText();
            // Closing the window means the next call reads the window opened by the next action,
            // not this one.
            active.close();
        });
        return text[0];
    }

    @After
    public void unpickConnection() {
        // The current configuration belongs to the ConnMgr singleton, so it outlives the test
        // unless it is set back to null here.
        ConnMgr.getInstance().setCurrentCfg(null);
    }

    @Test
    public void showsTheStatementsOfTheTable() throws Exception {
        open(DataGen.getDatabaseData());
        JComboBox<?> connections = connectionCombo();
        UserAction.onEdt(() -> {
            // Every entry whose text starts with "PostgreSql" is selected in turn, so the last
            // match wins; if none matches, the selection stays as it was.
            for (int i = 0; i < connections.getItemCount(); i++) {
                if (connections.getItemAt(i).toString().startsWith("PostgreSql")) {
                    connections.setSelectedIndex(i);
                }
            }
        });
        // These are the actions of the Car node's menu; action(menu, label) picks one of them by
        // its label.
        Action[] menu = ((IIdentifiableNode) node(root(), "Schemas", "schemaA", "Tables", "Car")).getSingleSelectionActions();

        assertEquals("CREATE TABLE \"schemaA\".\"Car\"\n(\n\t\"CarId\" INTEGER NOT NULL,\n\t\"Make\" VARCHAR(50) NOT NULL,\n"
                + "\t\"Model\" VARCHAR(50) NULL,\n\t\"EngineId\" INTEGER NULL,\n\tCONSTRAINT \"pkCar\" PRIMARY KEY (\"CarId\")\n);",
                show(action(menu, "Show CREATE SQL")));
        // the values are place holders for the user to fill in
        assertEquals("INSERT INTO \"schemaA\".\"Car\"\n (\"CarId\", \"Make\", \"Model\", \"EngineId\")\nVALUES\n (, '', null, null)",
                show(action(menu, "Show INSERT SQL")));
        // UPDATE and DELETE start and end with a newline, and their WHERE clause uses only the
        // primary key CarId, with its value left empty after "=".
        assertEquals("\nUPDATE \"schemaA\".\"Car\" SET\n    \"CarId\" = , \n    \"Make\" = '', \n    \"Model\" = null, \n"
                + "    \"EngineId\" = null\nWHERE \"CarId\" = \n", show(action(menu, "Show UPDATE SQL")));
        assertEquals("\nDELETE FROM \"schemaA\".\"Car\" \nWHERE \"CarId\" = \n", show(action(menu, "Show DELETE SQL")));
    }
}
