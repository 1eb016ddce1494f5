package com.seltatro.sketch.core;

import java.util.List;

/**
 * Draws glyphs and shapes under a render config onto some output.
 */
public interface Renderer {

	/**
	 * Draws one glyph under the render config currently set.
	 */
	public void render(Glyph glyph);

	/**
	 * Draws each entry of the list by its type; entries of other types are skipped.
	 */
	public void renderShapes(List shapes);

	public void setRenderConfig(RenderConfig renderConfig);

	public RenderConfig getRenderConfig();
}
