/*
 * Checks that header clicks on a JTable whose model is a TableSorter cycle a column through
 * ascending order, descending order and back to the model's own row order. Each test builds the
 * grid the same way: the sorter becomes the table's model and gets the table's header, comparators
 * are set, and only then is the data model from GuiHelper handed to the sorter. The data model is
 * built from an array whose first row supplies the column names. Helpers format dates, send a
 * click to a column header and check the Id column row by row.
 */
package com.seltatro.coregui.table;

import static org.junit.Assert.assertEquals;

import com.seltatro.coreclasses.list.AlphaNumericComparator;
import com.seltatro.coreclasses.list.DateComparator;
import com.seltatro.coregui.helper.GuiHelper;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/**
 * Sorting the data viewer's grid by clicks on its column headers, set up as the table data panel
 * sets it up: text in number order, date columns by the comparator given for their name.
 */
public class TableSorterTest {

    /**
     * Months are zero-based as in GregorianCalendar, so (2021, 0, 5) is 5 January 2021, written in
     * the default locale's MEDIUM date style.
     */
    private static String date(int year, int month, int day) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new GregorianCalendar(year, month, day).getTime());
    }

    private static void click(JTable grid, int column) {
        JTableHeader header = grid.getTableHeader();
        Rectangle rect = header.getHeaderRect(column);
        // A single left-button click at the centre of the column's header rectangle; the sorter
        // only reacts because setTableHeader was given this same header.
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0,
                (int) rect.getCenterX(), (int) rect.getCenterY(), 1, false, MouseEvent.BUTTON1));
    }

    private static void assertIds(JTable grid, String... ids) {
        // The row count is checked first, so a missing or extra row fails before any value is
        // compared.
        assertEquals(ids.length, grid.getRowCount());
        for (int row = 0; row < ids.length; row++) {
            assertEquals(ids[row], grid.getValueAt(row, 0));
        }
    }

    @Test
    public void headerClicksSortByValueThenReverseThenModelOrder() {
        Object[][] result = {
            {"Id", "Name", "Created"},
            {"10", "beta", date(2021, 0, 5)},
            {"9", "Alpha", date(2020, 2, 1)},
            {"100", "gamma", null},
        };
        JTable grid = new JTable();
        TableSorter sorter = new TableSorter();
        grid.setModel(sorter);
        sorter.setTableHeader(grid.getTableHeader());
        // With this comparator "9" sorts before "10" and "100", where plain text order would give
        // "10", "100", "9".
        sorter.setColumnComparator(String.class, new AlphaNumericComparator());
        Map<String, Object> byName = new HashMap<String, Object>();
        // The key is upper case while the header reads "Created"; the date order asserted below
        // shows that the sorter still finds this comparator for that column.
        byName.put("CREATED", new DateComparator());
        sorter.setDbWrColumnComparatorMap(byName);
        sorter.setTableModel(GuiHelper.getTableModel(result, true));

        assertEquals("Created", grid.getColumnName(2));
        // Before any click, rows keep the model order of the array.
        assertIds(grid, "10", "9", "100");
        click(grid, 0);
        assertIds(grid, "9", "10", "100");
        click(grid, 0);
        // A second click on the same column reverses the order, and a third restores model order.
        assertIds(grid, "100", "10", "9");
        click(grid, 0);
        assertIds(grid, "10", "9", "100");

        // dates in date order (not text order); the blank date of a null comes last
        click(grid, 2);
        // 1 March 2020 (Id 9) comes before 5 January 2021 (Id 10), and the null date sorts last.
        assertIds(grid, "9", "10", "100");
        // A null cell is shown as an empty string.
        assertEquals("", grid.getValueAt(2, 2));
        click(grid, 1);
        assertEquals("Alpha", grid.getValueAt(0, 1));
        assertEquals("gamma", grid.getValueAt(2, 1));
    }

    @Test
    public void dateTimesOfOneDaySortByTime() {
        DateFormat dateTime = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        Object[][] result = {
            {"Id", "Created"},
            {"1", dateTime.format(new GregorianCalendar(2021, 0, 5, 18, 0).getTime())},
            {"2", dateTime.format(new GregorianCalendar(2021, 0, 5, 9, 30).getTime())},
        };
        JTable grid = new JTable();
        TableSorter sorter = new TableSorter();
        grid.setModel(sorter);
        sorter.setTableHeader(grid.getTableHeader());
        Map<String, Object> byName = new HashMap<String, Object>();
        byName.put("CREATED", new DateComparator());
        sorter.setDbWrColumnComparatorMap(byName);
        sorter.setTableModel(GuiHelper.getTableModel(result, true));

        // Both values fall on 5 January 2021, at 18:00 and 09:30, so Id 2 sorts first only if the
        // comparator compares the time of day as well as the date.
        click(grid, 1);
        assertIds(grid, "2", "1");
    }
}
