package com.seltatro.sketch.relation.notation.JointShapeBuilder;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.relation.primitive.JointPrimitiveBldr;

import java.util.List;

/**
 * Builds the shapes for one joint end from a primitive builder and the cardinality.
 */
public interface IJointShapeBldr {
	
	/**
	 * Return the list of shapes that draw the joint for the given
	 * cardinality
	 */
	public List<EnhancedShape> getJointShapes(
			final JointPrimitiveBldr primBldr,
			final Cardinality cardinality,
			final LinkStrategy linkStrategy,
			final boolean isSelfJoin
	);
	

}
