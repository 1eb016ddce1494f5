/*
 * Represents a foreign key as a diagram link made of two joint glyphs (parent and child), a list
 * of connector lines supplied through setLines, and a name drawn by an FkNameDrawer. setBoxes
 * finds the parent and child table glyphs. setBoxes, setLines, refresh and setColor all rebuild
 * the drawable list through buildShapes, which reuses EnhancedShape connector objects from one
 * rebuild to the next. Hit testing checks the joints first, then the lines within a tolerance,
 * then the name. A color change is pushed to the joints and triggers a rebuild; the dirty tracker
 * is then told, and observers get an UpdateChain that this glyph appends itself to.
 */
package com.seltatro.dbwrench.diagram;

import com.seltatro.coreclasses.display.IColorable;
import com.seltatro.coreclasses.geometry.positioningCoord.IPositioningCoord;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.notification.dirty.IDirtyTrackable;
import com.seltatro.coreclasses.notification.dirty.IDirtyTracker;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.mouse.IRollOverable;
import com.seltatro.dbwrench.diagram.fk.FkNameDrawer;
import com.seltatro.dbwrench.diagram.hilight.FkGlyphHilighter;
import com.seltatro.dbwrench.diagram.relation.notation.erNotation.DbwErNotationFactory;
import com.seltatro.dbwrench.diagram.table.extract.GlyphByTableExtractor;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.core.IJoint;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.glyph.interfaces.IDetailableGlyph;
import com.seltatro.sketch.interfaces.IHilightableGlyph;
import com.seltatro.sketch.interfaces.IObjGlyph;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.relation.glyph.JointGlyph;
import com.seltatro.sketch.relation.joint.JointDimensionCalc;
import com.seltatro.sketch.relation.notation.erNotation.IErNotation;
import com.seltatro.sketch.relation.primitive.JointPrimitiveCalc;
import com.seltatro.sketch.support.DrawableUtil;
import com.seltatro.util.LogUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * ForeignKeyGlyph represents a foreign key (physical link between two tables).
**/
public final class ForeignKeyGlyph implements Glyph, Link, IHilightableGlyph, IColorable, IObservable, IDirtyTrackable, INamed, IObjGlyph, IDrawable, IRollOverable, IRefreshable, IDetailableGlyph
{
   /**
    * Set by setSelected and read by getSelected; nothing else here reads it.
    */
   private boolean selected_;
   
   private ForeignKey fk_;      // underlying foreign key object
   /**
    * May be null as far as getErNotation is concerned, which then falls back to the factory
    * default notation.
    */
   private final Diagram diagram;

   /**
    * Shared with both joints and with every connector; the constructor argument replaces the black
    * default.
    */
   private Color strokeColor = Color.BLACK;

   private BasicObservable observable_ = new BasicObservable();
   private IDirtyTracker dirtyTracker_;

   /**
    * The full drawable list: connectors first, then joint shapes, each wrapped as an
    * EnhancedShape. It is null until buildShapes first runs, so getShapes and draw need setBoxes,
    * setLines or refresh to have run first.
    */
   private List enhancedShapes;
   /**
    * Connector geometry stored by reference from setLines. buildShapes reads it, and isCloseBy
    * uses it for hit testing.
    */
   private List rawLines = new ArrayList();

   /**
    * Both stay null until setBoxes resolves them; getBox, getParentGlyph and getChildGlyph return
    * whatever is held here.
    */
   private Glyph parentGlyph_, childGlyph_; // boxes associated with keys
   
   /**
    * Connectors currently drawn, one per raw line, in the same order as rawLines.
    */
   private List<EnhancedShape> enhancedConnectors = new ArrayList<EnhancedShape>();
   /**
    * Pool of connectors left over when a rebuild has fewer lines than the one before;
    * updateEnhancedConnectors puts them back to use on the next rebuild.
    */
   private List<EnhancedShape> unusedEnhancedConnectors = new ArrayList<EnhancedShape>();

   /**
    * Keyed by the fixed names "ParentJoint" and "ChildJoint". The TreeMap sorts by key, so
    * contains and buildShapes visit the child joint before the parent joint.
    */
   private TreeMap<String, JointGlyph> joints_ = new TreeMap<String, JointGlyph>();

   private FkGlyphHilighter hilighter_;

   /**
    * Draws the key's name and answers hit tests on it; getShapes also takes its SVG shapes.
    */
   private FkNameDrawer nmDrawer;

