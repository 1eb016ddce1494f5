/*
 * Contract that turns a joint primitive builder and a cardinality into the shapes drawn at one
 * relationship joint.
 */
package com.seltatro.sketch.relation.notation.JointShapeBuilder;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.relation.primitive.JointPrimitiveBldr;

import java.util.List;

public interface IJointShapeBldr {
   List<EnhancedShape> getJointShapes(JointPrimitiveBldr primitiveMgr, Cardinality card);
}
