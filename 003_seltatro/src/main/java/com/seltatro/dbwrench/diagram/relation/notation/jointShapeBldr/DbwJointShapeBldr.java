/*
 * Builds the shapes for one relation end in the default notation: a backbone, a one-line mark for
 * every recognised cardinality, an elevated circle when zero is allowed, and an undashed crow's
 * foot for many. Cardinalities are tested in order 0..1, 0..*, 1, 1..*, and one matching none gets
 * the backbone only.
 */
package com.seltatro.dbwrench.diagram.relation.notation.jointShapeBldr;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.BaseJointShapeBldr;
import com.seltatro.sketch.relation.primitive.JointPrimitiveBldr;

import java.util.ArrayList;
import java.util.List;

public class DbwJointShapeBldr extends BaseJointShapeBldr {


    /**
     * One list reused across calls: each call clears it and returns it, so a list from an earlier
     * call is emptied and refilled by the next, and callers that keep shapes must copy them.
     */
    private final List<EnhancedShape> shapes = new ArrayList<>();

    public DbwJointShapeBldr() {
        super();

    }

    @Override
    public List<EnhancedShape> getJointShapes(JointPrimitiveBldr primitiveBldr, Cardinality cardinality,
                                              LinkStrategy linkStrategy, boolean isSelfJoin) {
        setLinkStrategy(linkStrategy);
        setIsSelfJoin(isSelfJoin);
        shapes.clear();

        shapes.add(getBackbone(primitiveBldr));
        if (cardinality.isZeroOne()) {
            shapes.add(primitiveBldr.getCircleElevated());
            shapes.add(primitiveBldr.getOneLine());
            return shapes;
        } else if (cardinality.isZeroMany()) {
            shapes.add(primitiveBldr.getCircleElevated());
            shapes.add(primitiveBldr.getOneLine());
            shapes.addAll(primitiveBldr.getCrowFootShapes(false));
            return shapes;
        } else if (cardinality.isOne()) {
            shapes.add(primitiveBldr.getOneLine());
            return shapes;
        } else if (cardinality.isOneMany()) {
            shapes.add(primitiveBldr.getOneLine());
            shapes.addAll(primitiveBldr.getCrowFootShapes(false));
        }
        return shapes;
    }

}
