package com.seltatro.dbwrenchgui.diagram;

import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.coregui.command.Command;
import com.seltatro.sketch.command.AddGlyphs;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the commands for glyphs that are dropped onto a diagram of the database.
 */
public final class DbwDiagramPanelMouseHelper {

	private Diagram diagram_;

	public void setDiagram(Diagram diagram) {
		diagram_ = diagram;
	}

	/**
	 * Returns the command that adds the glyphs to the diagram set with setDiagram, each placed at
	 * the drop point (a point of the zoomed panel, so it is unzoomed first); null when there is no
	 * diagram or no glyph to add.
	 */
	public Command getAddGlyphsCmd(List<Glyph> glyphs, Point dropPoint) {
		if (diagram_ == null || glyphs == null || glyphs.isEmpty()) {
			return null;
		}
		// The drop point is in zoomed panel pixels and is unzoomed at the diagram's current level.
		Point diagramPoint = Zoomer.unZoom(dropPoint, diagram_.getZoom().getLevel());
		for (Glyph glyph : glyphs) {
			// Each glyph gets its own Point, so no two glyphs share one mutable point; all of them
			// land on the same spot.
			glyph.move(new Point(diagramPoint));
		}
		// The command gets a copy of the list, so later changes to the caller's list do not change
		// what it adds.
		return new AddGlyphs(diagram_, new ArrayList<>(glyphs), Command.getStateDo());
	}
}
