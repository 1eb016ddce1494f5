package com.seltatro.dbwrench.diagram.autoLayout;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.dbwrench.diagram.table.ITableGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.layout.ILayoutCtrl;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Splits the diagram's tables into clusters of tables linked by foreign keys and loners with no
 * links. Clusters are stacked down from the origin, and the loners form a box to the right.
 */
public class DbLayoutCtrl implements ILayoutCtrl
{

	// fields
	private Database db_;
	private Diagram diagram_;
	private List tables_;
	private List tableDotNotes_;
	private List tableFkInfos_;
	private List lonerInfos_ = new ArrayList();
	private Map linkedInfosMap_ = new HashMap();
	private List clusters_ = new ArrayList();
	private List searchableTblNms_ = new ArrayList();
	// Gap size between clusters and clusters to loners
	public static final int CLUSTER_LONER_GAP = 90;
	public static final int CLUSTER_GAP = 40;

  private List<Glyph> glyphs;



	public DbLayoutCtrl(Database db)
	{
		db_ = db;
	}

	/**
	 * A List of TableClusters
	 */
	public List getClusters()
	{
		// Returns a copy, so callers cannot change the internal list.
		return new ArrayList(clusters_);
	}

	public List getLonerTableFkInfos()
	{
		return new ArrayList(lonerInfos_);
	}

  private void setGlyphs(List<Glyph> glyphs) {
    this.glyphs = glyphs;
    // Order matters. buildTables fills tableDotNotes_, which buildTableFkInfos needs, and
    // buildClusters reads the linkedInfosMap_ built there.
    buildTables(glyphs);
    buildTableFkInfos();
    buildClusters();
  }

	/**
	 * Position tables relative to a top level Point.
	 * Pass in only "this" diagram's glyph list.
	 *
	 * @param origin the top left Point, unzoomed before use
	 */
	public Map<Table,Point> getTablePositions(Diagram diagram, List glyphs, Point origin)
	{
		// diagram_ must be set before setGlyphs, because building the infos and reading the
		// show-FK-names setting both use it.
		diagram_ = diagram;
		setGlyphs(glyphs);
		Map<Table,Point> positionsMap = new HashMap<Table,Point>();
		// All returned positions are in unzoomed coordinates.
		Point unzoomedOrigin = Zoomer.unZoom(origin, diagram_.getZoom().getLevel());

		int cursorX;
		int cursorY = unzoomedOrigin.y;
		int maxWidth = 0;
		Iterator it = getClusters().iterator();
		while (it.hasNext())
		{
			TableCluster cluster = (TableCluster) it.next();
			cluster.setOrigin(new Point(unzoomedOrigin.x, cursorY));
			positionsMap.putAll(cluster.getTablePositionsAbsolute(new Point(unzoomedOrigin.x, cursorY)));
			maxWidth = Math.max(maxWidth,cluster.getBounds().width);
			// With a cluster 200 high starting at y 0, the next cluster starts at 240.
			cursorY += cluster.getBounds().height + CLUSTER_GAP;
		}
		if (!getClusters().isEmpty())
		{
			// With origin x 0 and a widest cluster of 300, the loners start at x 390.
			cursorX = unzoomedOrigin.x + maxWidth + CLUSTER_LONER_GAP;
		}
		else
		{
			cursorX = unzoomedOrigin.x;
		}
		// Loners are top-aligned with the first cluster.
		Point lonerOrigin = new Point(cursorX, unzoomedOrigin.y);
		LonerSorter lonerSorter = new LonerSorter();
		Map<Table, Point> lonerPositions = lonerSorter.getTablePositionsBox(lonerInfos_, lonerOrigin);
		positionsMap.putAll(lonerPositions);
		return positionsMap;
	}



	// private methods

  private void buildTables(List glyphs)
  {
    tables_ = new ArrayList();
    tableDotNotes_ = new ArrayList();
    Iterator it = glyphs.iterator();
    while(it.hasNext()) {
      // Every glyph must be an ITableGlyph, or the cast throws ClassCastException.
      ITableGlyph tableGlyph = (ITableGlyph) it.next();
      Table table = tableGlyph.getTable();
      tables_.add(table);
      tableDotNotes_.add(table.getDotNote());
    }
  }