   private boolean isMouseOver = false;


   // xml tags
   public static final String XML_PLURAL = "ForeignKeyGlyphs";
   public static final String XML_NAME = "Name";
   /**
    * The only key listed by getKeys. getColor and setColor also accept "MainBox" as an alias for
    * it.
    */
   public static final String BACK_COLOR = "BackColor";
   
   
   /**
    * fk_, diagram and strokeColor must be set before createJoints, which reads all three. nmDrawer
    * must exist before the hilighter, which takes it as an argument.
    */
   public ForeignKeyGlyph(ForeignKey fk, Diagram diagram, Color strokeColor)
   {
      fk_ = fk;
      this.diagram = diagram;
      this.strokeColor = strokeColor;
      createJoints();
      
      nmDrawer = new FkNameDrawer(diagram, this);
      
      hilighter_ = new FkGlyphHilighter(this, nmDrawer);
   }

   
   /**
    * setBoxes retrieves the tableGlyphs associated with the parents and the childre tables sets them as this joint's boxes.
    * 
    * @param glyphs  list of Glyphs - used to extract the tableGlyphs of the fk
    */
   public void setBoxes(NamedList glyphs)
   {
      // Finds the table glyph for each side of the key in the given list. For a self join, both
      // lookups target the same table.
      GlyphByTableExtractor extractor = new GlyphByTableExtractor();
      parentGlyph_ = (Glyph)extractor.getGlyphByTable(glyphs.asList(), fk_.getParTbl());
      childGlyph_ = (Glyph)extractor.getGlyphByTable(glyphs.asList(), fk_.getChdTbl());
      // A missing child glyph is only logged; buildShapes still runs and childGlyph_ stays null.
      if (childGlyph_ == null)
         LogUtil.logErr("FkGlyph.childGlyphNull: " + fk_.getChdTbl().getDotNote());

      buildShapes();
   }

   
   /**
    * createJoints
    */
   private void createJoints()
   {
      // Replaces the map built by the field initializer, so only the two joints below are held.
      joints_ = new TreeMap<String, JointGlyph>();

      String parentTableName = fk_.getParTbl().getName();
      String childTableName = fk_.getChdTbl().getName();
      
      JointDimensionCalc jntDimCalc = diagram.getJointDimensionCalc();
      // Each joint gets its own calculator, starting at origin (0,0) with angle 0. Real placement
      // comes later through moveJoint and rotateJoint.
      JointPrimitiveCalc jntPrimitiveCalcPar = new JointPrimitiveCalc(new Point2D.Double(0,0), 0, jntDimCalc);
      JointPrimitiveCalc jntPrimitiveCalcChd = new JointPrimitiveCalc(new Point2D.Double(0,0), 0, jntDimCalc);

      // The parent joint takes the parent cardinality and parent table name, and the child joint
      // takes the child's. Both carry the foreign key name.
      JointGlyph jntParent = new JointGlyph(getErNotation(), jntPrimitiveCalcPar, fk_.getParentCardinality(), strokeColor, parentTableName, getForeignKeyName());
      joints_.put( getParentJointName(), jntParent);

      JointGlyph jntChild = new JointGlyph(getErNotation(), jntPrimitiveCalcChd, fk_.getChildCardinality(), strokeColor, childTableName, getForeignKeyName());
      joints_.put( getChildJointName(), jntChild);
   }

   
   private IErNotation getErNotation()
   {
      // Taken from the diagram's properties, so a notation change there shows up on the next
      // buildShapes.
      if (diagram != null)
         return diagram.getDiagramProps().getErNotation();
      
      return DbwErNotationFactory.getInstance().getDefaultNotation();
   }
   

   /**
    * getClassName
    * @return
    */
   public static String getClassName()
   { return "ForiegnKeyGlyph"; }


  /**
   * getForeignKey
  **/
   public ForeignKey getForeignKey()
   { return fk_; }


   /**
   * getForeignKeyName
   */
   public String getForeignKeyName()
   { return fk_.getName(); }
   
   
   /**
    * getObjectName
    * @return
    */
   public String getObjectName()
   {
      return getForeignKeyName();
   }


  /**
   * getChildJointName
  **/
   public String getChildJointName()
   { return "ChildJoint";}


   /**
    * getParentJointName
    * @return
    */
   public String getParentJointName()
   {return "ParentJoint";}


   /**
    * getChildBoxName
    * @return
    */
   public String getChildBoxName()
   { return "Child"; }



