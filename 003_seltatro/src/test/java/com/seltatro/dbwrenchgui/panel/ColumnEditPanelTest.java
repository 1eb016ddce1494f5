/*
 * Tests that drive the column editor and the data type panel directly. Each test finds components
 * by name or by type, sets their values, and then either validates the panel or reads the column
 * it builds. Every test builds fresh sample data from DataGenSketch and works on the Car table of
 * schemaA. The column editor tests turn sync on edit off and call validateData themselves. The
 * last test turns it on, so pressing Enter in the length field runs the check and raises its error
 * dialog.
 */
package com.seltatro.dbwrenchgui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.testData.DataGen;
import com.seltatro.dbwrenchgui.panel.subpanel.DataTypePanel;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import junit.extensions.jfcunit.JFCTestHelper;

import org.junit.Test;

/**
 * Editing a column of a table in the column editor: the edited name and the PostgreSQL array flag
 * make the new column, and a name another column has is refused; the data type panel, syncing on
 * edit, refuses a length that is no number.
 */
public class ColumnEditPanelTest extends StartedApp {

    @Test
    public void editsAColumnOfATable() {
        Database db = DataGenSketch.getDatabaseAndDiagramData();
        Table table = db.getSchema("schemaA").getTable("Car");
        List columns = table.values(Column.getClassName());
        // The first two columns of the same table are used; the second one only supplies a name
        // that is already taken.
        Column column = (Column) columns.get(0);
        Column other = (Column) columns.get(1);

        ColumnEditPanel panel = new ColumnEditPanel(column, table);
        panel.setSyncOnEdit(false);
        ((JTextComponent) find(panel, "txtName_")).setText("renamedCol");
        ((JCheckBox) find(panel, "chkIsArray")).setSelected(true);

        // The data type is never touched, so the built column must keep the original's data type
        // id while taking the new name and array flag.
        assertTrue(panel.validateData().getPassed());
        Column edited = panel.getColumn();
        assertEquals("renamedCol", edited.getName());
        assertTrue(edited.getIsArray());
        assertEquals(column.getDataTypeId(), edited.getDataTypeId());

        ((JTextComponent) find(panel, "txtName_")).setText(other.getName());
        // Renaming to the second column's name makes validation fail, because duplicate column
        // names within the table are refused.
        assertFalse(panel.validateData().getPassed());
    }

    @Test
    public void renamingAColumnOutOfTheKeyTakesItOut() {
        Database db = DataGenSketch.getDatabaseAndDiagramData();
        Table table = db.getSchema("schemaA").getTable("Car");
        // The key of Car is its one column CarId.
        ColumnEditPanel panel = new ColumnEditPanel(table.getColumn(DataGen.CAR_ID_NM), table);
        panel.setSyncOnEdit(false);
        ((JTextComponent) find(panel, "txtName_")).setText("carKey");
        // The Primary Key box has no component name, so it is found by its label text with a
        // predicate instead of by find.
        UserAction.find(panel, JCheckBox.class, c -> "Primary Key".equals(c.getText())).setSelected(false);

        assertTrue(panel.validateData().getPassed());
        // The update command applies the edit to the table itself; the test passes no event.
        panel.getUpdateSubCmd().actionPerformed(null);
        // CarId was the key's only column, so unchecking its box leaves the table with no primary
        // key at all.
        assertNull(table.getPrimaryKey());
    }

    @Test
    public void uniqueBoxMakesTheColumnUnique() {
        Database db = DataGenSketch.getDatabaseAndDiagramData();
        Table table = db.getSchema("schemaA").getTable("Car");
        Column column = (Column) table.values(Column.getClassName()).get(0);

        ColumnEditPanel panel = new ColumnEditPanel(column, table);
        panel.setSyncOnEdit(false);
        JCheckBox unique = (JCheckBox) find(panel, "chkUnique");
        assertNotNull(unique);
        // The box is flipped from the column's current value, so the test holds whether the sample
        // column starts out unique or not.
        unique.setSelected(!column.getUnique());

        assertTrue(panel.validateData().getPassed());
        assertEquals(!column.getUnique(), panel.getColumn().getUnique());
    }

    @Test
    public void dataTypePanelSyncingOnEditRefusesABadLength() throws Exception {
        Database db = DataGenSketch.getDatabaseAndDiagramData();
        Column column = (Column) db.getSchema("schemaA").getTable("Car").values(Column.getClassName()).get(0);
        // The panel is constructed on the event dispatch thread through onEdt.
        DataTypePanel panel = UserAction.onEdt(() -> new DataTypePanel(column));
        panel.setSyncOnEdit(true);
        // The length field is found by type alone, with no name and no predicate.
        JTextField length = UserAction.find(panel, JTextField.class);
        length.setText("abc");

        // Enter in the length field checks the data and shows the error.
        UserAction.start(e -> length.postActionEvent()).answer("OK", null).finish();
    }

    /**
     * Finds the component with the given name in the container's tree; index 0 picks the first
     * match.
     */
    private static Component find(Container container, String name) {
        return new JFCTestHelper().findNamedComponent(name, container, 0);
    }
}
