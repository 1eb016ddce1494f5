/*
 * Draws a column's default value as text in the main table text colour. When clicked it offers a
 * SetDefaultClickAction for that column. The action receives the same text that is shown.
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

public class ColumnDefaultTextLine extends GlyphTextLine implements IClickActionProvider{
	private Column column;
	private String displayText;

	private static final int ALIGNMENT = 0;

	/**
	 * The display text goes both to the superclass for drawing and to a field, so the action later
	 * sees the shown string rather than re-reading the column.
	 */
	public ColumnDefaultTextLine(Column column, Point2D origin, Font font, String displayText){
		super(displayText, origin, font, ALIGNMENT, DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR);
		this.column = column;
		this.displayText = displayText;
	}

	@Override
	public IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc){
		// Returns a freshly built action on every call.
		return new SetDefaultClickAction(sizeCalc, mouseCalc, this.column, this.displayText);
	}

	@Override
	public String getClickActionNm(Identifiable idf){
		// The result depends on idf only, not on this instance's fields.
		return SetDefaultClickAction.createName(idf);
	}
}
