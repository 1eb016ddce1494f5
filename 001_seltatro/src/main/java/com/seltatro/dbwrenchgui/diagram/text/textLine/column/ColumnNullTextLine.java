/*
 * Draws a column's null-setting text as a glyph text line at the given origin, with alignment 0
 * and the table glyph's default text color. Its click action is a SetNullClickAction built from
 * the column alone, so the display text is drawn but not passed on. The action name comes from
 * SetNullClickAction.createName, and the class and its constructor are marked deprecated.
 */
package com.seltatro.dbwrenchgui.diagram.text.textLine.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.clickAction.column.SetNullClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.action.IClickActionProvider;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.GlyphTextLine;

import java.awt.Font;
import java.awt.geom.Point2D;

@Deprecated
public class ColumnNullTextLine extends GlyphTextLine implements IClickActionProvider {

    private Column column;

    private static final int ALIGNMENT = 0;

    @Deprecated
    public ColumnNullTextLine(Column column, Point2D origin, Font font, String displayText) {
        super(displayText, origin, font, ALIGNMENT, DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR);
        this.column = column;
    }


    public IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        // A new action is created on each call.
        return new SetNullClickAction(sizeCalc, mouseCalc, column);
    }

    public String getClickActionNm(Identifiable idf) {
        return SetNullClickAction.createName(idf);
    }
}
