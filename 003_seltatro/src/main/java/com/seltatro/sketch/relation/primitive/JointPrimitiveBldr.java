package com.seltatro.sketch.relation.primitive;

import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.j2d.EnhancedShape;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used to build JointPrimitives used to represent lines, triangles and circles
 * for use by joints.
 * 
 * 
 * 
 * 
 * All values are based as if the start point of drawing is (0,0) and then
 * rotated to the angle value. The drawing origin is then moved to the actual
 * origin once rotation is completed.
 * 
 * 
 * The origin of the primitive is assumed to be (0,0) ...then rotated, then
 * moved to actual origin
 * 
 * 
 * 
 * 
 * 
 */
public class JointPrimitiveBldr {

	/**
	 * One cached EnhancedShape per type; building the same type again reuses that object.
	 */
	public static enum ShapeType {
		ONE_LINE,
		ONLY_ONE_LINE,
		CIRCLE_AT_BASE,
		TRIANGLE,
		CIRCLE_ELEVATED,
		BACKBONE,
		BACKBONE_SHORTENED,
		CROWFOOT_LEFT,
		CROWFOOT_MIDDLE,
		CROWFOOT_RIGHT
	}
	;
	private final JointPrimitiveCalc primitiveCalc;
	private Color strokeColor = Color.BLACK;
	private Color fillColor = Color.BLACK;
	
	private Map<ShapeType,EnhancedShape> eshapes = new HashMap<ShapeType,EnhancedShape>();

	/**
	 * Constructs a JointPrimitiveBldr drawing with the given color
	 */
	public JointPrimitiveBldr(JointPrimitiveCalc primitiveCalc, final Color color) {
		setStrokeColor(color);
		this.primitiveCalc = primitiveCalc;
	}

	/**
	 * Set stroke color and also the fill color of filled polygon—used mainly for a multiplicity triangle
	 */
	public final void setStrokeColor(final Color color) {
		this.strokeColor = color;
		this.fillColor = color;
	}

	public Color getStrokeColor(){
		return strokeColor;
	}

	/**
	 * A dash about the size of a circle's diameter
	 */
	public EnhancedShape getOneLine() {
		// The dash crosses the backbone at the offset distance, reaching one radius to each side
		// of it.
		Point2D ptA = createRotatedPt(getOffset(),getCircleRadius());
		Point2D ptB = createRotatedPt(getOffset(),-(getCircleRadius()));
		ptA = addPts(ptA);
		ptB = addPts(ptB);
		return asEnhanced(new Line2D.Double(ptA, ptB),ShapeType.ONE_LINE);
	}
	
	/**
	 * A dash about the size of a circle's diameter
	 */
	public EnhancedShape getOnlyOneLine() {
		// Placed one pixel past a circle radius from the start, unlike getOneLine, which uses the
		// offset.
		double x = getCircleRadius() + 1;
		Point2D ptA = createRotatedPt(x,getCircleRadius());
		Point2D ptB = createRotatedPt(x,-(getCircleRadius()));
		ptA = addPts(ptA);
		ptB = addPts(ptB);
		return asEnhanced(new Line2D.Double(ptA, ptB),ShapeType.ONLY_ONE_LINE);
	}

	/**
	 * We place circle directly touching the start
	 */
	public EnhancedShape getCircleAtBase(boolean isFilled) {
		// The centre sits one radius along the backbone, so the circle's edge touches the start
		// point.
		Point2D center = createRotatedPt(getCircleRadius(),0);
		center = addPts(center);		
		Ellipse2D circle = GeometryHelper.getEllipse(center, 2*getCircleRadius(), 2*getCircleRadius());
		return asEnhanced(circle,isFilled,ShapeType.CIRCLE_AT_BASE);
	}

	/**
	 * Place a circle just beyond the offset from the start
	 */
	public EnhancedShape getCircleElevated() {
		// Offset plus one pixel plus the radius keeps the circle clear of anything drawn at the
		// offset.
		Point2D center = createRotatedPt(getOffset() + 1 + getCircleRadius(),0);
		center = addPts(center);
		Ellipse2D circle = GeometryHelper.getEllipse(center, 2*getCircleRadius(), 2*getCircleRadius());
		return asEnhanced(circle, ShapeType.CIRCLE_ELEVATED);
	}

	/**
	 * Creates a line from start to end point
	 */
	public EnhancedShape getBackbone(boolean isDashed) {
		Line2D backBone = new Line2D.Double(getStartPt(), getEndPoint());
		EnhancedShape enhanced = asEnhanced(backBone,ShapeType.BACKBONE);
		enhanced.setIsDashed(isDashed);
		return enhanced;
	}

	
	/**
	 * For Barker, a line from start to late start point
	 */
	public EnhancedShape getBackboneShortenedBarker(boolean isDashed) {
		Line2D shortBackBone = new Line2D.Double(getStartPt(), getLateStartPt());
		EnhancedShape enhanced = asEnhanced(shortBackBone,ShapeType.BACKBONE_SHORTENED);
		enhanced.setIsDashed(isDashed);
		return enhanced;
	}
	
	/**
	 * Use by right angles as a stopping point. A line from start to late
	 * start point
	 */
	public EnhancedShape getBackboneShortenedDbw() {
		Line2D shortBackBone = new Line2D.Double(getStartPt(), getLateStartPt());
		return asEnhanced(shortBackBone,ShapeType.BACKBONE_SHORTENED);
	}

