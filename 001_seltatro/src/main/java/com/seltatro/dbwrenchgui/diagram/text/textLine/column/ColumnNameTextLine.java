/*
 * Draws a column's name as a glyph text line at the given origin, with alignment 0 and the table
 * glyph's default text color. Its click action is a ColumnNameClickAction that receives both the
 * owning table and the column, unlike the other column lines, which pass only the column. The
 * action name comes from ColumnNameClickAction.createName.
 */
package com.seltatro.dbwrenchgui.diagram.text.textLine.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.clickAction.column.ColumnNameClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.action.IClickActionProvider;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.GlyphTextLine;

import java.awt.Font;
import java.awt.geom.Point2D;

public class ColumnNameTextLine extends GlyphTextLine implements IClickActionProvider {
    private Table table;
    private Column column;

    private static final int ALIGNMENT = 0;

    public ColumnNameTextLine(Table table, Column column, Point2D origin, Font font) {
        // The name is read once here; the drawn text does not follow later changes to the column
        // unless the line is rebuilt.
        super(column.getName(), origin, font, ALIGNMENT, DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR);
        this.table = table;
        this.column = column;
    }


    public IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        // A new action is created on each call.
        return new ColumnNameClickAction(sizeCalc, mouseCalc, table, column);
    }

    public String getClickActionNm(Identifiable idf) {
        return ColumnNameClickAction.createName(idf);
    }
}
