package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.bearing.calc.edge;

import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkedBox;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.BearingSockets;

/*
 * Set the box link socket edges for a bearing
 */
public interface IBearingEdgeCalc {
	/**
	 * Sets edge and edge rank on each socket of the given bearing for the given box.
	 */
	void updateSocketEdges(LinkedBox linkedBox, BearingSockets bearingSockets);
}
