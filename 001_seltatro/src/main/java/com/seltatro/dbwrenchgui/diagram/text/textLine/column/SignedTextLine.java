/*
 * Draws a column's signed display string as a glyph text line at the given origin, with alignment
 * 0 and the table glyph's default text color. Its click action is a SignedClickAction built from
 * the same column and display string. The action name is delegated to
 * SignedClickAction.createName, so the provider and the action agree on naming.
 */
package com.seltatro.dbwrenchgui.diagram.text.textLine.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.clickAction.column.SignedClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.action.IClickActionProvider;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.GlyphTextLine;

import java.awt.Font;
import java.awt.geom.Point2D;

public class SignedTextLine extends GlyphTextLine implements IClickActionProvider {

    private Column column;

    private static final int ALIGNMENT = 0;

    /**
     * Kept so the click action receives the same string that was drawn.
     */
    private final String displayStr;

    public SignedTextLine(Column column, Point2D origin, Font font, String displayStr) {
        super(displayStr, origin, font, ALIGNMENT, DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR);
        this.column = column;
        this.displayStr = displayStr;
    }


    public IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        // A new action is created on each call.
        return new SignedClickAction(sizeCalc, mouseCalc, column, displayStr);
    }

    public String getClickActionNm(Identifiable idf) {
        return SignedClickAction.createName(idf);
    }
}
