/*
 * Draws caller-supplied text for a column's signed setting and, on click, offers a
 * SignedClickAction. The action gets both the column and that same display string.
 */
package com.seltatro.dbwrenchgui.diagram.text.textLine.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.clickAction.column.SignedClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.action.IClickActionProvider;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.GlyphTextLine;

import java.awt.Font;
import java.awt.geom.Point2D;

public class SignedTextLine extends GlyphTextLine implements IClickActionProvider{
	private Column column;

	/**
	 * Every instance passes this same alignment code to the superclass, where its meaning is
	 * defined.
	 */
	private static final int ALIGNMENT = 0;
	private final String displayStr;

	/**
	 * displayStr is both drawn and stored, so the action receives the exact string shown.
	 */
	public SignedTextLine(Column column, Point2D origin, Font font, String displayStr){
		super(displayStr, origin, font, ALIGNMENT, DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR);
		this.column = column;
		this.displayStr = displayStr;
	}

	@Override
	public IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc){
		// Each call returns a new action, which avoids sharing state between clicks.
		return new SignedClickAction(sizeCalc, mouseCalc, this.column, this.displayStr);
	}

	@Override
	public String getClickActionNm(Identifiable idf){
		// The name comes from idf via the action class, independent of this line's fields.
		return SignedClickAction.createName(idf);
	}
}
