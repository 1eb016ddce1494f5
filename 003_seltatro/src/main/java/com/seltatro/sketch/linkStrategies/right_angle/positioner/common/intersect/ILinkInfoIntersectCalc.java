package com.seltatro.sketch.linkStrategies.right_angle.positioner.common.intersect;

import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.LinkAutoLayoutInfo;

import java.awt.geom.Point2D;

/**
 * Intersect calculation that accepts Link Info.
 * Not all linkTypes contain a parent pt and child pt (either/or)
 *
 *
 */
public interface ILinkInfoIntersectCalc extends IIntersectCalc {

	/*
	 * This method would give you the intersection point - meaning,
	 * where lines come together.
	 *
	 * Input is a linkInfo - which contains the link port info (Parent and Child joint sockets).
	 */

	public Point2D calcIntersect(LinkAutoLayoutInfo linkInfo);
}
