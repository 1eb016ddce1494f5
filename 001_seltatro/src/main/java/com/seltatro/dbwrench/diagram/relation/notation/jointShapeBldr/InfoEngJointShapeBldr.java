package com.seltatro.dbwrench.diagram.relation.notation.jointShapeBldr;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.IJointShapeBldr;
import com.seltatro.sketch.relation.primitive.JointPrimitiveBldr;

import java.util.ArrayList;
import java.util.List;

/**
 * The InfoEngJointShapeBldr extracts the different joint shapes from glyph builder.
 */

public class InfoEngJointShapeBldr implements IJointShapeBldr {

    /**
     * Builds the Information Engineering joint on a solid backbone. Each cardinality has its own
     * set of marks: zero-one gets one line and a circle, zero-many a circle and crow foot, one gets two lines,
     * one-many a line and crow foot.
     */
    public List<EnhancedShape> getJointShapes(JointPrimitiveBldr primitiveBldr, Cardinality cardinality) {
        List<EnhancedShape> shapes = new ArrayList<EnhancedShape>();
        shapes.add(primitiveBldr.getBackbone(false));
        if(cardinality.isZeroOne()) {
            shapes.add(primitiveBldr.getOneLine());
            shapes.add(primitiveBldr.getCircleElevated());
        }
        else if(cardinality.isZeroMany()) {
            shapes.add(primitiveBldr.getCircleElevated());
            shapes.addAll(primitiveBldr.getCrowFootShapes(false));
        }
        else if(cardinality.isOne()) {
            shapes.add(primitiveBldr.getOneLine());
            // The second line marks exactly one, and distinguishes it from zero-one, which draws a
            // single line.
            shapes.add(primitiveBldr.getOnlyOneLine());
        }
        else if(cardinality.isOneMany()) {
            shapes.add(primitiveBldr.getOneLine());
            shapes.addAll(primitiveBldr.getCrowFootShapes(false));
        }

        return shapes;
    }

}
