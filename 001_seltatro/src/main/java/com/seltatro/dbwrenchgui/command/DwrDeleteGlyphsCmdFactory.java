package com.seltatro.dbwrenchgui.command;

import com.seltatro.coregui.command.Command;
import com.seltatro.sketch.command.IDeleteGlyphsCmdFactory;
import com.seltatro.sketch.core.Diagram;

import java.util.List;

/**
 * Provide command creation for deleting glyphs, including related FK
 * deletion.
 */
public class DwrDeleteGlyphsCmdFactory implements IDeleteGlyphsCmdFactory {
	
	/** ctor */
	
	public DwrDeleteGlyphsCmdFactory() {
		
	}
	
	//COMMAND support
	
	public Command getDeleteCmd(Diagram diagram, List glyphs)  {
	
		// Returns the prompt, which wraps the real delete of glyphs and their FKs.
		return new DbwDeleteGlyphsPrompt(diagram, glyphs);
	}
}
