/*
 * Builds the Bachman-notation end of a relationship line as a list of shapes taken from a
 * JointPrimitiveBldr. The shortened backbone always comes first, followed by a circle at the base
 * and, for many-sided cardinalities, a triangle.
 */
package com.seltatro.dbwrench.diagram.relation.notation.jointShapeBldr;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.IJointShapeBldr;
import com.seltatro.sketch.relation.primitive.JointPrimitiveBldr;

import java.util.ArrayList;
import java.util.List;

/**
 * The BachmanJointShapeBldr extracts the different joint shapes from glyph builder.
 */

public class BachmanJointShapeBldr implements IJointShapeBldr {

    /**
     * Zero-based cardinalities pass false to getCircleAtBase and one-based ones pass true. A
     * cardinality matching none of the four checks yields the backbone alone, and a new list is
     * returned on each call.
     */
    public List<EnhancedShape> getJointShapes(JointPrimitiveBldr primitiveBldr, Cardinality cardinality) {
        List<EnhancedShape> shapes = new ArrayList<EnhancedShape>();
        shapes.add(primitiveBldr.getBackboneShortened());
        if(cardinality.isZeroOne()) {
            shapes.add(primitiveBldr.getCircleAtBase(false));
        }
        else if(cardinality.isZeroMany()) {
            shapes.add(primitiveBldr.getCircleAtBase(false));
            shapes.add(primitiveBldr.getTriangle());
        }
        else if(cardinality.isOne()) {
            shapes.add(primitiveBldr.getCircleAtBase(true));
        }
        else if(cardinality.isOneMany()) {
            shapes.add(primitiveBldr.getCircleAtBase(true));
            shapes.add(primitiveBldr.getTriangle());
        }

        return shapes;
    }

}
