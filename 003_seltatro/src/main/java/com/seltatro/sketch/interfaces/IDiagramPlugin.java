package com.seltatro.sketch.interfaces;

import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.event.KeyEvent;
import java.util.Collection;

/**
 * A temporary mode of a diagram panel (for example adding a foreign key by pointing at tables): it
 * is told of the pointer, clicks and keys, and adds its own drawables over the diagram.
 */
public interface IDiagramPlugin {

	/**
	 * Drawables painted over everything else while the plugin is active.
	 */
	public Collection<IDrawable> getDrawables();

	/**
	 * Called on every pointer move with the glyph under the pointer, or null.
	 */
	public void processOverGlyph(Glyph overGlyph);

	/**
	 * The panel refreshes after every call, so the plugin need not repaint itself after a key.
	 */
	public void processKeyPressed(KeyEvent keyEvent);

	public void processMouseDown();
}
