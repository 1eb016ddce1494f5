package com.seltatro.sketch.core;

import com.seltatro.sketch.relation.rect.LinkRect;

import java.util.List;

/**
 Holds a one way link between two table joints.
 */

public interface Link extends BoxLink {
  public static final String XML_PLURAL = "Links";
  /** Get a box from a given name.
   return null if not found  */
  public LinkRect getBox(String name);
  
  /** Get one of the Joints (not part of the rect) */
  public IJoint getJoint(String tableName);
  
  /** Allowed Jnt string is parent or child */
  public void moveJoint(String jntStr, java.awt.geom.Point2D point);
  public void rotateJoint(String jntStr, double angle);
  
  /** Set the shapes which represent this Link, for recognition purposes (clicking etc..) */
  public void setShapes( List<? extends java.awt.Shape> shapes );
  /** Get a list of shapes which are used to represent this link in accordance with a renderer.
   * (used for recognition purposes only) */
  public List<? extends java.awt.Shape> getShapes();
  
  /** Lets the link know which boxes are in use.
   */
  public void setBoxes( com.seltatro.coreclasses.list.NamedList boxes );
  
  /** Returns true if and only if the name exactly equals
   * the joints or rect's name.
   */
  public boolean dependsOn(String name);
  
  /** Get the name of this Link. */
  public String getName();
  
  /** Get the child joint name. */
  public String getChildJointName();
  
  /** Get the parent joint name. */
  public String getParentJointName();
  
  /** Retrieve the box name of the owner of the child joint
   */
  public String getChildBoxName();
  
  /** Obtain the owner of the parent joint name.
   */
  public String getParentBoxName();
  
  public void setIsUserPositioned(boolean userPositioned);
  public boolean getIsUserPositioned();
  
  public void setLinkPositioner(com.seltatro.sketch.linkStrategies.positioner.ILinkPositioner positioner);
  public com.seltatro.sketch.linkStrategies.positioner.ILinkPositioner getLinkPositioner();
  
  /** Determine if this link starts and ends from the same table.
   Precondition: This link is completely valid.
   */
  public boolean getIsSelfJoin();
  
  /** Determine if a particular table's box glyph for a db table
   * is required to render this link.
   */
  public boolean requiredBoxGlyphPresent( Diagram dgram, String tableName );
  
  public void setNmPosCoord(com.seltatro.coreclasses.geometry.positioningCoord.IPositioningCoord coord);
  
  
  public void refresh();
}
