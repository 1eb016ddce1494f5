/*
 * Draws a column's comment as a diagram text line in the main table text colour. On click it
 * supplies a ColumnCommentClickAction built from the same column and shown comment text.
 */
package com.seltatro.dbwrenchgui.diagram.text.textLine.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.clickAction.column.ColumnCommentClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.action.IClickActionProvider;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.GlyphTextLine;

import java.awt.Font;
import java.awt.geom.Point2D;

public class ColumnCommentTextLine extends GlyphTextLine implements IClickActionProvider{
	/**
	 * Both fields are final and set once in the constructor, so every action this line builds
	 * refers to the same column and string.
	 */
	private final Column column;
	private final String displayText;

	private static final int ALIGNMENT = 0;

	public ColumnCommentTextLine(Column column, Point2D origin, Font font, String displayText){
		super(displayText, origin, font, ALIGNMENT, DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR);
		this.column = column;
		this.displayText = displayText;
	}

	@Override
	public IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc){
		// A new action is created on each request, carrying the comment text exactly as it was
		// drawn.
		return new ColumnCommentClickAction(sizeCalc, mouseCalc, this.column, this.displayText);
	}

	@Override
	public String getClickActionNm(Identifiable idf){
		// Delegates to the action class, so the name comes from idf alone.
		return ColumnCommentClickAction.createName(idf);
	}
}
