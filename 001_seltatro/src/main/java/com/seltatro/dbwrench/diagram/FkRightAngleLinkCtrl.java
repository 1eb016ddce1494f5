package com.seltatro.dbwrench.diagram;

import com.seltatro.coreclasses.geometry.positioningCoord.IPositioningCoord;
import com.seltatro.dbwrench.diagram.table.ITableGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.linkStrategies.linkNm.KeyToKeyNmPositionCalc;
import com.seltatro.sketch.relation.glyph.JointGlyph;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
   * FkRightAngleLinkCtrl determines key right angle values.
   * Used to build object shapes.
   * Contains child and parent positional data.
**/
public class FkRightAngleLinkCtrl
{
   /**
    * Table, column and box data below are captured once in the constructor; later moves of the
    * table glyphs are seen only through the same Rectangle2D objects, if the glyphs hand back live
    * bounds.
    */
   private ForeignKey fk_;  // foreign key object
   private ForeignKeyGlyph fkGlyph_; // glyph associated w/ fk_
   private Glyph parentGlyph_, childGlyph_;

   private Rectangle2D childBox_, parentBox_;
   private String childTableName_, parentTableName_;
   private String childColumnName_, parentColumnName_;
   private Line2D namedLine;
   private double jointLength_;
   /**
    * 0 when the child key row is at or below the parent key row, 2 when it is above.
    */
   private int vertDirection_;
   /**
    * Edge ids: 1 is the right side of a box, 3 is the left side.
    */
   private int parentEdge_, childEdge_;
   private boolean isSelfJoin_ = false;
   private boolean isChildExtended_ = false;
   private boolean isBent_ = false;

   private int parentX_, parentY_;
   private int childX_, childY_;

   /**
    * Set through setStandardRowHeight; it must be set before refreshCalcs, or every key row lands
    * at the same y.
    */
   private double vertStep_;  // verticle distance between key columns.
   private double headerRowHeight_; // distance from top to first key column.
   private double separatorHeight_; // separater box height from top.


  /**
   * FkRightAngleLinkCtrl constructor
  **/
   public FkRightAngleLinkCtrl(Database db, ForeignKeyGlyph fkGlyph)
   {
      fkGlyph_ = fkGlyph;
      fk_ = fkGlyph_.getForeignKey();

      parentGlyph_ = fkGlyph_.getParentGlyph();
      childGlyph_ = fkGlyph_.getChildGlyph();
      parentBox_  = parentGlyph_.getBounds2D();
      childBox_   = childGlyph_.getBounds2D();

      parentTableName_ = fk_.getParTbl().getName();
      childTableName_ = fk_.getChdTbl().getName();
      parentColumnName_ = fk_.getParentLinkColNm();
      childColumnName_ = fk_.getChildLinkColNm();

      // Only the child joint's length is read; calcEdges uses it as the margin on both boxes.
      JointGlyph jointGlyph = (JointGlyph)fkGlyph.getJoint(fkGlyph.getChildJointName());
      jointLength_ = jointGlyph.getLength();
   }


  /**
   * refreshCalcs
  **/
   public void refreshCalcs()
   {
      refreshIsSelfJoin();
      calcVertAttrs();
      calcEdges();
      calcJointXs();
   }


  /**
   * refreshIsSelfJoin
  **/
   private void refreshIsSelfJoin()
   {
      // Self-join is decided by table name alone, case-sensitive, with no schema part.
      isSelfJoin_ = (parentTableName_.equals(childTableName_));
   }


  /**
   * calcVertAttrs
   * Calc parent, child vert values, based on key col.
   *    vert attributes include distance from top of box,
   *    and verticle direction (0 if child is at or below parent, else 2).
  **/
   public void calcVertAttrs()
   {
      int parentColPos = ((ITableGlyph)parentGlyph_).getColumnPos(parentColumnName_);
      int childColPos = ((ITableGlyph)childGlyph_).getColumnPos(childColumnName_);
      childY_  = getJointY((int)(childBox_.getY()), childColPos);
      parentY_  = getJointY((int)(parentBox_.getY()), parentColPos);

      // Equal rows count as "at or below", so a level link gets direction 0.
      vertDirection_ = (childY_ >= parentY_) ? 0 : 2;
   }




