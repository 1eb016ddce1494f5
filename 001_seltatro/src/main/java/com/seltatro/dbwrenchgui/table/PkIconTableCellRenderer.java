/*
 * Draws the primary key marker in a table's column grid: for each row it finds the matching column
 * by position in the table's column key set and asks that column for its place in the primary key.
 * The cell shows no icon, the key icon alone, or the key icon with the position number.
 */
package com.seltatro.dbwrenchgui.table;

import com.seltatro.coregui.Icons;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.LogUtil;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class PkIconTableCellRenderer extends DefaultTableCellRenderer
    {
    private Table table_;

    private ImageIcon notPkIcon = Icons.NULL_ICON;

    public PkIconTableCellRenderer(Table table) {
        super();
        table_ = table;
        setHorizontalAlignment(JLabel.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int col)
        {
        Icon icon = notPkIcon;
        String numberText = "";
        PrimaryKey pk = table_.getPrimaryKey();
        int colPos = -1;
        if (pk != null) {
            Set columnKeys = table_.getKeys(Column.getClassName());
            List colNames = new ArrayList(columnKeys);
            // Rows past the end of the key list are logged and keep the empty icon instead of
            // failing.
            if (row < colNames.size()) {
                String colName = (String) colNames.get(row);
                Column column = table_.getColumn(colName);
                colPos = column.getPkColumnPos(table_);
            } else {
                LogUtil.logMsg("PkIconTblCellRender.row " + row + " beyond colNames.size: " + colNames.size());
            }
        }
        if (colPos > -1) {
            icon = Icons.PK;
            // A position of 0 shows just the icon; position 2 shows the icon beside "2".
            if (colPos > 0) {
                numberText = Integer.toString(colPos);
            }
        }
        setIconTextGap(3);
        setIcon(icon);
        setFont(new Font("Verdana", Font.PLAIN, 9));
        setText(numberText);
        return this;
      }
}