  public ITestResult checkTooManyGlyphs(int glyphCount)
  {
    ITestResult result = new DataEntryResult(true);

    return result;
  }
	private void buildTableFkInfos()
	{
		tableFkInfos_ = new ArrayList();
		lonerInfos_ = new ArrayList();
		linkedInfosMap_ = new HashMap();
    for(Glyph glyph : glyphs) {
      ITableGlyph tableGlyph = (ITableGlyph) glyph;
      Table table = tableGlyph.getTable();
      Rectangle2D bounds = glyph.getBounds2D();
      // Fractional bounds are truncated to int.
      Dimension glyphSz = new Dimension((int)bounds.getWidth(), (int)bounds.getHeight());
      TableFkInfo tableFkInfo = new TableFkInfo(db_, diagram_, glyphSz, tableDotNotes_, table);

      tableFkInfos_.add(tableFkInfo);
      if (tableFkInfo.isLoner()) {
        lonerInfos_.add(tableFkInfo);
      }
      else
      {
        // Keyed by name. A later table with the same name replaces the earlier one.
        linkedInfosMap_.put(tableFkInfo.getName(), tableFkInfo);
      }
    }
	}

	/**
	 * Build up clusters of related tables by looking for table names in
	 * each table's childTblNms and parentTblNms, and gathering them into a
	 * single collection.
	 */
	private void buildClusters()
	{
		clusters_ = new ArrayList();
		// get search names that identify the tables that are not loners
		searchableTblNms_ = new ArrayList(linkedInfosMap_.keySet());
		// look for a cluster for each of these

		while (searchableTblNms_.size() > 0)
		{
			String startNm = (String) searchableTblNms_.get(0);
			List clusteredInfos = getClusteredFkInfos(startNm, true);
			TableCluster cluster = new TableCluster(clusteredInfos, getShowFkNames());
			clusters_.add(cluster);
		}
		// sort the clusters
		Collections.sort(clusters_);
  }

	/**
	 *
	 * @param startNm a table name that is included in the clustered infos.
	 * @param addStartInfo flag indicating whether to include the table
	 * assigned to the start name into the cluster.
	 * @return the TableFkInfos of all related tables
	 */

	private List getClusteredFkInfos(String startNm, boolean addStartInfo)
	{
		TableFkInfo tableFkInfo = (TableFkInfo) linkedInfosMap_.get(startNm);
		searchableTblNms_.remove(startNm);

		// get the table names linked to the current table
		List childTblNms = tableFkInfo.getChdTblDotNotes();
		// Keeps only names not yet claimed by a cluster, so each table is visited once and cycles
		// in the links end.
		childTblNms.retainAll(searchableTblNms_);
		List parentTblNms = tableFkInfo.getParTblDotNotes();
		parentTblNms.retainAll(searchableTblNms_);

		LinkedHashSet connectedTblNmSet = new LinkedHashSet(childTblNms);
		connectedTblNmSet.addAll(parentTblNms);
		List connectedTblNms = new ArrayList(connectedTblNmSet);
		// safe to remove now since all searchable names have been found
		// connected to the start name
		searchableTblNms_.removeAll(connectedTblNms);
		searchableTblNms_.remove(startNm);

		// recursive calls for matches returned in getClusteredFkInfos
		List connectedInfos = new ArrayList();
		if (addStartInfo)
		{
			// Recursive calls pass false, because the caller has already added the info for that
			// name.
			connectedInfos.add(linkedInfosMap_.get(startNm));
		}
		Iterator it = connectedTblNms.iterator();
		while (it.hasNext())
		{
			String tableNm = (String) it.next();
			connectedInfos.add(linkedInfosMap_.get(tableNm));
			// add links to the current tables
			// and to any tables connected to any
			// of the current tables
			List recursiveFoundNms = getClusteredFkInfos(tableNm, false);
			connectedInfos.addAll(recursiveFoundNms);
		}
		return connectedInfos;
	}

  private boolean getShowFkNames() {
    return diagram_.getDiagramProps().getShowFkNames();
  }
	// end of private methods
}