  /**
    * calcEdges
    * Get right angle edge positions (1 = right side, 3 = left side).
    * Consider box overlap, if any.
   **/
   public void calcEdges()
   {
      // if self reference, then child and parent always rt side.
      if (getIsSelfJoin())
      {
         setEdges(1, 1);
         return;
      }

      int cmin = (int)(childBox_.getX() - jointLength_);
      int cmax = (int)(childBox_.getX() + childBox_.getWidth() + jointLength_);
      int cmid = (int)(childBox_.getX() + 0.5 * childBox_.getWidth());
      int pmin = (int)(parentBox_.getX() - jointLength_);
      int pmax = (int)(parentBox_.getX() + parentBox_.getWidth() + jointLength_);

      // Both flags are reset on every pass; only the overlap branches set them again.
      isChildExtended_ = false;
      isBent_ = false;

      // parent wholly left of child: [p] < [c], child goes out left side,
      // parent goes out rt side.
      if (pmax < cmin)
         setEdges(3, 1);

      // parent wholly right of child: [c] < [p], child goes out rt side,
      // parent goes out left side.
      else if (pmin > cmax)
         setEdges(1, 3);

      // parent min over child min, but parent not wholly enclose child: child left.
      // [p<*[-c]*]
      else if (pmin > cmin)
      {
         // If the parent's padded left edge lies past the child's centre, the link leaves the
         // child on its right and bends into the parent's left side.
         if (pmin > cmid)
         {
            isBent_ = true;
            setEdges(1, 3);
         }
         else
            setEdges(3, 3);
      }

      // parent max under child max, but parent not wholly enclose child: child right.
      // [*[c-]*> p]
      else if (pmax < cmax)
      {
         // This mirrors the branch above: if the parent's padded right edge lies short of the
         // child's centre, the link leaves the child on its left.
         if (pmax < cmid)
         {
            isBent_ = true;
            setEdges(3, 1);
         }
         else
            setEdges(1, 1);
      }

      // [pmin,pmax] encloses child:
      //   [   c      ]
      //   [ p------> ]
      else
      {
         // The parent's padded span covers the child's, so both links leave from the left and the
         // child stub is flagged as extended.
         setEdges(3, 3);
         isChildExtended_ = true;
      }
   }


  /**
   * calcJointXs
  **/
   private void calcJointXs()
   {
      childX_  = getJointX(childBox_, childEdge_);
      parentX_  = getJointX(parentBox_, parentEdge_);
   }


  /**
   * getJointY
  **/
   private int getJointY(int boxY, int columnPos)
   {
      double y = 0;

      // get header row center + one row.
      y += boxY;
      y += vertStep_ + 9.0;

      // get key column center based on position in column list.
      y += ((double)columnPos + 0.5) * vertStep_ + 1.0;

      // Truncates toward zero, not rounding.
      return (int)y;
   }


  /**
   * getJointX
  **/
   private int getJointX(Rectangle2D box, int edgeId)
   {
      int x = (int)(box.getX());

      // left side
      if (edgeId == 3)
         x -= 1;

      // right side
      if (edgeId == 1)
         x += (int)(box.getWidth());

      return x;
   }


  /**
   * setEdges
  **/
   private void setEdges(int childEdge, int parentEdge)
   {
      childEdge_ = childEdge;
      parentEdge_ = parentEdge;
   }


    /**
   * setNamedLine
   */
   public void setNamedLine(Line2D namedLine)
   {
      KeyToKeyNmPositionCalc nmPosCalc = new KeyToKeyNmPositionCalc();
      IPositioningCoord nmPosCoord = nmPosCalc.getNmCoord(namedLine, getNmCoordShiftFlag(), getIsSelfJoin());
      fkGlyph_.setNmPosCoord(nmPosCoord);
   }


  /**
   * getNmCoordShiftFlag
  **/
   private String getNmCoordShiftFlag()
   {
      if (childEdge_ == 3)
         return "ShiftLeft";

      return "ShiftRight";
   }


  /**
   * setHeaderHeight
  **/
   public void setHeaderHeight(double height)
   {
      headerRowHeight_ = height;
   }


  /**
   * setStandardRowHeight
  **/
   public void setStandardRowHeight(double height)
   {
      vertStep_ = height;
   }


  /**
   * setSeparatorHeight
  **/
   public void setSeparatorHeight(double height)
   {
      separatorHeight_ = height;
   }


   /**
   * getVertDirection
   */
   public int getVertDirection()  {return vertDirection_;};


  /**
   * getParentEdge
  **/
   public int getParentEdge()  {return parentEdge_;};


  /**
   * getChildEdge
  **/
   public int getChildEdge()   {return childEdge_;};


  /**
   * getParentX
  **/
   public int getParentX()  {return parentX_;};


  /**
   * getParentY
  **/
   public int getParentY()  {return parentY_;};


  /**
   * getParentBox
  **/
   public Rectangle2D getParentBox()
   { return parentBox_;}


  /**
   * getChildX
  **/
   public int getChildX()  {return childX_;};


  /**
   * getChildY
  **/
   public int getChildY()  {return childY_;};


  /**
   * getIsSelfJoin
  **/
   public boolean getIsSelfJoin()
   {return isSelfJoin_;}


  /**
   * getIsChildExtended
  **/
   public boolean getIsChildExtended()
   { return isChildExtended_;}


  /**
   * getIsBent
  **/
   public boolean getIsBent()
   { return isBent_;}


  /**
   * getName
  **/
   public String getName()
   {
      Table chdTbl = fk_.getChdTbl();
      String nm = chdTbl.getSchema().getName() + "."
                    + chdTbl.getName() + "."
                    + fk_.getName();

      return nm;
   }
}
