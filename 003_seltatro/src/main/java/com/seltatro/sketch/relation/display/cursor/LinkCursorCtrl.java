/*
 * Offers a static call taking a component and a foreign-key glyph, alongside a private helper
 * returning a Cursor.
 */
package com.seltatro.sketch.relation.display.cursor;

import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;

import java.awt.Component;
import java.awt.Cursor;

public final class LinkCursorCtrl{

	public static void setCursor(Component comp, ForeignKeyGlyph fkGlyph){
	}
	
	
	//private methods
	
	private static Cursor getCursor(){
		return null;
	}
}
