/*
 * Groups the TableFkInfos of one set of tables, picks the table with the most relations as root,
 * and has BranchBldr build the branch tree for it. getTablePositionsAbsolute is the entry point
 * for placement. It stores the cluster origin, refreshes the tree's layout and collects each
 * table's position. It then shifts every position by the origin, plus a rightward correction when
 * west-placed tables give the tree a negative x. Clusters sort with the largest table count first.
 */
package com.seltatro.dbwrench.diagram.autoLayout;

import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.LogUtil;
import com.seltatro.util.MathUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TableCluster implements INamed, Comparable {

   /**
    * Keyed by table name; a later info with an equal name replaces an earlier one.
    */
   private Map tableFkInfosMap_;
   private TableFkInfo rootTableFkInfo_;
   private TableBranch rootBranch_ = null;
   private BranchBldr branchBldr_ = new BranchBldr();
   private Point origin_ = new Point(0,0);

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

   public TableCluster(List tableFkInfos, boolean fkNmsShownFlag) {
      // The flag reaches branchBldr_, and the map and root are filled in, before getRootBranch
      // receives this cluster.
      setFkNmsShownFlag(fkNmsShownFlag);
      buildInfosMap(tableFkInfos);
      findRootTable();
      rootBranch_ = branchBldr_.getRootBranch(this);
   }

   public void setFkNmsShownFlag(boolean fkNmsShownFlag) {
      branchBldr_.setFkNmsShownFlag(fkNmsShownFlag);
   }
         
   public TableFkInfo getRootTableFkInfo() {return rootTableFkInfo_;}

   public TableBranch getRootBranch() {return rootBranch_;}

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

   // Comparable Methods

   public int compareTo(Object obj) {
      // Descending by table count: a 5-table cluster against a 3-table one gives a raw result of
      // 1, returned as -1, so the larger sorts first. Null or non-cluster arguments compare as
      // equal.
      if (obj == null) return 0;
      if (!(obj instanceof TableCluster)) return 0;
      TableCluster other = (TableCluster)obj;
      Integer thisTableCount = new Integer(this.getTableCount());
      Integer otherTableCount = new Integer(other.getTableCount());

      int rawCompare = thisTableCount.compareTo(otherTableCount);
      return -1 * rawCompare;
   }

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

   public TableFkInfo getTableFkInfo(String name) {
      return (TableFkInfo)tableFkInfosMap_.get(name);
   }

   public int getTableCount() {return tableFkInfosMap_.size();}

   public Map<Table, Point> getTablePositionsAbsolute(Point clusterOrigin) {
      // Order matters: the refresh recomputes the root branch's bounds, which
      // getNegativeCompensate then reads.
      setOrigin(clusterOrigin);
      rootBranch_.refreshSubInfoOrigins();
      Map<Table, Point> relativeOrigins = rootBranch_.getTablePositions();
      return translateToAbsolute(relativeOrigins);
   }
   
   private Map<Table, Point> translateToAbsolute(Map<Table, Point> relativeOrigins) {
      // Each relative origin goes to MathUtil.translate with the cluster origin plus the
      // compensation as offsets. Example: bounds x of -120 and origin (10, 20) move a table at
      // (-120, 0) to (10, 20).
      Dimension compensates = getNegativeCompensate();
      
      Map<Table, Point> absOrigins = new HashMap<Table, Point>();
      for (Table table : relativeOrigins.keySet()) {
         Point itemOrigin = relativeOrigins.get(table);
         Point absOrigin = MathUtil.translate(itemOrigin, origin_.x + compensates.width, origin_.y + compensates.height);
         absOrigins.put(table, absOrigin);
      }
      return absOrigins;
   }
   
   private Dimension getNegativeCompensate() {
      int minX = getBounds().x;
      int xComp = 0;
      if (minX < 0) xComp = Math.abs(minX);
      // Only x is corrected; y offsets pass through unchanged.
      return new Dimension(xComp, 0);
   }

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

   private void buildInfosMap(List tableFkInfos) {
      tableFkInfosMap_ = new HashMap();
      Iterator it = tableFkInfos.iterator();

      while (it.hasNext()) {
         TableFkInfo info = (TableFkInfo)it.next();
         tableFkInfosMap_.put(info.getName(), info);
      }
   }

   private void findRootTable() {
      // Picks the info with the most relations. A tie goes to the one with more entries in
      // getChdTblDotNotes, and a full tie keeps whichever the HashMap iteration reached first.
      // With A at 3 relations and 1 child name and B at 3 and 2, B wins. If no table has any
      // relation, the root stays null, and getName needs a non-null root.
      int maxLinkCount = 0;
      int maxParentCount = 0; 
      TableFkInfo tempRoot = null;
      Iterator it = tableFkInfosMap_.values().iterator();

      while (it.hasNext()) {
         TableFkInfo tableFkInfo = (TableFkInfo)it.next();
         int relationCount = tableFkInfo.getRelations().size();
         int parentCount = tableFkInfo.getChdTblDotNotes().size();
         
         if (relationCount > maxLinkCount) {
            maxLinkCount = relationCount; 
            maxParentCount = parentCount;
            tempRoot = tableFkInfo;
         }

         // This also runs right after a new maximum is taken, but then parentCount equals
         // maxParentCount, so nothing changes.
         if (relationCount == maxLinkCount) {
            if (parentCount > maxParentCount) {
               tempRoot = tableFkInfo;
               maxParentCount = parentCount;
            }
         }
      }

      rootTableFkInfo_ = tempRoot;
   }
 
 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -   
   
   // INamed Methods
      
   public String getName(){return rootTableFkInfo_.getName();}
      
   public String toString() {return getName();}
 
 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

   public List getTableNms() {
      return new ArrayList(tableFkInfosMap_.keySet());
   }

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -   

   // INamed Methods
      
   public void setName(String name) {
      // The name comes from the root table, so this only logs an error.
      LogUtil.logErr("TableCluster.setName() not supported");
   }

   public Rectangle getBounds() {
      // In layout coordinates, as last computed by refreshSubInfoOrigins.
      return rootBranch_.getBounds();
   }

   public Point getOrigin() {
      return origin_;
   }
   
   public void setOrigin(Point origin) {
      origin_ = origin;
   }
}
