package com.seltatro.sketch.relation.notation.JointShapeBuilder;

import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.linkStrategies.right_angle.RightAngleStrategy;
import com.seltatro.sketch.relation.primitive.JointPrimitiveBldr;

/**
 * Helps IJointShapeBldr implementations with some common functionality
 */
public abstract class BaseJointShapeBldr implements IJointShapeBldr {
	
	private LinkStrategy linkStrategy;
	private boolean isSelfJoin;
	
	protected LinkStrategy getLinkStrategy(){
		return linkStrategy;
	}
	
	protected void setLinkStrategy(final LinkStrategy linkStrategy){
		this.linkStrategy = linkStrategy;
	}
	
	
	/**
	 * Only the right angle strategy shortens the backbone, and never for a self join.
	 */
	protected boolean useShortenedBackbone() {
		boolean isRightAngleStrategy = this.linkStrategy instanceof RightAngleStrategy;
		return (isRightAngleStrategy && !isSelfJoin);
	}
	
	protected EnhancedShape getBackbone(final JointPrimitiveBldr primitiveBldr) {
		if (useShortenedBackbone()){
					return primitiveBldr.getBackboneShortenedDbw();
		} else {
					return primitiveBldr.getBackbone(false);
		}
	}	
	
	
	/* if true then the joint used on the same box on both edges as is the case in a recursive relationship*/
	public boolean isIsSelfJoin() {
		return isSelfJoin;
	}

	/**
	 * Set this before calling getBackbone, since it changes which backbone shape is chosen.
	 */
	public void setIsSelfJoin(boolean isSelfJoin) {
		this.isSelfJoin = isSelfJoin;
	}


}
