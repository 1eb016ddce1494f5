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
 * Controls layout of the tables of a database diagram. Overview:
 * - organises tables connected by FKs into 'clusters'
 * - places the clusters one below another
 * - places tables without links ('loners') to the right of the clusters.
 */
public class DbLayoutCtrl
		implements ILayoutCtrl {

	private Database db_;
	private Diagram diagram_;

	private List tables_;
	private List tableDotNotes_;

	/** List of TableFkInfo's for all tables on the diagram */
	private List tableFkInfos_;
	/** tableFkInfos for tables not connected to anything else on diagram (ie loners)*/
	private List lonerInfos_ = new ArrayList();
	private Map linkedInfosMap_ = new HashMap(); // map of all the tableFkInfo's having at least one link.
	/** Clusters contain TableFkInfo's */
	private List clusters_ = new ArrayList();
	
	private List searchableTblNms_ = new ArrayList(); // when relating names during buildClusters() makes it easier.

	/** Horizontal gap between the clusters and the loner tables. */
	public static final int CLUSTER_LONER_GAP = 90;
	/** Vertical gap between clusters. */
	public static final int CLUSTER_GAP = 40; 
	/**
	 * Both getters return copies, so callers cannot change the stored lists.
	 */
	public List getClusters() {
		return new ArrayList(clusters_);
	}
	public List getLonerTableFkInfos() {
		return new ArrayList(lonerInfos_);
	}

	public DbLayoutCtrl(Database db) {
		db_ = db;
	}
	
	@SuppressWarnings("unchecked")
	private void setGlyphs(List<Glyph> glyphs) {
		// Field must be set before buildTableFkInfos, which reads it rather than taking a
		// parameter.
		this.glyphs = glyphs;

		buildTables(glyphs);
		buildTableFkInfos();
		buildClusters();
	}
	
	private List<Glyph> glyphs;

	/**
	 * Produces the x,y positions for tables.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public Map<Table, Point> getTablePositions(Diagram diagram, List glyphs, Point origin) {
		
		diagram_ = diagram;
		setGlyphs(glyphs);
		
		Map<Table, Point> positionsMap = new HashMap<>();
		
		// Use unzoomed as easier to work with
		Point unzoomedOrigin = Zoomer.unZoom(origin, diagram_.getZoom().getLevel());

		// position the first cluster at the given origin,
		// draw remaining clusters below any previously drawn,
		// all starting at the origin's x value.
		// the max width of all clusters is kept for placing the loners.
		int cursorY = unzoomedOrigin.y;
		int maxWidth = 0;
		Iterator it = getClusters().iterator();
		while (it.hasNext()) {
			TableCluster cluster = (TableCluster) it.next();
			cluster.setOrigin(new Point(unzoomedOrigin.x, cursorY));
			positionsMap.putAll(cluster.getTablePositionsAbsolute(new Point(unzoomedOrigin.x, cursorY)));
			maxWidth = Math.max(maxWidth, cluster.getBounds().width);

			// Each cluster starts below the previous one, e.g. a 200 high cluster at y 0 puts the
			// next at y 240.
			cursorY += (cluster.getBounds().height + CLUSTER_GAP);
		}

		// draw boxes of tables not forming clusters.
		int lonerX = (!getClusters().isEmpty()) ? (unzoomedOrigin.x + maxWidth + CLUSTER_LONER_GAP) : unzoomedOrigin.x; // gap between clusters and loners
		Point lonerOrigin = new Point(lonerX, unzoomedOrigin.y);
		LonerSorter lonerSorter = new LonerSorter();
		Map<Table, Point> lonerPositions = lonerSorter.getTablePositionsBox(lonerInfos_, lonerOrigin);
		positionsMap.putAll(lonerPositions);
			
		return positionsMap;
	}

	private void buildTables(List glyphs) {
		tables_ = new ArrayList();
		tableDotNotes_ = new ArrayList();
		for (Object glyphObject : glyphs) {
			if (glyphObject instanceof ITableGlyph) {
				ITableGlyph tableGlyph = (ITableGlyph) glyphObject;
				Table table = tableGlyph.getTable();
				tables_.add(table);
				tableDotNotes_.add(table.getDotNote());
			}
		}
	}

	@Override
	public ITestResult checkTooManyGlyphs(int glyphCount) {
		return new DataEntryResult(true);
	}

	private void buildTableFkInfos() {
		tableFkInfos_ = new ArrayList();
		lonerInfos_ = new ArrayList();
		linkedInfosMap_ = new HashMap();

		for (Glyph glyph : glyphs) {
			if (glyph instanceof ITableGlyph) {
				Table table = ((ITableGlyph) glyph).getTable();
				Rectangle2D bounds = glyph.getBounds2D();
				Dimension glyphSz = new Dimension((int)bounds.getWidth(), (int)bounds.getHeight());
				TableFkInfo tableFkInfo = new TableFkInfo(db_, diagram_, glyphSz, tableDotNotes_, table);
				tableFkInfos_.add(tableFkInfo);

				if (tableFkInfo.isLoner()) {
					lonerInfos_.add(tableFkInfo);
				} else {
					linkedInfosMap_.put(tableFkInfo.getName(), tableFkInfo);
				}
			}
		}
	}


	/** 
	 * Groups the linked tables into clusters of tables connected by FKs,
	 * starting each cluster with the first table name not used yet.
	 */
	private void buildClusters() {
		clusters_ = new ArrayList();

		// Every pass of the loop below removes at least the start name from this list, so the loop
		// ends.
		searchableTblNms_ = new ArrayList(linkedInfosMap_.keySet());

		while (searchableTblNms_.size() > 0) {
			String startNm = (String)searchableTblNms_.get(0);
			// The start table is added only at the top level; recursive calls add each found table
			// before searching from it.
			List clusteredInfos = getClusteredFkInfos(startNm, true);

			TableCluster cluster = new TableCluster(clusteredInfos, getShowFkNames());
			clusters_.add(cluster);
		}
		// TableCluster defines the order used by this sort.
		Collections.sort(clusters_);
	}

	
	/** 
	 * Recursively searches for connected tableFkInfo's starting with
	 * startNm.
	 */
	private List getClusteredFkInfos(String startNm, boolean addStartInfo) {
		// Only names still in linkedInfosMap_ are passed here, so the lookup is taken to succeed.
		TableFkInfo tableFkInfo = (TableFkInfo)linkedInfosMap_.get(startNm);
		searchableTblNms_.remove(startNm);

		List childTblNms = tableFkInfo.getChdTblDotNotes();
		childTblNms.retainAll(searchableTblNms_);
		List parentTblNms = tableFkInfo.getParTblDotNotes();
		parentTblNms.retainAll(searchableTblNms_);

		LinkedHashSet connectedTblNmSet = new LinkedHashSet(childTblNms);
		connectedTblNmSet.addAll(parentTblNms);
		List connectedTblNms = new ArrayList(connectedTblNmSet);

		// Connected names are removed before recursing so no table is visited or added twice, even
		// in FK cycles.
		searchableTblNms_.removeAll(connectedTblNms);
		searchableTblNms_.remove(startNm);

		List connectedInfos = new ArrayList();

		if (addStartInfo) {
			connectedInfos.add(linkedInfosMap_.get(startNm));
		}

		Iterator it = connectedTblNms.iterator();
		while (it.hasNext()) {
			String tableNm = (String)it.next();
			connectedInfos.add(linkedInfosMap_.get(tableNm));
			List recursiveFoundNms = getClusteredFkInfos(tableNm, false);
			connectedInfos.addAll(recursiveFoundNms);
		}

		return connectedInfos;
	}

	private boolean getShowFkNames() {
		return diagram_.getDiagramProps().getShowFkNames();
	}

}
