/*
 * Draws a column's default-value text as a glyph text line at the given origin, with alignment 0
 * and the table glyph's default text color. Its click action is a SetDefaultClickAction built from
 * the same column and display text. The action name is delegated to
 * SetDefaultClickAction.createName, so the provider and the action agree on naming.
 */
package com.seltatro.dbwrenchgui.diagram.text.textLine.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.clickAction.column.SetDefaultClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.action.IClickActionProvider;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.GlyphTextLine;

import java.awt.Font;
import java.awt.geom.Point2D;

public class ColumnDefaultTextLine extends GlyphTextLine implements IClickActionProvider {
    private Column column;
    /**
     * Kept so the action receives exactly the text this line shows.
     */
    private String displayText;

    private static final int ALIGNMENT = 0;

    public ColumnDefaultTextLine(Column column, Point2D origin, Font font, String displayText) {
        super(displayText, origin, font, ALIGNMENT, DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR);
        this.column = column;
        this.displayText = displayText;
    }


    public IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        // Builds a new action on each call.
        return new SetDefaultClickAction(sizeCalc, mouseCalc, column, displayText);
    }

    public String getClickActionNm( Identifiable idf) {
        return SetDefaultClickAction.createName(idf);
    }

}
