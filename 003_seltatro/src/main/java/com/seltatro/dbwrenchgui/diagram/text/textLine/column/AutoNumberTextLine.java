/*
 * Draws a column's auto-number text in the main table text colour and, when clicked, hands out an
 * AutoNumberClickAction for that column. The action gets the same display text the line was drawn
 * with.
 */
package com.seltatro.dbwrenchgui.diagram.text.textLine.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.clickAction.column.AutoNumberClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.action.IClickActionProvider;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.GlyphTextLine;

import java.awt.Font;
import java.awt.geom.Point2D;

public class AutoNumberTextLine extends GlyphTextLine implements IClickActionProvider{
	private Column column;

	private static final int ALIGNMENT = 0;
	private final String displayText;

	/**
	 * Keeps its own copy of displayText because the action built later needs the exact string
	 * passed to the superclass here.
	 */
	public AutoNumberTextLine(Column column, Point2D origin, Font font, String displayText){
		super(displayText, origin, font, ALIGNMENT, DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR);
		this.column = column;
		this.displayText = displayText;
	}

	/**
	 * Builds a new action on every call and never caches one, so each click starts from fresh
	 * sizeCalc and mouseCalc inputs.
	 */
	@Override
	public IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc){
		return new AutoNumberClickAction(sizeCalc, mouseCalc, this.column, this.displayText);
	}

	/**
	 * The name depends only on idf and AutoNumberClickAction, not on this line's column or text.
	 */
	@Override
	public String getClickActionNm(Identifiable idf){
		return AutoNumberClickAction.createName(idf);
	}
}
