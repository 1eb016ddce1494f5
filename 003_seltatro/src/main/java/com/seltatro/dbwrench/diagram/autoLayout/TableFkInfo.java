/*
 * Describes one diagram table for auto layout: its foreign keys, split by whether the table is
 * parent or child, its layout rectangle and its east/west direction. An FK is kept only when the
 * table at its other end is in the diagram. The constructor gathers the FKs first and then
 * classifies the table from their total as a loner (none), a leaf (one) or multi-link (two or
 * more). The Rectangle also stores the origin, so setOrigin moves it in place and any holder of
 * that Rectangle sees the move.
 */
package com.seltatro.dbwrench.diagram.autoLayout;

import com.seltatro.coreclasses.element.ILayoutItem;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.LogUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TableFkInfo implements Comparable, ILayoutItem, INamed {

   private Database db_;
   private Diagram diagram_;
   private Table table_;
   /**
    * Placeholder until calcTableType runs in the constructor.
    */
   private int tableType_ = MULTI_LINK_TBL;
   /**
    * Built from the size at (0, 0); TableBranch keeps a reference to this same object.
    */
   private Rectangle bounds_ = new Rectangle();
   private String direction_ = EAST_STR;

   /**
    * This table's own column on each kept FK: the child-side column when it is the child, the
    * parent-side column when it is the parent.
    */
   private List linkColumnsNms_ = new ArrayList();
   private List chdTblDotNotes_ = new ArrayList();
   private List parTblDotNotes_ = new ArrayList();

   private List childFks_ = new ArrayList();
   private List parentFks_ = new ArrayList();

   private int childFkCount_ = 0;
   private int parentFkCount_ = 0;
   private int totalFkCount_ = 0;

   public static final int LONER_TBL = 0;
   public static final int LEAF_TBL = 1;
   /**
    * Any value other than LONER_TBL and LEAF_TBL counts as a branch table in isBranchTable.
    */
   public static final int MULTI_LINK_TBL = 4;
   
   private static final String EAST_STR = "East";
   
 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

   public TableFkInfo(Database db,
                      Diagram diagram,
                      Dimension size,
                      List diagramTblDotNotes,
                      Table table) {
      db_ = db;
      diagram_ = diagram;
      table_ = table;
      bounds_ = new Rectangle(size);
      // FKs must be gathered before the type, which reads totalFkCount_.
      calcFkRelations(diagramTblDotNotes);
      calcTableType();
   }
   
 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
   
   // Comparable Methods

   public int compareTo(Object obj) {
      // Alphabetical by dot-note name; null or other types compare as equal.
      if (obj == null) return 0;
      if (!(obj instanceof TableFkInfo)) return 0;
      TableFkInfo other = (TableFkInfo)obj;
      return getName().compareTo(other.getName());
   }

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

   public List getRelations() {
      // Child-side FKs come first, then parent-side ones; TableCluster ranks root candidates by
      // this list's size.
      List relations = new ArrayList(childFks_);
      relations.addAll(parentFks_);
      return relations;
   }

   public List getConnectedTblDotNotes() {
      List connectedTableNms = new ArrayList(getChdTblDotNotes());
      connectedTableNms.addAll(getParTblDotNotes());
      return connectedTableNms;
   }

   /**
    * Returns this table's column on the first FK linking it to the given table. FKs where it is
    * the parent are searched before those where it is the child, and the result is null when no
    * kept FK joins the two.
    */
   public String getSrcColumnNm(String connectedTblDotNote) {
      String srcColumnNm = null;
      Iterator it = childFks_.iterator();

      while ((srcColumnNm == null) && (it.hasNext())) {
         ForeignKey fk = (ForeignKey)it.next();
         if (connectedTblDotNote.equals(fk.getChdTbl().getDotNote())) {
             srcColumnNm = fk.getParentLinkColNm();
         }
      }

      it = parentFks_.iterator();

      while ((srcColumnNm == null) && (it.hasNext())) {
         ForeignKey fk = (ForeignKey)it.next();
         if (connectedTblDotNote.equals(fk.getParTbl().getDotNote())) {
             srcColumnNm = fk.getChildLinkColNm();
         }
      }

      return srcColumnNm;
   }

   public List getSortedLinkColumnNms() {
      // Keeps the table's own column order and drops columns that no kept FK uses; entries come
      // from the table's key list, so a link name repeated in linkColumnsNms_ adds no repeat.
      List sortedLinkColNms = new ArrayList(table_.getKeys(Column.getClassName()));
      sortedLinkColNms.retainAll(linkColumnsNms_);
      return sortedLinkColNms;
   }

   public Diagram getDiagram() {return diagram_;}

   Table getTable() {return table_;} // package

   public String getDirection() {return direction_;}

   public void setDirection(String direction) {
      // Copies the string; a null direction throws NullPointerException here.
      direction_ = new String(direction);
   }
   
   public boolean isEastDirection() {
      // Any value other than East, such as West, is placed to the west by TableBranch.getSubInfoX.
      return getDirection().equals(EAST_STR);
   }

   /**
    * These getters return copies, so callers cannot change the stored lists.
    */
   public List getChildFks() {return new ArrayList(childFks_);}

   public List getParentFks() {return new ArrayList(parentFks_);}

   public List getChdTblDotNotes() {return new ArrayList(chdTblDotNotes_);}

   public List getParTblDotNotes() {return new ArrayList(parTblDotNotes_);}

   // INamed Methods

   public String getName() {return table_.getDotNote();}

   public int getTableType() {return tableType_;}

   public boolean isLoner() {
      return (getTableType() == LONER_TBL);
   }

   public boolean isLeaf() {
      return (getTableType() == LEAF_TBL);
   }

   public boolean isBranchTable() {
      return (!isLoner() && !isLeaf());
   }

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

   public void setName(String name) {
      LogUtil.logErr("TableFkInfo.setName() not supported");
   }

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
   
   public String toString() {return getName();}

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

   private void calcFkRelations(List diagramTblDotNotes) {
      
      // FKs in which this table is the child
      linkColumnsNms_ = new ArrayList();
      parentFks_ = new ArrayList();
      parTblDotNotes_ = new ArrayList();

      // Only FKs whose other table is among diagramTblDotNotes are kept; links to tables outside
      // the diagram count toward nothing.
      List rawChildFks = db_.getFkUtil().getFksForTable(table_, 1);
      Iterator it = rawChildFks.iterator();
      
      while (it.hasNext()) {
         ForeignKey fk = (ForeignKey)it.next();
         String parTblDotNote = fk.getParTbl().getDotNote();
         
         if (diagramTblDotNotes.contains(parTblDotNote)){
            parentFks_.add(fk);
            parTblDotNotes_.add(parTblDotNote);
            linkColumnsNms_.add(fk.getChildLinkColNm());
         }
      }
      
      // FKs in which this table is the parent
      childFks_ = new ArrayList();
      chdTblDotNotes_ = new ArrayList();
      List rawParentFks = db_.getFkUtil().getFksForTable(table_, 0);
      it = rawParentFks.iterator();
      
      while (it.hasNext()) {
         ForeignKey fk = (ForeignKey)it.next();
         String childTblDotNote = fk.getChdTbl().getDotNote();
         
         if (diagramTblDotNotes.contains(childTblDotNote)) {
            childFks_.add(fk);
            chdTblDotNotes_.add(childTblDotNote);
            linkColumnsNms_.add(fk.getParentLinkColNm());
         }
      }

      // These counts drive calcTableType.
      childFkCount_ = childFks_.size();
      parentFkCount_ = parentFks_.size();
      totalFkCount_ = childFkCount_ + parentFkCount_;
   }
   
   private void calcTableType() {
      // Example: one parent FK and no child FKs give a total of 1, a leaf; one of each gives 2,
      // multi-link.
      if (totalFkCount_ == 0) {
         tableType_ = LONER_TBL;
      }
      else if (totalFkCount_ == 1) {
         tableType_ = LEAF_TBL;
      }
      else {
         tableType_ = MULTI_LINK_TBL;
      }
   }

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -   
   
   // ILayoutItem Methods
   
   public Rectangle getBounds() {return bounds_;}
   
   /**
    * Moves the shared Rectangle in place; its size is untouched.
    */
   public void setOrigin(Point origin) {bounds_.setLocation(origin);}
   
   /**
    * Rectangle.getLocation returns a new Point, so changing it does not move the table.
    */
   public Point getOrigin() {return bounds_.getLocation();}

}