   /**
    * getParentBoxName
    * @return
    */
   public String getParentBoxName()
   {return "Parent"; }


   /**
    * setName
    * @param name
    */
   public void setName(String name)
   {
   }

   
   /**
    * getGlyphObject
    *
    * @see com.seltatro.sketch.interfaces.IObjGlyph#getGlyphObject()
    */
   public Object getGlyphObject()
   {
      return getForeignKey();
   }

   
   /**
   * contains
   */
   public boolean contains(Point2D p)
   {

      // Checks in order: joints, then the connector lines, then the name label. Each later check
      // runs only if nothing has matched yet.
      boolean found = false;

      // parent if parent, child joints
      for (Iterator it = joints_.values().iterator(); it.hasNext() && !found;)
         found = ((Glyph)it.next()).contains(p);

      // see if clicked link
      if (!found)
         found = isCloseBy(p);

      // check if mouse position is over name
      if (!found)
         found = nmDrawer.contains(p);
      
      return found;
   }


   /**
    * contains
    * @param x
    * @param y
    * @return
    */
   public boolean contains(double x, double y)
   {
      return this.contains(new Point2D.Double(x, y));
   }



   /**
   * getBounds2D
   */
   public Rectangle2D getBounds2D()
   {
      // Covers only the two joints, not the lines or the name. Example: child joint (10,10,5,5)
      // and parent joint (40,2,5,5) give minX 10, minY 2, maxX 45, maxY 15, so the result is
      // (10,2,35,13).
      Rectangle2D rectChild = getJoint(getChildJointName()).getBounds2D();
      Rectangle2D rectParent = getJoint(getParentJointName()).getBounds2D();

      double minX = Math.min(rectChild.getMinX(), rectParent.getMinX());
      double minY = Math.min(rectChild.getMinY(), rectParent.getMinY());
      double maxX = Math.max(rectChild.getMaxX(), rectParent.getMaxX());
      double maxY = Math.max(rectChild.getMaxY(), rectParent.getMaxY());

      return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
   }

   /**
    * getBox
    * @param key
    * @return
    */
   public Rectangle2D getBox(String key)
   {
      // Any key other than "Child", including "Parent" or an unknown string, returns the parent
      // box.
      if (key.equals(this.getChildBoxName()))
         return childGlyph_.getBounds2D();
      
      return parentGlyph_.getBounds2D();
   }
   
   
   /**
    * getParentGlyph
    * @return
    */
   public Glyph getParentGlyph()
   {
      return this.parentGlyph_;
   }
   
   
   /**
    * getChildGlyph
    * @return
    */
   public Glyph getChildGlyph()
   {
      return this.childGlyph_;
   }

   
   /**
    * getJoint
    * @see com.seltatro.sketch.core.Link#getJoint(java.lang.String)
     */
   public IJoint getJoint(String key)
   {
      return joints_.get(key);
   }
   
   
   /**
   * getIsSelfJoin
   */
   public boolean getIsSelfJoin()
   {
      // Compares the qualified dot notation of the two tables, ignoring case.
      return fk_.getParTbl().getDotNote().equalsIgnoreCase(fk_.getChdTbl().getDotNote());
   }

   
   /**
    * getName
    * @return
    */
   public String getName()
   {
      return fk_.getDotNote();
   }
   
   /**
    * toString
    * @return
    */
   public String toString()
   {
      return getClassName() + ": " + getName();
   }

   /**
    * dependsOn
    * @param key
    * @return
    */
   public boolean dependsOn(String key)
   {
      // The key must match either table's dot notation exactly; case matters here.
      return key.equals(fk_.getParTbl().getDotNote()) ||
                        key.equals(fk_.getChdTbl().getDotNote());
   }


