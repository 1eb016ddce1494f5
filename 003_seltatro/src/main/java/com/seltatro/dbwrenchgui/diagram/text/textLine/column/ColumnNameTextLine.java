/*
 * Draws a column's name in the main table text colour and, on click, supplies a
 * ColumnNameClickAction. Unlike the other column lines, it also keeps the owning table and passes
 * it to the action.
 */
package com.seltatro.dbwrenchgui.diagram.text.textLine.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.clickAction.column.ColumnNameClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.action.IClickActionProvider;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.GlyphTextLine;

import java.awt.Font;
import java.awt.geom.Point2D;

public class ColumnNameTextLine extends GlyphTextLine implements IClickActionProvider{
	/**
	 * Kept only to hand to the action, which receives both the table and the column.
	 */
	private Table table;
	private Column column;

	private static final int ALIGNMENT = 0;

	/**
	 * column.getName() runs inside the super call before any field is set, so a null column throws
	 * NullPointerException here. The name is read only once, at construction.
	 */
	public ColumnNameTextLine(Table table, Column column, Point2D origin, Font font){
		super(column.getName(), origin, font, ALIGNMENT, DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR);
		this.table = table;
		this.column = column;
	}

	@Override
	public IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc){
		return new ColumnNameClickAction(sizeCalc, mouseCalc, this.table, this.column);
	}

	@Override
	public String getClickActionNm(Identifiable idf){
		// The name is taken from idf via the action class, whatever table or column this line
		// holds.
		return ColumnNameClickAction.createName(idf);
	}
}
