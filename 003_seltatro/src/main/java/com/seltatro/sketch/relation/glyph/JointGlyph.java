/*
 * A joint glyph draws a joint's cardinality shapes and answers hit tests for it. The shapes come
 * from the notation's shape builder, which is fed a JointPrimitiveBldr that shares this glyph's
 * JointPrimitiveCalc. move, setAngle and setStrokeColor first change the calc or the builder, then
 * call refresh. refresh rebuilds the shape list and then the bounding rectangle from it.
 * setErNotation only stores the notation, so the shapes follow it only after the next refresh.
 */
package com.seltatro.sketch.relation.glyph;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.core.IJoint;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.IJointShapeBldr;
import com.seltatro.sketch.relation.notation.erNotation.IErNotation;
import com.seltatro.sketch.relation.primitive.JointPrimitiveBldr;
import com.seltatro.sketch.relation.primitive.JointPrimitiveCalc;
import com.seltatro.util.LogUtil;

import java.awt.Color;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class JointGlyph implements IJoint {
	private final JointPrimitiveCalc primitiveCalc;
	private final JointPrimitiveBldr jointPrimitiveBldr;
	
	private IErNotation erNotation;
	private Color strokeColor = Color.BLACK;
	private final String name;
	/**
	 * Replaced as a whole by each buildShapes call. getEnhancedShapes and getDrawables hand out
	 * this same list.
	 */
	private List<EnhancedShape> eshapes = new ArrayList<EnhancedShape>(); 
	private final Cardinality cardinality;
	/**
	 * Union of the bounds of every shape. It stays null when the builder returns no shapes, and
	 * contains then throws NullPointerException.
	 */
	private Rectangle2D bounds_;
	private boolean selected_;
	private final LinkStrategy linkStrategy;
	private final boolean isSelfJoin;

	public JointGlyph(IErNotation erNotation, JointPrimitiveCalc jointPrimitiveCalc,
			Cardinality cardinality, Color strokeColor, String entityName,
			String linkName, LinkStrategy linkStrategy, boolean isSelfJoin) {
		setErNotation(erNotation);
		this.cardinality = cardinality;
		this.strokeColor = strokeColor;
		// Link name, one space, then entity name, for example "owns Item".
		name = linkName + " " + entityName;
		primitiveCalc = jointPrimitiveCalc;
		
		// The builder gets the same calc instance, so a start point or angle set later on
		// primitiveCalc shows up in the next build.
		jointPrimitiveBldr = new JointPrimitiveBldr(primitiveCalc, strokeColor);
		this.linkStrategy = linkStrategy;
		this.isSelfJoin = isSelfJoin;
		// erNotation has to be set before this call, because buildShapes reads it. Calling refresh
		// here means the shapes and bounds exist before the first use.
		refresh();
	}
	 
	public final void setErNotation(IErNotation erNotation){
		this.erNotation = erNotation;
	}
	
	public final void refresh(){
		// Bounds are computed from eshapes, so the shapes must be rebuilt first.
		buildShapes();
		setBounds();
	}
	
	public Color getStrokeColor() {
		return strokeColor;
	}
	
	public void setStrokeColor(Color strokeColor) {
		this.strokeColor = strokeColor;
		// The builder keeps its own colour, so it must be updated before refresh rebuilds the
		// shapes with it.
		jointPrimitiveBldr.setStrokeColor(this.strokeColor);
		refresh();
	}
	
	public IErNotation getErNotation(){
		return erNotation;
	}
	
	private void buildShapes(){
		IJointShapeBldr jointShapeBldr = erNotation.getJointShapeBldr();
		eshapes = jointShapeBldr.getJointShapes(jointPrimitiveBldr, cardinality, linkStrategy, isSelfJoin);
	}
	
	/**
	 * The first shape's bounds seed the rectangle, and each later shape is merged in through
	 * GeometryHelper.getMaxBounds.
	 */
	private void setBounds(){
		Rectangle2D maxRect = null;
		
		for(EnhancedShape eShape : eshapes){
			Shape shape = eShape.getShape();
			if(maxRect == null){
				maxRect = shape.getBounds2D();
			} else {
				maxRect = GeometryHelper.getMaxBounds(shape.getBounds2D(), maxRect);
			}
		}
		bounds_ = maxRect;		  
	}

	public double getHeight() {
		return primitiveCalc.getDiameter();
	}

	public double getLength() {
		return primitiveCalc.getBackBoneLength();
	}

	@Override
	public void setScaleFactor(double scaleFactor) {
		// Scaling does nothing here. An error is logged and the geometry is left unchanged.
		LogUtil.logErr("JointGlyph.setScaleFactor is not implemented.");
	}

	public Cardinality getCardiality() {
		return cardinality;
	}

	public double getAngle() {
		return primitiveCalc.getAngle();
	}

	@Override
	public boolean contains(Point2D p) {
		// The hit test uses the bounding rectangle, not the exact shapes, so points in empty
		// corners of that rectangle also match.
		return getBounds2D().contains(p);
	}

	@Override
	public boolean contains(double x, double y) {
		return contains(new Point2D.Double(x, y));
	}

	@Override
	public Rectangle2D getBounds2D() {
		return bounds_;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		// disallow for this drawable type		
	}

	public List<EnhancedShape> getEnhancedShapes() {
		return eshapes;
	}

	@Override
	public List<? extends IDrawable> getDrawables() {
		return getEnhancedShapes();
	}

	/**
	 * Joints are completely dependent upon linking. Therefore they cannot be selected manually by the user.
	 */
	@Override
	public boolean isSelectable() {
		return false;
	}

	@Override
	public void move(Point p) {
		primitiveCalc.setStart(p);
		refresh();
	}

	@Override
	public void setAngle(double angle) {
		primitiveCalc.setAngle(angle);
		refresh();
	}

	@Override
	public void setSelected(boolean selected) {
		// The flag is only stored and returned by getSelected.
		selected_ = selected;
	}

	@Override
	public boolean getSelected() {
		return selected_;
	}

	@Override
	public Point2D getEndPoint() {
		return primitiveCalc.getEndPt();
	}

	@Override
	public Point2D getStartPoint() {
		Point2D startPt = primitiveCalc.getStart(); 
		// A new Point2D.Double is returned, so a caller that changes it does not move the start
		// point held by the calc.
		return new Point2D.Double(startPt.getX(), startPt.getY());
	}

}
