package com.seltatro.sketch.linkStrategies.linkNm;

import com.seltatro.coreclasses.geometry.positioningCoord.IPositioningCoord;

import java.awt.geom.Line2D;

/**
 * Works out where the name of a link is drawn, from the line of the link that carries the name.
 */
public interface ILinkNmPositionCalc {

	/**
	 * @param shiftFlag "ShiftLeft" puts the name on the left of a vertical line; other values on
	 *                  the right (calculators that do not shift ignore it).
	 */
	public IPositioningCoord getNmCoord(Line2D namedLine, String shiftFlag, boolean isSelfJoin);
}
