package com.seltatro.dbwrenchgui.db.viewData;

import com.seltatro.coregui.Icons;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.TableDataPanel;

import java.awt.BorderLayout;

import org.openide.windows.TopComponent;

/**
 * Window of the data viewer of one table: the table's rows as read over the current connection,
 * with refresh, insert, update and delete. Its display name comes from getTitle, so an open viewer
 * of the table can be found and brought forward.
 */
public final class TableDataTopComponent extends TopComponent {

    private final TableDataPanel dataPanel_;

    public TableDataTopComponent(final Table table) {
        dataPanel_ = new TableDataPanel(table);
        setLayout(new BorderLayout());
        add(dataPanel_, BorderLayout.CENTER);
        // Name, display name and tooltip all carry the title that getTitle builds, which is what
        // an open viewer is matched on.
        setName(getTitle(table));
        setDisplayName(getTitle(table));
        setToolTipText(getTitle(table));
        setIcon(Icons.TABLE_DATA_VIEWER.getImage());
    }

    /**
     * The table's dot notation (schema.table) keeps viewers of same-named tables of different
     * schemas apart.
     */
    public static String getTitle(final Table table) {
        return "Data: " + table.getDotNote();
    }

    /** The rows are read when the window opens, unless they are stored already. */
    @Override
    protected void componentOpened() {
        dataPanel_.ensureDataPresent();
    }

    /** A viewer belongs to the open model and connection, so it is not kept across sessions. */
    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }
}
