/*
 * Shows a column's length string as a text line in the main table text colour. Clicking it yields
 * a DataLengthClickAction for that column.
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

public class DataLengthTextLine extends GlyphTextLine implements IClickActionProvider{
	private Column column;

	private static final int ALIGNMENT = 0;

	/**
	 * The shown text is read from column.getLengthStr() before the field is assigned, so a null
	 * column fails right here. The text is read only at construction.
	 */
	public DataLengthTextLine(Column column, Point2D origin, Font font){
		super(column.getLengthStr(), origin, font, ALIGNMENT, DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR);
		this.column = column;
	}

	@Override
	public IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc){
		// Builds a new action each time, passing only the column.
		return new DataLengthClickAction(sizeCalc, mouseCalc, this.column);
	}

	@Override
	public String getClickActionNm(Identifiable idf){
		// The result comes from idf alone, via the action class.
		return DataLengthClickAction.createName(idf);
	}
}
