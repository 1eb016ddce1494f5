package com.seltatro.sketch.core.config.rc;

import com.seltatro.sketch.core.RenderConfig;

/**
 * Supplies the RenderConfig that callers read fonts and scale settings from.
 */
public interface IRenderConfigSrc {

	/**
	 * Get the render configuration.
	 */
	public RenderConfig getRenderConfig();
}
