/*
 * Lays out one table and the tables hanging off it as a tree. Each branch wraps a TableFkInfo and
 * keeps its leaves (TableFkInfo) and sub-branches (TableBranch) in maps keyed by table name.
 * refreshSubInfoOrigins must run before getTablePositions. It sorts the direct subordinates with
 * BranchSorter, gets a horizontal stagger for each name from StaggerCtrl, places each subordinate
 * east or west of this table, stacks them vertically with a CursorCtrl, and recurses into
 * sub-branches. The branch's bounds then combine this table with every placed subordinate.
 */
package com.seltatro.dbwrench.diagram.autoLayout;

import com.seltatro.coreclasses.element.ILayoutItem;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.LogUtil;
import com.seltatro.util.MathUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TableBranch implements INamed, ILayoutItem {
   
   /**
    * The wrapped table; this branch's name, origin and direction all delegate to it.
    */
   private TableFkInfo tableFkInfo_;
   private int depth_;
   /**
    * Starts as the very Rectangle the table holds (see the constructor), so it moves with
    * TableFkInfo.setOrigin until refreshSubInfoOrigins replaces it.
    */
   private Rectangle bounds_ = new Rectangle();
   private BranchSorter sorter_ = new BranchSorter();
   private StaggerCtrl staggerCtrl_ = new StaggerCtrl();
   /**
    * Both source fields are null for the root; isRootTable tests the column name, and
    * addConflictedTblNms drops the source table's name from the conflicts.
    */
   private String srcTblDotNote_;
   private String srcColumnNm_;
   /**
    * Keyed by table dot-note name, so adding a second item with the same name replaces the first.
    */
   private Map subBranchesMap_ = new HashMap();
   private Map leavesMap_ = new HashMap();
   private List conflictedTblNms_ = new ArrayList();
   /**
    * Null until refreshSubInfoOrigins runs, and getTablePositions iterates it, so a refresh must
    * come first.
    */
   private List sortedSubInfos_;

   public static final String EAST_STR = "East";
   public static final String WEST_STR = "West";

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
   
   public TableBranch(TableFkInfo tableFkInfo,
                      String srcTblDotNote,
                      String srcColumnNm,
                      int depth) {
      tableFkInfo_ = tableFkInfo;
      srcTblDotNote_ = srcTblDotNote;
      srcColumnNm_ = srcColumnNm;
      depth_ = depth;
      // Shares the TableFkInfo's Rectangle instance rather than copying it.
      bounds_ = tableFkInfo_.getBounds();
   }
   
   public void setFkNmsShownFlag(boolean fkNmsShownFlag) {
      staggerCtrl_.setFkNmsShownFlag(fkNmsShownFlag);
   }
   
   /**
    * Two branches are equal when their table names match; subordinates, depth and bounds are
    * ignored.
    */
   public boolean equals(Object o) {
      if (o == null) return false;
      if (o == this) return true;
      if (!(o instanceof TableBranch)) return false;
      TableBranch other = (TableBranch)o;
      if (!other.getName().equals(this.getName())) return false;
      return true;
   }

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

   public String getDirection() {
      return tableFkInfo_.getDirection();
   }
   
   public void setDirection(String direction) {
      tableFkInfo_.setDirection(direction);
   }

   public boolean isRootTable() {
      return (getSrcColumnNm() == null);
   }
   
   /**
    * Walks the tree in sorted order: this table, then each direct subordinate's origin, then, for
    * a subordinate that is also a sub-branch, every position beneath it. Origins come from
    * Rectangle.getLocation, so the map holds fresh Points.
    */
   public Map<Table, Point> getTablePositions() {
      Map<Table, Point> positionsMap = new HashMap<Table, Point>();
      positionsMap.put(tableFkInfo_.getTable(), tableFkInfo_.getOrigin());
      
      Iterator it = sortedSubInfos_.iterator();
      
      while (it.hasNext()) {
         TableFkInfo aTableFkInfo = (TableFkInfo)it.next();
         
         Point origin = aTableFkInfo.getOrigin();
         positionsMap.put(aTableFkInfo.getTable(), origin);
         
         TableBranch subBranch = getSubBranch(aTableFkInfo.getName());
         
         if (subBranch != null) {
            positionsMap.putAll(subBranch.getTablePositions());
         }
      }
      
      return positionsMap;
   }

   public void refreshSubInfoOrigins() {
      // Sorting and staggering are redone on every refresh, so changes to subordinates or their
      // directions are picked up here.
      sortedSubInfos_ = sorter_.sortSubInfos(this);
      Map staggerMap = staggerCtrl_.getStaggerAmounts(this, sortedSubInfos_);
      
      Rectangle bounds = tableFkInfo_.getBounds();

      boolean isParentRoot = isRootTable();

      // Every subordinate's y is this table's y plus a cursor offset; the cursor is new on each
      // call, so stacking restarts at each branch.
      int branchY = tableFkInfo_.getOrigin().y;

      CursorCtrl cursorCtrl = new CursorCtrl();

      Iterator it = sortedSubInfos_.iterator();
      
      while (it.hasNext()) {
         
         TableFkInfo subInfo = (TableFkInfo)it.next();
         String subNm = subInfo.getName();
         Integer staggerObj = (Integer)staggerMap.get(subNm);
         int staggerValue = staggerObj.intValue();
         
         TableBranch subBranch = getSubBranch(subNm);
         
         ILayoutItem subItem = subInfo;
         
         // The cursor is read before each item is placed and advanced after it, so each item's y
         // depends on the items placed before it.
         int yCursor = cursorCtrl.getCursorPos(subItem.getDirection(),
                                               isParentRoot);
                                               
         int subInfoX = getSubInfoX(subInfo, tableFkInfo_, staggerValue);
         Point subOrigin = new Point(subInfoX, branchY + yCursor);

         // The origin is set before recursing so that, when subInfo is the sub-branch's own
         // TableFkInfo, that branch places its children from the new position.
         subItem.setOrigin(subOrigin);
         
         if (subBranch != null) {
            // For a sub-branch, its whole refreshed extent, not just its table, is merged into
            // bounds and passed to the cursor.
            subItem = subBranch;
            subBranch.refreshSubInfoOrigins();
         }
         
         Rectangle subBounds = subItem.getBounds();
         bounds = MathUtil.getMixMaxRect(bounds, subBounds);
         
         cursorCtrl.incrementLastCursor(subItem);
      }

      // Assigned only after the loop, so during the loop getBounds still returns the previous
      // value.
      bounds_ = bounds;
   }

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
   
   private int getSubInfoX(TableFkInfo subInfo,
                           TableFkInfo parentInfo,
                           int staggerValue) {
      // East puts the sub table past the parent's right edge; any other direction puts its right
      // edge the same distance left of the parent. Example: parentX 100, width 200, stagger 20 and
      // gap 50 give 370 east. A 150-wide west table gets 100 - 70 - 150 = -120, and
      // TableCluster.getNegativeCompensate shifts such negative x values back.
      int parentX = parentInfo.getOrigin().x;
      int parentWidth = parentInfo.getBounds().width;
      int horzTblGap = staggerCtrl_.getHorzTblGap(this);
      
      int miscLengths = staggerValue + horzTblGap;

      int subX = parentX + parentWidth + miscLengths;
      
      if (!subInfo.isEastDirection()) {
         int subWidth = subInfo.getBounds().width;
         subX = parentX - miscLengths - subWidth;
      }
      
      return subX;
   }

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -   

   // INamed Methods

   public String getName() {
      return tableFkInfo_.getName();
   }

   // -- Getters --

   public TableFkInfo getTableFkInfo() {return tableFkInfo_;}
   
   public int getDepth() {return depth_;}

   public String getSrcTblDotNote() {return srcTblDotNote_;}

   public String getSrcColumnNm() {return srcColumnNm_;}
   
   public List getConflictedTblNms() {return conflictedTblNms_;}
   

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -   

   // INamed Methods

   public void setName(String name) {
      // The name comes from the wrapped table, so this only logs an error and leaves the name
      // unchanged.
      LogUtil.logErr("TableFkInfo.setName() not supported");
   }

   // -- Subordinate List Methods --

   public List getLeaves() {return new ArrayList(leavesMap_.values());}

   public TableFkInfo getLeaf(String name) {
      return (TableFkInfo)leavesMap_.get(name);
   }

   /**
    * Both getters return a fresh list in HashMap order, so callers can change it without touching
    * the map.
    */
   public List getSubBranches() {return new ArrayList(subBranchesMap_.values());}

   public TableBranch getSubBranch(String name) {
      return (TableBranch)subBranchesMap_.get(name);
   }

   public void addLeaf(TableFkInfo leaf) {
      leavesMap_.put(leaf.getName(), leaf);
   }

   public void addSubBranch(TableBranch branch) {
      subBranchesMap_.put(branch.getName(), branch);
   }
   
   public void addConflictedTblNms(List conflictedTblNms) {
      conflictedTblNms_.addAll(conflictedTblNms);
      // The branch's own source table is not kept as a conflict; List.remove drops only its first
      // occurrence.
      if (getSrcTblDotNote() != null) conflictedTblNms_.remove(getSrcTblDotNote());
   }

   /**
    * Depth-first: each sub-branch's name is followed by every name below it; leaves are not
    * included.
    */
   public List getSubBranchNms() {
      List nms = new ArrayList();
      Iterator it = getSubBranches().iterator();
      
      while (it.hasNext()) {
         TableBranch subBranch = (TableBranch)it.next();
         nms.add(subBranch.getName());
         nms.addAll(subBranch.getSubBranchNms());
      }
      
      return nms;
   }
   
   /**
    * Gathers the conflict lists of every descendant branch but not this one, and the same name can
    * appear more than once.
    */
   public List getSubBranchConflictNms() {
      List subConflictNms = new ArrayList();
      Iterator it = getSubBranches().iterator();
      
      while (it.hasNext()) {
         TableBranch subBranch = (TableBranch)it.next();
         subConflictNms.addAll(subBranch.getConflictedTblNms());
         subConflictNms.addAll(subBranch.getSubBranchConflictNms());
      }
      
      return subConflictNms;
   }
   
   private List getBoundeds() {
      List boundeds = new ArrayList(getLeaves());
      boundeds.addAll(getSubBranches());
      return boundeds;
   }

   // -- Branch Methods --

   public String getSubsSrcColumnNm(String connectedTableNm) {
      // Asks this table for the column it uses to link to the given table; see
      // TableFkInfo.getSrcColumnNm.
      return tableFkInfo_.getSrcColumnNm(connectedTableNm);
   }

   public String toString() {return toString("");}

   /**
    * Leaves print as the prefixed name plus (LF) and the leaf name, and sub-branches recurse with
    * (BR) appended. Root A with leaf B and sub-branch C holding leaf D prints A(LF)B, then
    * A(BR)C(LF)D, one per line. A branch with no subordinates prints just its prefixed name.
    */
   public String toString(String prefix) {
      String newPrefix = prefix + getName();      
      String brPrefix = newPrefix + "(BR)";
      StringBuffer sb = new StringBuffer();

      if (getLeaves().isEmpty() && getSubBranches().isEmpty()) {
         sb.append(newPrefix + "\n");
      }

      Iterator it = getLeaves().iterator();

      while (it.hasNext()) {
         TableFkInfo leaf = (TableFkInfo)it.next();
         sb.append( newPrefix + "(LF)" + leaf.getName() + "\n" );
      }

      it = getSubBranches().iterator();

      while (it.hasNext()) {
         TableBranch subBranch = (TableBranch)it.next();
         String subStr = subBranch.toString(brPrefix);
         sb.append(subStr);
      }
      
      return sb.toString();
   }

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

   public void setBounds(Rectangle bounds) {
      // The next refreshSubInfoOrigins overwrites this.
      bounds_ = bounds;
   }
   
   // ILayoutItem methods
   
   public Rectangle getBounds() {return bounds_;}

   public Point getOrigin() {
      return tableFkInfo_.getOrigin();
   }
   
   public void setOrigin(Point origin) {
      tableFkInfo_.setOrigin(origin);
   }

}
