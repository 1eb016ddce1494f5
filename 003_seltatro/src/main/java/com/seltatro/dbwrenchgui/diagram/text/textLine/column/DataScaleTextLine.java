/*
 * Shows a column's scale string as a text line in the main table text colour. Clicking it yields a
 * DataScaleClickAction for that column.
 */
package com.seltatro.dbwrenchgui.diagram.text.textLine.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.clickAction.column.DataScaleClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.action.IClickActionProvider;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.GlyphTextLine;

import java.awt.Font;
import java.awt.geom.Point2D;

public class DataScaleTextLine extends GlyphTextLine implements IClickActionProvider{
	private Column column;

	private static final int ALIGNMENT = 0;

	/**
	 * column.getScaleStr() is called inside the super call, so a null column throws before
	 * construction completes. The text is taken once.
	 */
	public DataScaleTextLine(Column column, Point2D origin, Font font){
		super(column.getScaleStr(), origin, font, ALIGNMENT, DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR);
		this.column = column;
	}

	@Override
	public IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc){
		// Each call returns a new action bound only to the column.
		return new DataScaleClickAction(sizeCalc, mouseCalc, this.column);
	}

	@Override
	public String getClickActionNm(Identifiable idf){
		// The name depends only on idf and the action class.
		return DataScaleClickAction.createName(idf);
	}
}