   /**
    * getShapes
    *
    * @see com.seltatro.sketch.core.Glyph#getShapes()
    */
   public List getShapes()
   {
      // Builds a fresh list on each call, so callers can change it without touching
      // enhancedShapes. It holds the link shapes followed by the name drawer's SVG shapes.
      List list = new ArrayList();
      list.addAll(enhancedShapes);
      list.addAll(nmDrawer.getSvgShapes());
      return list;
   }

   
   private void buildShapes()
   {
      // Connectors are brought up to date with rawLines before being copied into the shape list.
      updateEnhancedConnectors();

      // Connectors come first, and each joint's shapes follow them in list order.
      ArrayList shapes = new ArrayList(enhancedConnectors);
      for (Iterator it = joints_.values().iterator(); it.hasNext();)
      {
         JointGlyph joint = (JointGlyph)it.next();
         // The notation is reapplied on every build, so refresh picks up a diagram notation
         // change.
         joint.setErNotation(this.getErNotation());
         shapes.addAll(joint.getShapes());
      }

      enhancedShapes = new ArrayList();
      for (Iterator it = shapes.iterator(); it.hasNext();)
      {
         Object obj = it.next();
         // Items that are not already EnhancedShape must be Shape; each one is wrapped with a
         // yellow color.
         if (obj instanceof EnhancedShape)
            enhancedShapes.add(obj);
         else
         {
            Shape shape = (Shape)obj;
            EnhancedShape enhancedShape = new EnhancedShape(shape, Color.YELLOW);
            enhancedShapes.add(enhancedShape);
         }
      }
   }

   
   /**
    * updateEnhancedConnectors
    */
   private void updateEnhancedConnectors()
   {
      // add unused enhancedConnectors to main enhancedConnector list
      enhancedConnectors.addAll(unusedEnhancedConnectors);

      // set shapes to enhanced connectors
      int i = 0;
      // i counts raw lines; after the loop it equals rawLines.size(), the number of connectors
      // kept.
      for (Iterator it = rawLines.iterator(); it.hasNext(); i++)
      {
         Shape shape = (Shape)it.next();
         EnhancedShape enhancedLine;
         // An existing connector is reused by swapping in the new geometry and the current stroke
         // color. Example: 3 connectors and 2 lines keeps 2 and pools 1. A later build with 4
         // lines reuses 3 (the 2 plus the pooled one) and creates 1 new.
         if (i < enhancedConnectors.size())
         {
            enhancedLine = enhancedConnectors.get(i);
            enhancedLine.setShape(shape);
            enhancedLine.setStrokeColor(strokeColor);
         }
         else
         {
            // New connectors get the stroke color, because getColor(BACK_COLOR) returns
            // strokeColor.
            enhancedLine = new EnhancedShape(shape, getColor(BACK_COLOR));
            enhancedConnectors.add(enhancedLine);
         }
            
         // Dashing is set on reused and new connectors alike, so it follows the current
         // cardinalities.
         enhancedLine.setIsDashed(getUseDashedLines());
      }

      // save unused enhancedConnectors
      unusedEnhancedConnectors.clear();
      // Removes from the end so that remove(j) never shifts an index still to be visited; the
      // surplus connectors move into the pool.
      for (int j = enhancedConnectors.size()-1; j >= i; j--)
      {
         unusedEnhancedConnectors.add(enhancedConnectors.get(j));
         enhancedConnectors.remove(j);
      }
   }
   

   public boolean getUseDashedLines()
   {
      // The ER notation decides dashing from the pair of parent and child cardinalities.
      return getErNotation().getDashLinesFlag(fk_.getParentCardinality(), fk_.getChildCardinality());
   }


   /**
   * isCloseBy
   */
   private boolean isCloseBy(Point2D pt)
   {
      // The tolerance is 14 units, with half of it (7) used to pad the line's bounding box on
      // every side.
      final double DISTANCE_OK = 14;
      int halfDist = (int)DISTANCE_OK/2;
      boolean isClose = false;
      for (Iterator it = rawLines.iterator(); it.hasNext() && !isClose;)
      {
         Shape shape = (Shape)it.next();
         // Only Line2D shapes are tested; other shapes in rawLines never count as a hit.
         if (shape instanceof Line2D)
         {
            Line2D line = (Line2D)shape;
            double minx = Math.min (line.getX1(), line.getX2());
            double miny = Math.min (line.getY1(), line.getY2());
            double maxx = Math.max (line.getX1(), line.getX2());
            double maxy = Math.max (line.getY1(), line.getY2());
            
            double width = maxx - minx + DISTANCE_OK;
            double height = maxy - miny + DISTANCE_OK;
            Rectangle2D lineRect = new Rectangle2D.Double(minx-halfDist, miny-halfDist, width, height);
            // ptLineDist measures to the infinite line, so the padded box limits hits to the
            // segment's extent. Example: line (0,0)-(100,0) gives box (-7,-7,114,14). Point (50,6)
            // is 6 away and inside the box, so it hits; point (120,0) is 0 away but outside the
            // box, so it misses.
            boolean withinRect = lineRect.contains(pt);

            double distance = line.ptLineDist(pt);
            boolean nearLine = distance <= DISTANCE_OK;

            isClose = nearLine && withinRect;
         }
      }
      return isClose;
   }

   
   /**
    * getHilightShapes
    *
    * @see com.seltatro.sketch.interfaces.IHilightableGlyph#getHilightShapes(com.seltatro.sketch.core.Diagram)
    */
   public List<IDrawable> getHilightShapes(Diagram diagram)
   {
      return hilighter_.getHilightShapes(diagram);
   }

   
   /* INTERFACE: Glyph */
   /**
    * isSelectable
    *
    * @see com.seltatro.sketch.core.Glyph#isSelectable()
    */
   public boolean isSelectable()
   {
      return true;
   }


