package com.seltatro.sketch.command;

import com.seltatro.coregui.command.Command;
import com.seltatro.sketch.core.Diagram;

import java.util.List;

/**
 * Builds the command that deletes the given glyphs from a diagram, so an application can add its
 * own prompt or related deletions.
 */
public interface IDeleteGlyphsCmdFactory {
	public Command getDeleteCmd(Diagram diagram, List glyphs);
}
