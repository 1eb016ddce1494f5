/*
 * Represents one end of a relation as a list of shapes. The shapes come from the ER notation's
 * joint shape builder, which is given the JointPrimitiveBldr and the cardinality. Position and
 * angle are kept in the JointPrimitiveCalc, which the builder was also constructed with. Every
 * change of position, angle or stroke colour calls refresh. refresh rebuilds the shapes and then
 * recomputes the bounding rectangle that contains uses for hit testing.
 */
package com.seltatro.sketch.relation.glyph;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.core.IJoint;
import com.seltatro.sketch.j2d.EnhancedShape;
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

/**
 * JointGlyph provides the representation of a relation's joint, built from
 * the shapes of the current ER notation.
 *
 */
public class JointGlyph implements IJoint{

	/*
	 * Constructors
	 */
	public JointGlyph(IErNotation erNotation, JointPrimitiveCalc primitiveCalc
			, Cardinality cardinality, Color strokeColor, String entityName
			, String linkName) {
		this.setErNotation(erNotation);
		this.cardinality = cardinality;
		this.strokeColor = strokeColor;
		// The name is the link name, a space, then the entity name; for example "owns" and
		// "Customer" give "owns Customer".
		this.name = linkName + " " + entityName;
		
		this.primitiveCalc = primitiveCalc;
		this.jointPrimitiveBldr = new JointPrimitiveBldr(primitiveCalc
				, strokeColor);

		// The constructor builds shapes at once, so erNotation must already be set and must not be
		// null at this point.
		this.refresh();
	}
	/*
	 * Getters and setters
	 */
	public final void setErNotation(IErNotation erNotation) {
		this.erNotation = erNotation;
	}
	/*
	 * Build methods
	 */
	public final void refresh() {
		buildShapes();
		this.setBounds();
	}

	/*
	 * Properties
	 */
	public Color getStrokeColor() {
		return this.strokeColor;
	}
	
	public void setStrokeColor(Color strokeColor) {
		this.strokeColor = strokeColor;
		// The builder keeps its own stroke colour, so it is updated before refresh rebuilds the
		// shapes with it.
		this.jointPrimitiveBldr.setStrokeColor(this.strokeColor);
		this.refresh();
	}
	
	public IErNotation getErNotation() {
		return this.erNotation;
	}
	/*
	 *  Private methods
	 */
	private void buildShapes() {
		IJointShapeBldr jointShapeBldr = erNotation.getJointShapeBldr();
		this.shapes = jointShapeBldr.getJointShapes(this.jointPrimitiveBldr
				, this.cardinality);
	}
	
	/**
	 * Merges the bounds of each shape into a running rectangle, starting from the first shape's
	 * bounds. With an empty shape list the bounds stay null.
	 */
	private void setBounds() {
		Rectangle2D maxRect = null;
		EnhancedShape eShape;
		Shape shape;
		
		for(Object o : this.shapes) {
			eShape = (EnhancedShape) o;
			shape = eShape.getShape();
			if(maxRect == null) {
				maxRect = shape.getBounds2D();
			} else {
				maxRect = GeometryHelper.getMaxBounds(shape.getBounds2D()
						, maxRect);
			}
		}
		
		this.bounds_ = maxRect;
	}
	/*
	 * Calculations
	 */
	public double getHeight() {
		// Height and length are taken from the calculator rather than from the built shapes.
		return this.primitiveCalc.getDiameter();
	}
	
	public double getLength() {
		return this.primitiveCalc.getBackBoneLength();
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * <b>Warning:</b> This method does <b>not</b> have any effect on 
	 * {@link JointGlyph} instances.
	 */
	public void setScaleFactor(double scaleFactor) {
		LogUtil.logErr("JointGlyph.setScaleFactor is not implemented.");
	}
	
	public Cardinality getCardiality() {
		return this.cardinality;
	}
	
	public double getAngle() {
		return this.primitiveCalc.getAngle();
	}
	/*
	 * IGlyph overrides
	 */
	public boolean contains(Point2D p) {
		// Hit testing uses the bounding rectangle, not the shape outlines, so points in empty
		// corners of that rectangle also count as inside.
		return getBounds2D().contains(p);
	}

	public boolean contains(double x, double y) {
		return contains(new Point2D.Double(x, y));
	}

	public Rectangle2D getBounds2D() {
		return this.bounds_;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		//do nothing
	}

	public List getShapes() {
		return this.shapes;
	}

	public boolean isSelectable() {
		return false;
	}

	public void move(Point p) {
		// Moving changes only the calculator's start point; refresh then rebuilds the shapes from
		// it.
		this.primitiveCalc.setStart(p);
		this.refresh();
	}

	public void setAngle(double angle) {
		this.primitiveCalc.setAngle(angle);
		this.refresh();
	}

	public void setSelected(boolean selected) {
		this.selected_ = selected;
	}

	public boolean getSelected() {
		return this.selected_;
	}
	
	public Point2D getEndPoint() {
		return this.primitiveCalc.getEndPt();
	}
	
	public Point2D getStartPoint() {
		// Returns a new point, so changing the result does not move the joint.
		Point2D startPt = this.primitiveCalc.getStart();
		return new Point2D.Double(startPt.getX(), startPt.getY());
	}
	
	/*
	 * Fields
	 */
	private final JointPrimitiveCalc primitiveCalc;
	
	private JointPrimitiveBldr jointPrimitiveBldr;
	
	private IErNotation erNotation;
	
	private Color strokeColor = Color.BLACK;
	
	private String name;
	
	/**
	 * buildShapes replaces this list as a whole, and getShapes hands out that list itself.
	 */
	private List<EnhancedShape> shapes = new ArrayList<EnhancedShape>();
	
	private Cardinality cardinality;
	
	private Rectangle2D bounds_;
	
	private boolean selected_;
}
