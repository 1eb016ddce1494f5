package com.seltatro.sketch.linkStrategies.rollover;

/**
 * Interface which denotes that the class can keep track of if it is possible for
 * there to be a single straight link line between the parent rect and the child rect
 *
 */
public interface ISingleLinkLinePossible {


    /**
     * Records whether a single straight line can currently join the parent rect and the child
     * rect.
     */
    public void setSingleLinkLinePossible(boolean singleLinkLinePossible);

    public boolean getSingleLinkLinePossible();
}
