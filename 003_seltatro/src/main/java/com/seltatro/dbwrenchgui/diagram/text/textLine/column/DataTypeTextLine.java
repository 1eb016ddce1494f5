/*
 * Shows a column's data type description as a text line in the main table text colour. Clicking it
 * yields a DataTypeClickAction for that column.
 */
package com.seltatro.dbwrenchgui.diagram.text.textLine.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.clickAction.column.DataTypeClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.action.IClickActionProvider;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.GlyphTextLine;

import java.awt.Font;
import java.awt.geom.Point2D;

public class DataTypeTextLine extends GlyphTextLine implements IClickActionProvider{
	private Column column;

	private static final int ALIGNMENT = 0;

	/**
	 * The description comes from column.getDataTypeDesc() at construction, and a null column fails
	 * here. Later changes to the column are not read by this constructor.
	 */
	public DataTypeTextLine(Column column, Point2D origin, Font font){
		super(column.getDataTypeDesc(), origin, font, ALIGNMENT, DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR);
		this.column = column;
	}

	@Override
	public IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc){
		// A fresh action is built on every call, carrying only the column.
		return new DataTypeClickAction(sizeCalc, mouseCalc, this.column);
	}

	@Override
	public String getClickActionNm(Identifiable idf){
		// Delegates to the action class, so only idf affects the name.
		return DataTypeClickAction.createName(idf);
	}
}
