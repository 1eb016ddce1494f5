package com.seltatro.sketch.linkStrategies.right_angle.calc;

import com.seltatro.coreclasses.geometry.positioningCoord.IPositioningCoord;
import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.linkNm.OffsetDirectNmPositionCalc;

import java.awt.geom.Line2D;

/**
 * calculates the position coordinate for the name of the
 * link itself (not the attached attributes).
 *
 */
public final class NamePositionCoordSetter {

	public NamePositionCoordSetter() {
		
	}
	
	/**
	 * sets the position coordinate of the name in the link.
	 * 
	 * @param boxLink
	 * @param namedLine
	 */
	public void setNmPos(final BoxLink boxLink, final Line2D namedLine) {
		
		OffsetDirectNmPositionCalc nmPosCalc = new OffsetDirectNmPositionCalc();
		// the name coordinate is derived from the single given line, so callers choose which
		// segment carries the name.
		IPositioningCoord nmPosCoord = nmPosCalc.getNmCoord(namedLine, "NoFlag", false);
		boxLink.setNmPosCoord(nmPosCoord);
	}
}
