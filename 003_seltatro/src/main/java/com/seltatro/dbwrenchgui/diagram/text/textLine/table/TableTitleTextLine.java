/*
 * Shows a table's title as a text line in the diagram, drawn with the fixed ALIGNMENT and the
 * table glyph's default main text color. It also acts as a click-action provider: when asked, it
 * returns a TableTitleClickAction tied to the same table and title string, and it names actions
 * through TableTitleClickAction.createName.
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

public class TableTitleTextLine extends GlyphTextLine implements IClickActionProvider{
	private Table table;
	private static final int ALIGNMENT = 1;
	private final String titleStr;

	/**
	 * The title string is kept both in the superclass, for drawing, and here, so that click
	 * actions can receive it.
	 */
	public TableTitleTextLine(Table table, String titleStr, Point2D origin, Font font){
		super(titleStr, origin, font, ALIGNMENT, DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR);
		this.titleStr = titleStr;
		this.table = table;
	}

	@Override
	public IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc){
		return new TableTitleClickAction(sizeCalc, mouseCalc, table, titleStr);
	}

	@Override
	public String getClickActionNm(Identifiable idf){
		return TableTitleClickAction.createName(idf);
	}
}