   /**
    * Does nothing; the link's position comes from its joints and lines, not from moving the glyph.
    */
   public void move(Point p)
   {
   }

   public void setScaleFactor(double scaleFactor)
   {
   }

   public void setAngle(double angle)
   {
   }

   public void rotateJoint(String key, double angle)
   {
      // An unknown key finds no joint, and the cast value is null, so setAngle throws
      // NullPointerException.
      Glyph joint = (Glyph)joints_.get(key);
      joint.setAngle(angle);
   }

   public void moveJoint(String key, Point2D p)
   {
      Glyph joint = (Glyph)joints_.get(key);
      // The point is truncated to integer coordinates before the joint is moved.
      joint.move(new Point((int)p.getX(), (int)p.getY()));
   }


   /**
   * setLines
   *
   * @see com.seltatro.sketch.core.Link#setLines(java.util.List)
   */
   public void setLines(List lines)
   {
      // The list is kept by reference and the shapes are rebuilt at once, so connectors follow the
      // new geometry.
      rawLines = lines;
      buildShapes();
   }


   /**
    * getLines
    *
    * @see com.seltatro.sketch.core.Link#getLines()
    */
   public List getLines()
   {
      // Returns a copy, so callers cannot change rawLines through it.
      return new ArrayList(rawLines);
   }
   


   /**
    * setRegions
    *
    * @see com.seltatro.sketch.core.Link#setRegions(java.util.ArrayList)
    */
   public void setRegions(ArrayList regions)
   {
   }
   


   /* END INTERFACE: Glyph */

   /**
    * setSelected
    *
    * @see com.seltatro.sketch.interfaces.IHilightableGlyph#setSelected(boolean)
    */
   public void setSelected(boolean selected)
   {
      selected_ = selected;
   }

   /**
    * getSelected
    *
    * @see com.seltatro.sketch.interfaces.IHilightableGlyph#getSelected()
    */
   public boolean getSelected()
   {
      return selected_;
   }

   
   /**
    * requiredBoxGlyphPresent
    * Returns true if boxName's tableGlyph is present in the diagram's glyph list.
    * @return
    */
   public boolean requiredBoxGlyphPresent(Diagram diagram, String boxName)
   {
      boolean found = false;
      Iterator it = diagram.getOnlyGlyphs().iterator();
      // Stops at the first DbTableGlyph whose table name equals boxName, ignoring case; glyphs of
      // other types are skipped.
      for (; it.hasNext() && !found;)
      {
         Object obj = it.next();
         if (obj instanceof DbTableGlyph)
         {
            DbTableGlyph tableGlyph = (DbTableGlyph)obj;
            found = (tableGlyph.getTableName().equalsIgnoreCase(boxName)); 
         }
      }
      return found;
   }
   
   //**************************************************
   // Begin Interface: IColorable
   //**************************************************
   /* (non-Javadoc)
    * @see com.seltatro.coreclasses.display.IColorable#getColor(java.lang.String)
    */
   public Color getColor(String key)
   {
      Color color = null;
      // Only BACK_COLOR or "MainBox" returns the stroke color; any other key returns null.
      if (isBackColorKey(key))
         color = strokeColor;

      return color;
   }
   
   /* (non-Javadoc)
    * @see com.seltatro.coreclasses.display.IColorable#getKeys()
    */
   public List getKeys()
   {
      List keys = new ArrayList();
      keys.add(BACK_COLOR);
      return keys;
   }

