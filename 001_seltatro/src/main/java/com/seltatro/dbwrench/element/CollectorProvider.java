/*
 * Singleton that hands out objects held in the application's central lookup, such as the current
 * Table and Schema. It also resolves the diagram that is showing in the window. The single
 * instance is created when the class loads, and its constructor captures the default CentralLookup
 * once. getDiagram depends on a window utility supplied through setWindowUtil; until that is
 * called, or when no diagram window is visible, it returns null.
 */
package com.seltatro.dbwrench.element;

import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coregui.nb.IWindowUtil;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.util.LogUtil;

/**
 * This class provides Collectors for looked up items, as well as references
 * to items that live in the Central Lookup, so that the relevant objects can
 * be found from most anywhere in the application.
 */
public class CollectorProvider
{
  /** singleton instance */
  private static CollectorProvider instance__ = new CollectorProvider();

  /**
   * Captured once in the constructor; every lookup method reads through this reference.
   */
  private CentralLookup lookup_;
  /**
   * Stays null until setWindowUtil is called, and getDiagram checks it before use.
   */
  private IWindowUtil windowUtil_ = null;

  private CollectorProvider()
  {
    lookup_ = CentralLookup.getDefault();
  }

  public static CollectorProvider getInstance()
  {
    return instance__;
  }

  /**
   * Returns the Table currently registered in the lookup, or null when the lookup yields none.
   */
  public Table getTable()
  {
    Table tbl = null;
    tbl = (Table) lookup_.lookup(Table.class);
    if (tbl != null)
    {
      return tbl;
    }
    return tbl;
  }

  /**
   * Returns the Schema currently registered in the lookup, or null when the lookup yields none.
   */
  public Schema getSchema()
  {
    Schema sch = (Schema) lookup_.lookup(Schema.class);
    if (sch != null)
    {
      return sch;
    }
    return null;
  }

  /**
   * Returns a diagram only when three conditions hold: the window utility is set, it reports a
   * visible diagram name, and the lookup database holds a Diagram of that name. Otherwise it
   * returns null.
   */
  public Diagram getDiagram()
  {
    Diagram diagram = null;
    if (isWindowUtilSet()) {
      /**
       * this class has knowledge of the db and so can get the diagram for the
       * visible diagram TC nm.
       */
      String diagramNm = windowUtil_.getVisibleDiagramTC_Nm();
      if (diagramNm != null) {
        Database db = getDb();
        // Checking contains first means getDiagram is only called for a name the database holds
        // under the Diagram class name.
        if (db.contains(Diagram.getClassName(), diagramNm)) {
          diagram = db.getDiagram(diagramNm);
        }
      }
    }
    return diagram;
  }

  /**
   * Must be called before getDiagram can return anything other than null.
   */
  public void setWindowUtil(IWindowUtil util) {
    windowUtil_ = util;
  }

  public IWindowUtil getWindowUtil() {
    return windowUtil_;
  }
  
  private Database getDb() {
    return LookupUtil.getLookupDb();
  }
  
  private boolean isWindowUtilSet() {
    return windowUtil_ != null;
  }

  /**
   * Yields a table only when the lookup's Glyph is a DbTableGlyph; any other glyph, or none, gives
   * null.
   */
  private Table getLastGlyphTable()
  {
    Table tbl = null;
    Glyph glyph = (Glyph) lookup_.lookup(Glyph.class);
    if (glyph instanceof DbTableGlyph)
    {
      DbTableGlyph tblGlyph = (DbTableGlyph) glyph;
      tbl = tblGlyph.getTable();
    }
    return tbl;
  }
  
  private Diagram getShowingDiagram() {
    return null;
  }
  
  private CollectorIdf getCollIdf()
  {
    return (CollectorIdf) lookup_.lookup(CollectorIdf.class);
  }

  private CollectorMapNm getCollMapNm()
  {
    return (CollectorMapNm) lookup_.lookup(CollectorMapNm.class);
  }

  /**
   * Logs the CollectorIdf it found and returns its collector, or null when the lookup holds no
   * CollectorIdf.
   */
  private Collector getCollIdfCollector()
  {
    Collector coll = null;
    CollectorIdf collIdf = getCollIdf();
    if (collIdf != null)
    {
      LogUtil.logMsg("collProvider.getColl.collIdf: " + collIdf);
      coll = collIdf.getCollector();
    }
    return coll;
  }

  private Identifiable getCollIdfIdentifiable()
  {
    Identifiable idf = null;
    CollectorIdf collIdf = getCollIdf();
    if (collIdf != null)
    {
      LogUtil.logMsg("collProvider.getIdf.collIdf: " + collIdf);
      idf = collIdf.getIdentifiable();
    }
    return idf;
  }

  private Collector getCollMapNmCollector()
  {
    Collector coll = null;
    CollectorMapNm collMapNm = getCollMapNm();
    if (collMapNm != null)
    {
      coll = collMapNm.getCollector();
    }
    return coll;
  }
}
