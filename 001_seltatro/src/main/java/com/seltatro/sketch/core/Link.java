package com.seltatro.sketch.core;

import com.seltatro.coreclasses.geometry.positioningCoord.IPositioningCoord;
import com.seltatro.coreclasses.list.NamedList;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Interface for a Link. A link is intended to represent a connection in a diagram
 * which depends on another entity (usually another glyph).
 */
public interface Link {
    
    /**
     * The plural identifier for links
     */
    public static final String XML_PLURAL = "Links";

    
    /**
     * Obtain a joint.
     *
     * @param name String
     *
     * @return IJoint
     */
    IJoint getJoint(String name);


    /**
     * Get a box in the link.
     *
     * @param name String
     *
     * @return Rectangle2D
     */
    Rectangle2D getBox(String name);



    /**
     * Moves a joint.
     *
     * @param name String
     * @param newPoint Point2D
     */
    void moveJoint(String name, Point2D newPoint);

    /**
     * Rotates a joint.
     *
     * @param name String
     * @param newAngle double
     *
     */
    void rotateJoint(String name, double newAngle);

    /**
     * Sets the regions contained in the link.
     *
     * @param regions ArrayList
     */
    void setRegions(ArrayList regions);

    /**
     * Sets the lines contained in the link.
     *
     * @param lines List
     */
    void setLines(List lines);

    /**
     * Sets the namedlist of boxes that the link connects.
     *
     * @param boxNamedList NamedList
     */
    void setBoxes(NamedList boxNamedList);



	// -------------------------

	/**
	 * Checks whether the given box is required to enable the link
	 *
	 * @param boxNm String
	 *
	 * @return boolean
	 */
	boolean dependsOn(String boxNm);

	/**
	 * Obtain the name of the link
	 *
	 * @return String
	 */
	String getName();


	/**
	 * Obtain the name of the child joint within the link
	 *
	 * @return String
	 */
	String getChildJointName();


	/**
	 * Obtain the name of the parent joint within the link
	 *
	 * @return String
	 */
	String getParentJointName();


	/**
	 * Obtain the name of the child box within the link
	 *
	 * @return String
	 */
	String getChildBoxName();


	/**
	 * Obtain the name of the parent box within the link
	 *
	 * @return String
	 */
	String getParentBoxName();


	/**
	 * Obtain lines shown in the link.
	 *
	 * @return List
	 */
	List getLines();

    /**
     * Obtain whether the link connects to the same box.
     *
     * @return boolean
     */
    boolean getIsSelfJoin();


	/**
	 * Checks that the required box glyph is present in the given diagram
	 *
	 * @param diagram Diagram
	 * @param sourceProdCatNm String
	 *
	 * @return boolean
	 */
	boolean requiredBoxGlyphPresent(Diagram diagram, String sourceProdCatNm);


	/**
	 * Sets the position coord to be used in displaying the link name
	 *
	 * @param nmPosCoord IPositioningCoord
	 */
	void setNmPosCoord(IPositioningCoord nmPosCoord);

}