   /* (non-Javadoc)
    * @see com.seltatro.coreclasses.display.IColorable#setColor(java.lang.String, java.awt.Color)
    */
   public void setColor(String key, Color color)
   {
      // An unrecognized key is logged, but the color is still applied.
      if (!isBackColorKey(key))
         LogUtil.logErr("ForeignKeyGlyph invalid color key: " + key);

      strokeColor = color;
      // Joints are recolored first. refresh then rebuilds the shapes, and reused connectors pick
      // up the new color through setStrokeColor. Only after that are the tracker and observers
      // told.
      for (JointGlyph jointGlyph : joints_.values())
      {
         jointGlyph.setStrokeColor(strokeColor);
      }
      
      this.refresh();
       
      notifyDirty();
      // The chain is seeded with the new color, and notifyObservers appends this glyph to it.
      notifyObservers(new UpdateChain(color));
   }

   /**
    * isBackColorKey
    * @param key
    * @return
    */
   private boolean isBackColorKey(String key)
   {
      // Accepts both key spellings used by getColor and setColor; a null key would throw in
      // equals.
      return key.equals(BACK_COLOR) || key.equals("MainBox");
   }

   
   //**************************************************
   // End Interface: IColorable
   //**************************************************

   
   public void setNmPosCoord(IPositioningCoord nmPosCoord)
   {
      // Only stored in the name drawer; the name's drawn position and its hit area come from
      // there.
      nmDrawer.setNmPosCoord(nmPosCoord);
   }
   
   
   public void refresh()
   {
      buildShapes();
   }
   

   /**
    * Link shapes are drawn first and the name after them, so the name sits on top.
    */
   public void draw(Graphics2D g2, Zoom zoom)
   {
      DrawableUtil.drawMixedItems(enhancedShapes, g2, zoom);
      nmDrawer.draw(g2, zoom);
   }
      
   
   //**************************************************
   // Begin Interface: IObservable
   //**************************************************
   /* (non-Javadoc)
    * @see com.seltatro.coreclasses.notification.IObservable#getObserverCount()
    */
   public int getObserverCount()
   {
      return observable_.getObserverCount();
   }
   
   /* (non-Javadoc)
    * @see com.seltatro.coreclasses.notification.IObservable#removeAllObservers()
    */
   public void removeAllObservers()
   {
      observable_.removeAllObservers();
   }
   
   /* (non-Javadoc)
    * @see com.seltatro.coreclasses.notification.IObservable#addObserver(com.seltatro.coreclasses.notification.IObserver)
    */
   public void addObserver(IObserver observer)
   {
      observable_.addObserver(observer);
   }
   
   /* (non-Javadoc)
    * @see com.seltatro.coreclasses.notification.IObservable#notifyObservers(com.seltatro.coreclasses.notification.UpdateChain)
    */
   public void notifyObservers(UpdateChain chain)
   {
      // A null chain is replaced with an empty one, so observers always receive a chain that ends
      // with this glyph.
      if (chain == null)
         chain = new UpdateChain();
      chain.add(this);
         
      observable_.notifyObservers(chain);
   }
   
   /* (non-Javadoc)
    * @see com.seltatro.coreclasses.notification.IObservable#removeObserver(com.seltatro.coreclasses.notification.IObserver)
    */
   public void removeObserver(IObserver observer)
   {
      observable_.removeObserver(observer);
   }
   //**************************************************
   // End Interface: IObservable
   //**************************************************


   //**************************************************
   // Begin Interface: IDirtyTrackable
   //**************************************************
   /* (non-Javadoc)
    * @see com.seltatro.coreclasses.notification.dirty.IDirtyTrackable#setDirtyTracker(com.seltatro.coreclasses.notification.dirty.IDirtyTracker)
    */
   public void setDirtyTracker(IDirtyTracker tracker)
   {
      dirtyTracker_ = tracker;
   }
   
   /**
    * Notifies the dirty tracker, if any, that this glyph changed.
    */
   private void notifyDirty()
   {
      // Does nothing until setDirtyTracker has supplied a tracker.
      if (dirtyTracker_ != null)
         dirtyTracker_.notifyDirty(this);
   }
   //**************************************************
   // End Interface: IDirtyTrackable
   //**************************************************


   //**************************************************
   // Begin Interface: IRollOverable
   //**************************************************
   /**
    * Return true if the mouse is currently over this glyph.
    */
   public boolean isMouseOver()
   {
      return isMouseOver;
   }
  
   /**
    * Set from outside as the mouse moves; isMouseOver only reports the stored value.
    */
   public void setIsMouseOver(boolean isOver)
   {
      isMouseOver = isOver;
   }
   //**************************************************
   // End Interface: IRollOverable
   //**************************************************
}
