/*
 * Builds the end marks of a relationship line on a solid backbone, using an elevated circle, a
 * single line and crow-foot shapes from a JointPrimitiveBldr.
 */
package com.seltatro.dbwrench.diagram.relation.notation.jointShapeBldr;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.IJointShapeBldr;
import com.seltatro.sketch.relation.primitive.JointPrimitiveBldr;

import java.util.ArrayList;
import java.util.List;

/**
 * The DbwJointShapeBldr extracts the different joint shapes from glyph builder.
 */

public class DbwJointShapeBldr implements IJointShapeBldr {

    /**
     * This list is reused by every call: it is cleared on entry and returned directly. A list
     * obtained from an earlier call is therefore emptied and refilled by the next call on the same
     * instance.
     */
    private List<EnhancedShape> shapes;

    public DbwJointShapeBldr() {
        this.shapes = new ArrayList<>();
    }

    public List<EnhancedShape> getJointShapes(JointPrimitiveBldr primitiveBldr, Cardinality cardinality) {
        shapes.clear();
        shapes.add(primitiveBldr.getBackbone(false));

        // Zero-based ends add the elevated circle before the single line, and many-sided ends
        // append crow-foot shapes last. An unmatched cardinality leaves only the solid backbone.
        if(cardinality.isZeroOne()) {
            shapes.add(primitiveBldr.getCircleElevated());
            shapes.add(primitiveBldr.getOneLine());
        }
        else if(cardinality.isZeroMany()) {
            shapes.add(primitiveBldr.getCircleElevated());
            shapes.add(primitiveBldr.getOneLine());
            shapes.addAll(primitiveBldr.getCrowFootShapes(false));
        }
        else if(cardinality.isOne()) {
            shapes.add(primitiveBldr.getOneLine());
        }
        else if(cardinality.isOneMany()) {
            shapes.add(primitiveBldr.getOneLine());
            shapes.addAll(primitiveBldr.getCrowFootShapes(false));
        }
        return shapes;
    }

}
