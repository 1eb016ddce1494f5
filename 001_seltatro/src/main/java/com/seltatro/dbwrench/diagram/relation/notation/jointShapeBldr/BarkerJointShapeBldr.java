/*
 * Builds the Barker-notation end of a relationship line from primitive shapes. The backbone is
 * dashed for zero-based cardinalities and solid for one-based ones, and the many-sided ones add
 * crow-foot shapes drawn with the same dash setting.
 */
package com.seltatro.dbwrench.diagram.relation.notation.jointShapeBldr;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.IJointShapeBldr;
import com.seltatro.sketch.relation.primitive.JointPrimitiveBldr;

import java.util.ArrayList;
import java.util.List;

/**
 * The BarkerJointShapeBldr extracts the different joint shapes from glyph builder.
 */

public class BarkerJointShapeBldr implements IJointShapeBldr {

    public List<EnhancedShape> getJointShapes(JointPrimitiveBldr primitiveBldr, Cardinality cardinality) {
        final boolean DASH_ON = true;
        final boolean DASH_OFF = false;
        // Each branch adds its own backbone, so a cardinality matching none of the four checks
        // returns an empty list rather than a bare line.
        List<EnhancedShape> shapes = new ArrayList<EnhancedShape>();
        if(cardinality.isZeroOne()) {
            shapes.add(primitiveBldr.getBackbone(DASH_ON));
        }
        else if(cardinality.isZeroMany()) {
            shapes.add(primitiveBldr.getBackbone(DASH_ON));
            shapes.addAll(primitiveBldr.getCrowFootShapes(DASH_ON));
        }
        else if(cardinality.isOne()) {
            shapes.add(primitiveBldr.getBackbone(DASH_OFF));
        }
        else if(cardinality.isOneMany()) {
            shapes.add(primitiveBldr.getBackbone(DASH_OFF));
            shapes.addAll(primitiveBldr.getCrowFootShapes(DASH_OFF));
        }

        return shapes;
    }

}
