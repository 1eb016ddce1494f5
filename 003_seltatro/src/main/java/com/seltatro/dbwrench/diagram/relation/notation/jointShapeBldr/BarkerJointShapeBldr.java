/*
 * Builds the shapes for one relation end in Barker notation, where optional ends (zero allowed)
 * get a dashed backbone and crow's foot and mandatory ends solid ones, and many ends add a crow's
 * foot. The primitive builder from each call is kept in a field so the private getBackBone helper
 * can choose between the shortened and full backbone.
 */
package com.seltatro.dbwrench.diagram.relation.notation.jointShapeBldr;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.BaseJointShapeBldr;
import com.seltatro.sketch.relation.primitive.JointPrimitiveBldr;

import java.util.ArrayList;
import java.util.List;

public class BarkerJointShapeBldr extends BaseJointShapeBldr {

    /**
     * Overwritten on every getJointShapes call; getBackBone must only run after that assignment.
     */
    private JointPrimitiveBldr primitiveBldr;
    public BarkerJointShapeBldr() {
        super();
    }


    @Override
    public List<EnhancedShape> getJointShapes(JointPrimitiveBldr primitiveBldr, Cardinality cardinality, LinkStrategy linkStrategy, boolean isSelfJoin) {
        this.primitiveBldr = primitiveBldr;
        // Stored on the builder before any backbone is chosen.
        setLinkStrategy(linkStrategy);
        setIsSelfJoin(isSelfJoin);
        final boolean DASH_ON = true;
        final boolean DASH_OFF = false;
        List<EnhancedShape> shapes = new ArrayList<>();

        if (cardinality.isZeroOne()) {
            shapes.add(getBackBone(DASH_ON));
            return shapes;
        } else if (cardinality.isZeroMany()) {
            shapes.add(getBackBone(DASH_ON));
            shapes.addAll(primitiveBldr.getCrowFootShapes(DASH_ON));
            return shapes;
        } else if (cardinality.isOne()) {
            shapes.add(getBackBone(DASH_OFF));
            return shapes;
        } else if (cardinality.isOneMany()) {
            shapes.add(getBackBone(DASH_OFF));
            shapes.addAll(primitiveBldr.getCrowFootShapes(DASH_OFF));
        }
        return shapes;
    }



    /**
     * The parameter only carries the dash choice: true draws the backbone dashed, false solid, for
     * either length.
     */
    private EnhancedShape getBackBone(boolean DASH_ON) {
        if (useShortenedBackbone()) {
            return primitiveBldr.getBackboneShortenedBarker(DASH_ON);
        } else {
            return primitiveBldr.getBackbone(DASH_ON);
        }
    }


}
