/*
 * Builds the shapes that mark one end of a relation in Bachman notation: a shortened backbone
 * first, then a base circle, open when zero is allowed and filled otherwise, plus a triangle for
 * the many cardinalities. Cardinality tests run in order 0..1, 0..*, 1, 1..*, and the first match
 * wins; a cardinality matching none gets the backbone alone.
 */
package com.seltatro.dbwrench.diagram.relation.notation.jointShapeBldr;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.BaseJointShapeBldr;
import com.seltatro.sketch.relation.primitive.JointPrimitiveBldr;

import java.util.ArrayList;
import java.util.List;

public class BachmanJointShapeBldr extends BaseJointShapeBldr {

    public BachmanJointShapeBldr() {
        super();
    }

    @Override
    public List<EnhancedShape> getJointShapes(JointPrimitiveBldr primitiveBldr, Cardinality cardinality,
                                              LinkStrategy linkStrategy, boolean isSelfJoin) {
        // Records this call's link strategy and self-join flag on the builder before any shape is
        // made.
        setLinkStrategy(linkStrategy);
        setIsSelfJoin(isSelfJoin);
        List<EnhancedShape> shapes = new ArrayList<>();
        // all bachman cardinalities have the backbone
        shapes.add(primitiveBldr.getBackboneShortenedBachman());
        if (cardinality.isZeroOne()) {
            // 0..1 uses an open circle
            shapes.add(primitiveBldr.getCircleAtBase(false));
            return shapes;
        } else if (cardinality.isZeroMany()) {
            // 0..* uses an open circle and a triangle
            shapes.add(primitiveBldr.getCircleAtBase(false));
            shapes.add(primitiveBldr.getTriangle());
            return shapes;
        } else if (cardinality.isOne()) {
            // only one is a filled circle at the base
            shapes.add(primitiveBldr.getCircleAtBase(true));
            return shapes;
        } else if (cardinality.isOneMany()) {
            // 1..* is a filled circle plus a triangle, and falls through to the shared return.
            shapes.add(primitiveBldr.getCircleAtBase(true));
            shapes.add(primitiveBldr.getTriangle());
        }

        return shapes;

    }
}
