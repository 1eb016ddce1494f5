/*
 * Routes each link as one straight line between its parent and child boxes. The direction from one
 * box center to the other picks an edge on each box, using 45-degree sectors, and the line joins
 * the midpoints of those two edges. updateLinks works on a copy of the list. For each link it
 * replaces the shapes, then moves and rotates the parent and child joints onto the line ends, and
 * returns a fresh copy. The geometry helpers are static and public.
 */
package com.seltatro.sketch.linkStrategies;

import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.core.Link;
import com.seltatro.util.XmlHelper;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class CenterDirect implements LinkStrategy {

	/**
	 * Used to update links after they have been changed.
	 *
	 * @param links
	 *            links to be updated;
	 * @return updated links
	 */
	@Override
	public NamedList updateLinks(NamedList links) {
		// The copy is kept in a field so that addLines can look each link up by name.
		links_ = new NamedList(links);

		Iterator it = links_.getNames().iterator();
		while (it.hasNext()) {
			String linkName = (String) it.next();
			addLines(linkName);
		}
		return new NamedList(links_);
	}

	public void setLinks(TreeMap links) {
	}

	@Override
	public String getName() {
		return XML_NM;
	}

	@Override
	public int getStrategyId() {
		return STRATEGY_ID;
	}

	@Override
	public boolean getAreLinksMovable() {
		return false;
	}

	/**
	 * Get XML representation of this link strategy.
	 *
	 * @return xml node describing this strategy
	 */
	@Override
	public Element asXmlElement() {
		Document doc = XmlHelper.getNewDocument();
		return XmlHelper.createElementSimple(doc, XML_LINK_STRATEGY, getName());
	}

	private NamedList links_;
	public static final String DISPLAY_NM = "Single Line";
	public static final String XML_NM = "CenterDirect";
	public static final int STRATEGY_ID = 0;

	private void addLines(String linkName) {
		Link link = (Link) links_.get(linkName);

		List lines = new ArrayList();
		// Only the centered format is used here, so each link gets exactly one line.
		lines.add(getLineWallToWall(link.getBox("Parent"), link.getBox("Child"), getFormatCentered()));
		link.setShapes(lines);

		updateJoints(link, lines);
	}

	private void updateJoints(Link link, List lines) {
		Line2D parentLine = (Line2D) lines.get(0);

		Line2D childLine;
		if (lines.size() > 1) {
			childLine = (Line2D) lines.get(lines.size() - 1);
		} else {
			// With a single line, the child line is that line reversed. The child joint sits at
			// the original P2, and its angle points back toward the parent.
			childLine = new Line2D.Double(parentLine.getP2(), parentLine.getP1());
		}

		link.moveJoint(link.getParentJointName(), parentLine.getP1());
		link.moveJoint(link.getChildJointName(), childLine.getP1());

		link.rotateJoint(link.getParentJointName(), GeometryHelper.getAngleJ2D(parentLine.getP1(), parentLine.getP2()));
		link.rotateJoint(link.getChildJointName(), GeometryHelper.getAngleJ2D(childLine.getP1(), childLine.getP2()));

	}

	public static Line2D getLineWallToWall(Rectangle2D rectA, Rectangle2D rectB, int format) {

		Point2D ptA = new Point2D.Double();
		Point2D ptB = new Point2D.Double();

		ArrayList edges = getEdgesToUse(rectA, rectB);
		int edgeA = (Integer) edges.get(0);
		int edgeB = (Integer) edges.get(1);
		// For any other format value, both ends stay at the default (0, 0) points.
		if (format == getFormatCentered()) {
			ptA = getJointLocation(rectA, edgeA);
			ptB = getJointLocation(rectB, edgeB);
		}

		return new Line2D.Double(ptA, ptB);
	}

	private static Line2D getLineCenterToCenter(Rectangle2D rectA, Rectangle2D rectB) {
		return getCentroidAxis(rectA, rectB);
	}

	/**
	 * Returns the midpoint of the chosen edge. For x=10, y=20, w=40, h=30 the center is (30, 35)
	 * and EAST gives (50, 35). An unrecognised edge value returns the center.
	 */
	public static Point2D getJointLocation(Rectangle2D rect, int edge) {
		double x = rect.getCenterX();
		double y = rect.getCenterY();
		double w = rect.getWidth();
		double h = rect.getHeight();

		if (edge == EAST_EDGE) {
			x += 0.5 * w;
		} else if (edge == NORTH_EDGE) {
			y -= 0.5 * h;
		} else if (edge == WEST_EDGE) {
			x -= 0.5 * w;
		} else if (edge == SOUTH_EDGE) {
			y += 0.5 * h;
		}

		return new Point2D.Double(x, y);
	}

	public static ArrayList getEdgesToUse(Rectangle2D rectA, Rectangle2D rectB) {

		Line2D axis = getCentroidAxis(rectA, rectB);

		Point2D ptA = axis.getP1();
		Point2D ptB = axis.getP2();

		// Y values are negated so the angle is measured with Y pointing up
		double radiansA = Math.atan2(-ptB.getY() - -ptA.getY(), ptB.getX() - ptA.getX());

		ArrayList edges = new ArrayList();
		double degreesA = Math.toDegrees(radiansA);
		double degreesB = degreesA + 180;

		edges.add(new Integer(getAngleEdge(degreesA)));
		edges.add(new Integer(getAngleEdge(degreesB)));
		return edges;
	}

	public static int getAngleEdge(double degrees) {
		// NORTH is kept if no sector matches, for example when the angle is NaN.
		int edge = NORTH_EDGE;
		double boundary = 45;
		double angle = GeometryHelper.normalizeAngle(GeometryHelper.reduceAngle(degrees));
		// Angles exactly on a boundary go to east at 45 and 315, and to west at 135 and 225.
		if ((angle <= boundary) || (angle >= 360 - boundary)) {
			edge = EAST_EDGE;
		} else if ((angle > boundary) && (angle < 180 - boundary)) {
			edge = NORTH_EDGE;
		} else if ((angle >= 180 - boundary) && (angle <= 180 + boundary)) {
			edge = WEST_EDGE;
		} else if ((angle > 180 + boundary) && (angle <= 360 - boundary)) {
			edge = SOUTH_EDGE;
		}
		return edge;
	}

	public static int getFormatCentered() {
		return 0;
	}

	public static int getFormatSpaced() {
		return 1;
	}

	@SuppressWarnings("unused")
	private void rotateEnd(String linkName, String endName, Line2D tail) {
	}

	public static Line2D getCentroidAxis(Rectangle2D rectA, Rectangle2D rectB) {
		return new Line2D.Double(rectA.getCenterX(), rectA.getCenterY(), rectB.getCenterX(), rectB.getCenterY());
	}

	@Override
	public void setDiagram(Diagram diagram) {
	}

	@Override
	public Diagram getDiagram() {
		// Diagrams are not stored: setDiagram ignores its argument and this always returns null.
		return null;
	}
}