	/**
	 * The short backbone for Bachman starts late and ends at a joint end.
	 */
	public EnhancedShape getBackboneShortenedBachman() {
		Line2D shortBackBone = new Line2D.Double(getLateStartPt(), getEndPoint());
		return asEnhanced(shortBackBone,ShapeType.BACKBONE_SHORTENED);
	}

	/**
	 * @param isDashed Dashes the middle line. Useful when the right angle strategy is used
	 */
	public List<EnhancedShape> getCrowFootShapes(boolean isDashed) {
		// All three prongs fan out from the common point at the offset distance back to the start.
		// With radius 5, the side prongs end 5 px to each side of the start.
		Point2D ptCommon = createRotatedPt(getOffset(),0);
		Point2D ptLeft = createRotatedPt(0, getCircleRadius());
		Point2D ptMiddle = createRotatedPt(0,0);		
		Point2D ptRight = createRotatedPt(0,-(getCircleRadius()));
		
		ptCommon = addPts(ptCommon);
		ptLeft = addPts(ptLeft);
		ptMiddle = addPts(ptMiddle);
		ptRight = addPts(ptRight);
		
		List<EnhancedShape> shapes = new ArrayList<EnhancedShape>();
		Line2D leftLine = new Line2D.Double(ptCommon, ptLeft);
		Line2D rightLine = new Line2D.Double(ptCommon, ptRight);
		shapes.add(asEnhanced(leftLine,ShapeType.CROWFOOT_LEFT));
		shapes.add(asEnhanced(rightLine,ShapeType.CROWFOOT_RIGHT));
		
		Line2D middleLine = new Line2D.Double(ptCommon, ptMiddle);
		EnhancedShape middleShape = asEnhanced(middleLine,ShapeType.CROWFOOT_MIDDLE);
		middleShape.setIsDashed(isDashed);
		shapes.add(middleShape);
		
		return shapes;
	}

	//--------------------- private and helper methods -----------------------

	private Point2D createRotatedPt(double x, double y) {
		return GeometryHelper.rotatePointJ2D(new Point2D.Double(x, y), getAngle());
	}


	private Point2D addPts(Point2D ptCommon) {
		return GeometryHelper.add(ptCommon, getStartPt());
	}

	/**
	 * With radius 4 and base 9, the apex is at x 8, the base is at x 20, and y is 5, giving a base
	 * 10 px wide.
	 */
	public EnhancedShape getTriangle() {
		double base = getTriangleBase();
		double height = (double) 3 * getCircleRadius();

		// triangle starts after the circle at the base
		double triangleStartX = 2 * getCircleRadius();
		double triangleBaseX = triangleStartX + height;
		// Half the base is truncated and then one is added, which widens the base by about one
		// pixel.
		double y = (int) (0.5 * base) + 1;
		
		Point2D pCircle = createRotatedPt(triangleStartX,0);
		Point2D pTop = createRotatedPt(triangleBaseX,-y);
		Point2D pBottom = createRotatedPt(triangleBaseX,y);
		
		pCircle = addPts(pCircle);
		pTop = addPts(pTop);
		pBottom = addPts(pBottom);

		// Polygon needs int coordinates, so the rotated points are truncated and may be off by up
		// to one pixel.
		int xPoints[] = { (int)pCircle.getX(), (int)pTop.getX(), (int)pBottom.getX() };
		int yPoints[] = { (int)pCircle.getY(), (int)pTop.getY(), (int)pBottom.getY() };
		
		Polygon triangle = new Polygon(xPoints, yPoints, xPoints.length);
		return asEnhanced(triangle,true,ShapeType.TRIANGLE);
	}

	
	private EnhancedShape asEnhanced(Shape shape, ShapeType shapeType) {
			return asEnhanced(shape, false, shapeType);
	}

	
	/**
	 * The cached shape for the type is changed in place, so anything holding an earlier result
	 * sees the new geometry and colour.
	 */
	private EnhancedShape asEnhanced(final Shape shape, final boolean isFilled, ShapeType shapeType) {
		EnhancedShape eShape = null;
		
		if (eshapes.containsKey(shapeType)){
			eShape = eshapes.get(shapeType);
			eShape.setShape(shape);
		} else {
			eShape = new EnhancedShape(shape);
			eshapes.put(shapeType, eShape);
		}

		eShape.setStrokeColor(strokeColor);
		eShape.setIsFilled(isFilled);
		if (isFilled){
			// The fill colour is applied only to filled shapes; unfilled ones keep whatever fill
			// colour they had before.
			eShape.setFillColor(fillColor);
		}
		
		return eShape;
	}

	private double getOffset() {
		return primitiveCalc.getOffset();
	}

	private double getCircleRadius() {
		return primitiveCalc.getCircleRadius();
	}

	private double getTriangleBase() {
		return primitiveCalc.getTriangleBase();
	}
	
	private Point2D getEndPoint() {
		return primitiveCalc.getEndPt();
	}
	
	private Point2D getLateStartPt() {
		return primitiveCalc.getLateStartPt();
	}

	private double getAngle() {
		return primitiveCalc.getAngle();
	}
	
	private Point2D getStartPt() {
		return primitiveCalc.getStart();
	}
	
}
