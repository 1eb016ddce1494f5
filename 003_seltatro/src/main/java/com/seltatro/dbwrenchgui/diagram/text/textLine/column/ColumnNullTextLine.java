/*
 * Draws caller-supplied text for a column's null setting and, on click, provides a
 * SetNullClickAction for that column. The class and its constructor are marked deprecated, so the
 * compiler warns wherever they are used.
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
public class ColumnNullTextLine extends GlyphTextLine implements IClickActionProvider{
	private Column column;

	private static final int ALIGNMENT = 0;

	@Deprecated
	public ColumnNullTextLine(Column column, Point2D origin, Font font, String displayText){
		super(displayText, origin, font, ALIGNMENT, DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR);
		this.column = column;
	}

	@Override
	public IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc){
		// A new action is created per call, with no display text passed.
		return new SetNullClickAction(sizeCalc, mouseCalc, this.column);
	}

	@Override
	public String getClickActionNm(Identifiable idf){
		// The name is derived from idf through the action class.
		return SetNullClickAction.createName(idf);
	}
}
