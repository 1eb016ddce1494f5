/*
 * Draws a column's auto-number display text as a glyph text line at the given origin, with
 * alignment 0 and the table glyph's default text color. As a click-action provider it hands out an
 * AutoNumberClickAction bound to the same column and display text. Its action name comes from that
 * action class's static createName, so the name and the action stay paired.
 */
package com.seltatro.dbwrenchgui.diagram.text.textLine.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.clickAction.column.AutoNumberClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.action.IClickActionProvider;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.GlyphTextLine;

import java.awt.Font;
import java.awt.geom.Point2D;

public class AutoNumberTextLine extends GlyphTextLine implements IClickActionProvider {

    private Column column;
    private static final int ALIGNMENT = 0;
    /**
     * Kept so the click action receives the same text that was drawn.
     */
    private final String displayText;


    public AutoNumberTextLine(Column column, Point2D origin, Font font, String displayText) {
        super(displayText, origin, font, ALIGNMENT, DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR);
        this.column = column;
        this.displayText = displayText;
    }


    public IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        // A new action is created on each call; none is cached.
        return new AutoNumberClickAction(sizeCalc, mouseCalc, column, displayText);
    }

    public String getClickActionNm( Identifiable idf) {
        return AutoNumberClickAction.createName(idf);
    }
}
