/*
 * Lets callers look up a column's position and bounds by column name, and get the glyph's table.
 */
package com.seltatro.dbwrench.diagram.table;

import com.seltatro.dbwrench.object.Table;

import java.awt.geom.Rectangle2D;

public interface ITableGlyph {
    int getColumnPos(String columnName);
    Rectangle2D getColumnBounds(String columnName);
    Table getTable();
}
