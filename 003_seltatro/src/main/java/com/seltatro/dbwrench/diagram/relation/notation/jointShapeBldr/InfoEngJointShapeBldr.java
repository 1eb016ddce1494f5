/*
 * Builds the shapes for one relation end in Information Engineering notation: a backbone from the
 * inherited getBackbone helper first, then line, circle and crow's foot marks chosen by
 * cardinality. Tests run in order 0..1, 0..*, 1, 1..*, with the first match returning.
 */
package com.seltatro.dbwrench.diagram.relation.notation.jointShapeBldr;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.BaseJointShapeBldr;
import com.seltatro.sketch.relation.primitive.JointPrimitiveBldr;

import java.util.ArrayList;
import java.util.List;

public class InfoEngJointShapeBldr extends BaseJointShapeBldr {

    public InfoEngJointShapeBldr() {
        super();
    }

    @Override
    public List<EnhancedShape> getJointShapes(JointPrimitiveBldr primitiveBldr, Cardinality cardinality, LinkStrategy linkStrategy, boolean isSelfJoin) {
        // A new list each call, so results from earlier calls are not changed.
        List<EnhancedShape> shapes = new ArrayList<>();
        setLinkStrategy(linkStrategy);
        setIsSelfJoin(isSelfJoin);

        shapes.add(getBackbone(primitiveBldr));
        // 0..1 gets one line and a circle, and 0..* gets a circle and crow's foot without the
        // one line. 1 adds a second line, and other cardinalities get the backbone only.
        if (cardinality.isZeroOne()) {
            shapes.add(primitiveBldr.getOneLine());
            shapes.add(primitiveBldr.getCircleElevated());
            return shapes;
        } else if (cardinality.isZeroMany()) {
            shapes.add(primitiveBldr.getCircleElevated());
            shapes.addAll(primitiveBldr.getCrowFootShapes(false));
            return shapes;
        } else if (cardinality.isOne()) {
            shapes.add(primitiveBldr.getOneLine());
            // Exactly one is shown as two lines: getOneLine plus getOnlyOneLine.
            shapes.add(primitiveBldr.getOnlyOneLine());
            return shapes;
        } else if (cardinality.isOneMany()) {
            // 1..* is a single line with an undashed crow's foot, reaching the shared return.
            shapes.add(primitiveBldr.getOneLine());
            shapes.addAll(primitiveBldr.getCrowFootShapes(false));
        }

        return shapes;
    }
}
