/*
 * Draws a column's length string as a glyph text line at the given origin, with alignment 0 and
 * the table glyph's default text color. Its click action is a DataLengthClickAction built from the
 * column alone, and the action name comes from DataLengthClickAction.createName.
 */
package com.seltatro.dbwrenchgui.diagram.text.textLine.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.clickAction.column.DataLengthClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.action.IClickActionProvider;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.GlyphTextLine;

import java.awt.Font;
import java.awt.geom.Point2D;

public class DataLengthTextLine extends GlyphTextLine implements IClickActionProvider {

    private Column column;

    private static final int ALIGNMENT = 0;

    public DataLengthTextLine(Column column, Point2D origin, Font font) {
        // The length string is read from the column once, at construction.
        super(column.getLengthStr(), origin, font, ALIGNMENT, DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR);
        this.column = column;
    }


    public IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        // A new action is created on each call.
        return new DataLengthClickAction(sizeCalc, mouseCalc, column);
    }

    public String getClickActionNm(Identifiable idf) {
        return DataLengthClickAction.createName(idf);
    }
}
