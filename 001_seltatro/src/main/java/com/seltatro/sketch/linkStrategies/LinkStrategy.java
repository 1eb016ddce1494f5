package com.seltatro.sketch.linkStrategies;

import com.seltatro.coreclasses.list.NamedList;

import org.w3c.dom.Element;

/** 
 * A Strategy definition for LineHelpers.
 */
public interface LinkStrategy {
    
    /** 
     * Update the location, joints rotation of the passed in
     * lines.  
     * 
     * Returns a NamedList of the
     * same size with the updated lines.
     * 
     * The joints start point and rotation will be the values
     * that represent how they should be drawn if the lines
     * they'll be associated with should be drawn.
     */
    public abstract NamedList updateLinks(NamedList links);

    /**
     * Return the xml element for this Stategy, which reflects
     * the defined strategy.
     */
    public abstract Element asXmlElement();
    
    /** 
     * The name of this strategy type.
     */
    public abstract String getName();

    /**
     * Numeric id of the strategy; each implementation returns its own value.
     */
    public abstract int getStrategyId();
    
    //**********************************
    //Constants
    //**********************************
    public static final int NORTH_EDGE = 0;
    public static final int EAST_EDGE = 1;
    public static final int SOUTH_EDGE = 2;
    public static final int WEST_EDGE = 3;
    
    /**
     * Tag name of the element produced by asXmlElement.
     */
    public static final String XML_LINK_STRATEGY = "LinkStrategy";
    
}
