package com.seltatro.sketch.linkStrategies.positioner;

import com.seltatro.sketch.core.BoxLink;

/**
 * implemented where a link carries its own positioner; when set, the right angle updater calls it
 * instead of its own automatic layout.
 */
public interface ILinkPositioner {
	
	/**
	 * implemented by clients that provided custom layout for their links, and the client
	 * wants the link to update itself to reflect the latest positions.
	 * 
	 * For example, the client could move a relationship shape, or update its custom coordinate data,
	 * and then call this method, to adjust the relationship boxes if necessary. 
	 * 
	 * @param relationship
	 */
	void updateShapePositions(BoxLink relationship);
}
