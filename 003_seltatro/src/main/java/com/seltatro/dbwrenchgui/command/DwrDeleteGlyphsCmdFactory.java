/*
 * Plugs this application's delete prompt into the sketch layer's delete hook, so deleting glyphs
 * yields a DbwDeleteGlyphsPrompt for the given diagram and glyph list.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coregui.command.Command;
import com.seltatro.sketch.command.IDeleteGlyphsCmdFactory;
import com.seltatro.sketch.core.Diagram;

import java.util.List;

/**
 * Creates commands used in the application for deleting glyphs.
 */
public class DwrDeleteGlyphsCmdFactory implements IDeleteGlyphsCmdFactory {
	@Override
	public Command getDeleteCmd(Diagram diagram , List glyphsToDel) {
		return new DbwDeleteGlyphsPrompt( diagram, glyphsToDel );
	}
}
