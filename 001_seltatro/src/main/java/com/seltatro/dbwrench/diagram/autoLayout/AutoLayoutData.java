/*
 * Builds a sample in-memory database with 21 tables in "schemaA", joins them with 24
 * parent-to-child foreign keys, and runs the auto layout over them. getDb creates the tables
 * first, then the foreign keys, then adds a diagram named DIAGRAM_NM. getTableGlyphsAll wraps each
 * table in a glyph tied to that diagram, so it needs a database built by getDb. getCluster builds
 * a fresh database, lays out all the glyphs, and returns the first table cluster the layout
 * controller found.
 */
package com.seltatro.dbwrench.diagram.autoLayout;

import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.util.LogUtil;

import java.awt.Point;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AutoLayoutData {
	
	/** gets the first cluster found. */
	public static TableCluster getCluster() {
		// Each call builds a new database, so clusters from separate calls share no objects.
		Database db = getDb();
		Diagram diagram = DataGenSketch.getEmptyDiagram(db, DIAGRAM_NM);
		//	SCHEMA
		Schema sch = db.getSchema("schemaA");
		new ArrayList(sch.values(Table.getClassName()));
		DbLayoutCtrl ctrl = new DbLayoutCtrl(db);
		List glyphs = getTableGlyphsAll(db);
		// Positions are computed before getClusters is read from the same controller. Every glyph
		// starts at (0,0), and the origin is passed as (0,0) too.
		ctrl.getTablePositions(diagram, glyphs, new Point(0,0));
		List clusters = ctrl.getClusters();
		// If the controller reports no clusters, get(0) throws IndexOutOfBoundsException.
		return (TableCluster) clusters.get(0);
	}
	public static Database getDb() {
		//	DATABASE
		Database db = new Database(DB_NM);
		// Tables must exist before addFksDisp runs, because addFk looks up both the parent and the
		// child table by name.
		addTables(db);
		addFksDisp(db);
		//	DIAGRAMS
		Diagram diagram = DataGenSketch.getEmptyDiagram(db, DIAGRAM_NM);
		// The diagram is added to the database so getTableGlyphsAll can later find it by
		// DIAGRAM_NM.
		db.add(diagram);
		return db;
	}
	public static List getTableGlyphsAll(Database db) {
		List tableGlyphs = new ArrayList();
		Diagram diagram = db.getDiagram(DIAGRAM_NM);
		//	SCHEMA
		Schema sch = db.getSchema("schemaA");
		Iterator it = sch.values(Table.getClassName()).iterator();
		//	CREATE THE GLYPHS
		while(it.hasNext()) {
			Table table = (Table) it.next();
			// Every glyph is placed at the origin. Its real position is expected to come from the
			// layout step.
			Glyph glyph = new DbTableGlyph(new Point(0,0), table, diagram);
			tableGlyphs.add(glyph);
		}
		return tableGlyphs;
	}
	private static void addTables(Database db) {
		// Any exception is logged and not rethrown, so a failure skips the tables after it while
		// getDb still goes on.
		try {
			//	SCHEMA
			Schema sch = db.getSchema("schemaA");
			//						+ column count
			sch.add(createTable(FISH_TBL_NM, 		3));
			sch.add(createTable(WHALE_TBL_NM, 		3));
			sch.add(createTable(ZOO_TBL_NM, 		4));
			sch.add(createTable(KEEPER_TBL_NM, 		6));
			sch.add(createTable(RODENT_TBL_NM, 		3));
			sch.add(createTable(QUAD_TBL_NM, 	7));
			sch.add(createTable(CAT_TBL_NM, 		3));
			sch.add(createTable(CARNIVORE_TBL_NM, 	3));
			sch.add(createTable(DOLPHIN_TBL_NM, 	3));
			sch.add(createTable(RAT_TBL_NM, 			1));
			sch.add(createTable(MOUSE_TBL_NM, 			3));
			sch.add(createTable(SHREW_TBL_NM, 			1));
			sch.add(createTable(WHEEL_TBL_NM, 			3));
			sch.add(createTable(RABBIT_TBL_NM, 			3));
			sch.add(createTable(MEAT_TBL_NM, 			3));
			sch.add(createTable(PROTEIN_TBL_NM,		7));
			sch.add(createTable(AMINO_TBL_NM,	 	4));
			sch.add(createTable(POOL_TBL_NM, 			3));
			sch.add(createTable(SHOW_TBL_NM, 		3));
			sch.add(createTable(TRAINER_TBL_NM, 	3));
			sch.add(createTable(POD_TBL_NM, 			3));
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}
	
	private static void addFksDisp(Database db) {
		// The second argument is always the child. For example, Cat gets three foreign keys, from
		// Keeper, Quad and Carnivore, and Dolphin gets five: Keeper, Pool, Show, Trainer and Pod.
		try {
			//	ZOO
			addFk(db, ZOO_TBL_NM, KEEPER_TBL_NM);
			//	KEEPERS
			addFk(db, KEEPER_TBL_NM, FISH_TBL_NM);
			addFk(db, KEEPER_TBL_NM, WHALE_TBL_NM);
			addFk(db, KEEPER_TBL_NM, RODENT_TBL_NM);
			addFk(db, KEEPER_TBL_NM, QUAD_TBL_NM);
			addFk(db, KEEPER_TBL_NM, CAT_TBL_NM);
			addFk(db, KEEPER_TBL_NM, CARNIVORE_TBL_NM);
			addFk(db, KEEPER_TBL_NM, DOLPHIN_TBL_NM);
			//	RODENTS
			addFk(db, RODENT_TBL_NM, RAT_TBL_NM);
			addFk(db, RODENT_TBL_NM, MOUSE_TBL_NM);
			addFk(db, MOUSE_TBL_NM, SHREW_TBL_NM);
			addFk(db, WHEEL_TBL_NM, MOUSE_TBL_NM);
			addFk(db, WHEEL_TBL_NM, RABBIT_TBL_NM);
			//	QUAD
			addFk(db, QUAD_TBL_NM, RODENT_TBL_NM);
			addFk(db, QUAD_TBL_NM, RABBIT_TBL_NM);
			addFk(db, QUAD_TBL_NM, CAT_TBL_NM);
			//	CARNIVORE
			addFk(db, CARNIVORE_TBL_NM, CAT_TBL_NM);
			addFk(db, CARNIVORE_TBL_NM, MEAT_TBL_NM);
			addFk(db, MEAT_TBL_NM, PROTEIN_TBL_NM);
			addFk(db, PROTEIN_TBL_NM, AMINO_TBL_NM);
			//	DOLPHIN
			addFk(db, POOL_TBL_NM, DOLPHIN_TBL_NM);
			addFk(db, SHOW_TBL_NM, DOLPHIN_TBL_NM);
			addFk(db, TRAINER_TBL_NM, DOLPHIN_TBL_NM);
			addFk(db, POD_TBL_NM, DOLPHIN_TBL_NM);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}
	private static void addFk(Database db, String parTblNm, String chdTblNm) throws Exception {
		Schema schDef = db.getSchema("schemaA");
		// The foreign-key column is named after the parent and added to the child. For example,
		// addFk(db, "Zoo", "Keeper") adds column ZooId to Keeper and a foreign key named
		// "fkKeeperZoo" that maps ZooId to ZooId.
		String colNm = parTblNm + "Id";
		Column chdCol = new Column(colNm,	Types.INTEGER, 	null, 				true);
		Table chdTable = schDef.getTable(chdTblNm);
		Table parTable = schDef.getTable(parTblNm);
		chdTable.add(chdCol);
		ForeignKey fk = new ForeignKey("fk" + chdTblNm + parTblNm, parTable, chdTable, colNm, colNm);
		chdTable.add(fk);
	}
	/**
	 * Creates a table along with its column objects and makes the id column the pk.
	 */
	private static Table  createTable(String tblNm, int descColCount) throws Exception{
		// A table gets descColCount + 3 columns in this order: the id, the Desc columns, then
		// ChangeBy and ChangeDate. For example, Rat with a count of 1 gets RatId, Desc0, ChangeBy
		// and ChangeDate.
		Table tbl = new Table(tblNm);
		tbl.setUseManualSort(true);
		Column colId = new Column(tblNm + "Id", 	Types.INTEGER, 	null, 				true);
		tbl.add(colId);
		for (int i = 0; i < descColCount; i++) {
			String colNm = "Desc" + Integer.toString(i);
			// Each Desc column's size grows with its index: Desc0 is 10, Desc1 is 11, and so on.
			Column colDesc = new Column(colNm, 	Types.VARCHAR, 	new Integer(i + 10), true);
			tbl.add(colDesc);
		}
		Column colChangeBy = new Column("ChangeBy", 	Types.VARCHAR, 	new Integer(50), 	true);
		Column colChangeDate = new Column("ChangeDate", 	700, 	null, 				true);
		tbl.add(colChangeBy);
		tbl.add(colChangeDate);
		//
		ArrayList pkCols = new ArrayList();
		pkCols.add(colId.getName());
		// The primary key covers only the id column and is named "pk" plus the table name, for
		// example "pkRat".
		PrimaryKey pk = new PrimaryKey("pk" + tblNm, pkCols);
		tbl.setPrimaryKey(pk);
		
		return tbl;
	}
	public static final String DB_NM = "AutoLayoutDb";
		
	public static final String DIAGRAM_NM = "Zoo";
	//	TABLE NAMES
	public static final String FISH_TBL_NM 	= "Fish";
	public static final String WHALE_TBL_NM 	= "Whale";
	public static final String ZOO_TBL_NM 		= "Zoo";
	public static final String KEEPER_TBL_NM 	= "Keeper";
	public static final String RODENT_TBL_NM 	= "Rodent";
	public static final String QUAD_TBL_NM 	= "Quad";
	public static final String CAT_TBL_NM 		= "Cat";
	public static final String CARNIVORE_TBL_NM= "Carnivore";
	public static final String DOLPHIN_TBL_NM 	= "Dolphin";
	public static final String RAT_TBL_NM 		= "Rat";
	public static final String MOUSE_TBL_NM 	= "Mouse";
	public static final String SHREW_TBL_NM 	= "Shrew";
	public static final String WHEEL_TBL_NM 	= "Wheel";
	public static final String RABBIT_TBL_NM 	= "Rabbit";
	public static final String MEAT_TBL_NM 	= "Meat";
	public static final String PROTEIN_TBL_NM 	= "Protein";
	public static final String AMINO_TBL_NM 	= "Amino";
	public static final String POOL_TBL_NM 	= "Pool";
	public static final String SHOW_TBL_NM 	= "Show";
	public static final String TRAINER_TBL_NM 	= "Trainer";
	public static final String POD_TBL_NM 		= "Pod";

}
