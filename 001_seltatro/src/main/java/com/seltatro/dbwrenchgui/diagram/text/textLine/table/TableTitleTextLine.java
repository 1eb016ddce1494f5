/*
 * Draws a table's title as a diagram text line and makes that line clickable. The constructor
 * passes the title, origin and font to GlyphTextLine, with a fixed alignment and the table glyph's
 * default text colour. It also keeps the table and the title so that getClickAction can build a
 * TableTitleClickAction bound to both.
 */
package com.seltatro.dbwrenchgui.diagram.text.textLine.table;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.clickAction.table.TableTitleClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.action.IClickActionProvider;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.GlyphTextLine;

import java.awt.Font;
import java.awt.geom.Point2D;

public class TableTitleTextLine extends GlyphTextLine implements IClickActionProvider {
    private Table table;
    private static final int ALIGNMENT = 1;
    private final String titleStr;

    public TableTitleTextLine(final Table table, final String title, final Point2D origin, final Font font){
        super(title, origin, font, ALIGNMENT, DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR);
        this.titleStr = title;
        this.table = table;
    }

    @Override
    public IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        // Each call builds a new action that carries the stored table and the title string given
        // at construction.
        return new TableTitleClickAction(sizeCalc, mouseCalc, this.table, titleStr);
    }

    @Override
    public String getClickActionNm(Identifiable identifiable) {
        // The name depends only on the identifiable passed in, not on this line's table or title.
        return TableTitleClickAction.createName(identifiable);
    }
}
