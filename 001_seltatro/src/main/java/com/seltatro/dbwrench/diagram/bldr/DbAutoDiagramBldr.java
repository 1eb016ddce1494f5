/*
 * Decides, for one database, whether to build one diagram per schema or to lay out tables into the
 * existing default diagram, and then lays out table glyphs into the chosen diagrams.
 * addAutoDiagrams stores the database that all the private helpers read, so it must run before any
 * of them. In per-schema mode the default diagram is removed, and a new diagram named after each
 * schema is added to the database and laid out with that schema's tables. Otherwise the default
 * diagram is laid out only when a glyph-count check passes.
 */
package com.seltatro.dbwrench.diagram.bldr;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.diagram.autoLayout.DbLayoutCtrl;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.diagram.DbwDiagramPanelMouseHelper;
import com.seltatro.sketch.core.Diagram;

import java.awt.Point;
import java.util.List;

public class DbAutoDiagramBldr {

	private Database db;
	private DefaultDbwDiagramBldr diagramBldr;
	/**
	 * Table count that must be exceeded, together with having more than one schema, before one
	 * diagram per schema is built.
	 */
	public static final int LOTS_OF_TABLES = 40;
	public static final Point TOP_LEFT_ORIGIN = new Point (50,50);

	public DbAutoDiagramBldr() {
		diagramBldr = new DefaultDbwDiagramBldr();
	}

	public void addAutoDiagrams(Database db) {
		this.db = db;
		// For example, 3 schemas with 41 tables builds per-schema diagrams, while 1 schema with
		// 100 tables or 3 schemas with exactly 40 tables keeps the default diagram.
		if (getBuildManyDiagrams()) {
			addDiagramPerSchema();
		} else {
			updateDefaultDiagram();
		}
	}


	/******************************************************************
	 * PRIVATE METHODS
	 ******************************************************************/

	private void addDiagramPerSchema() {
		//Remove existing default diagram first
		db.remove(Diagram.getClassName(), DefaultDbwDiagramBldr.DEFAULT_DIA_NM);

		// Each schema gets its own diagram named after the schema, so two schemas with the same
		// name would produce two diagrams with that name.
		for (Schema sch : db.getSchemas()) {
			List<Table> tables = sch.getTables();
			String diaNm = sch.getName();
			createDiagram(tables, diaNm);
		}
	}

	private boolean getBuildManyDiagrams() {
		int schCount = db.size(Schema.getClassName());
		boolean hasManySchemas = schCount > 1;

		int tblCount = db.getAllTables().size();
		boolean hasLotsOfTables = tblCount > LOTS_OF_TABLES;

		// Both conditions must hold, and both comparisons are strict.
		return hasManySchemas && hasLotsOfTables;
	}



	private void createDiagram(List<Table> tables, String diaNm) {
		Diagram diagram = diagramBldr.createDiagram(db, diaNm);
		// The diagram is added to the database before its glyphs are laid out, so layout works on
		// a diagram the database already holds.
		db.add(diagram);
		layoutGlyphs(tables, diagram);
	}

	private void layoutGlyphs(List<Table>tables, Diagram diagram) {
		new DbTableLayoutDisp().layoutTables(diagram, tables);
	}


	private void updateDefaultDiagram() {
		DbLayoutCtrl layoutCtrl = new DbLayoutCtrl(db);
		// The helper is constructed and then discarded; no reference to it is kept.
		new DbwDiagramPanelMouseHelper();

		int tblCount = db.getAllTables().size();
		// The glyph-count check uses every table in the database, because all of them would go
		// into the single default diagram.
		ITestResult result = layoutCtrl.checkTooManyGlyphs(tblCount);
		if (result.getPassed()) {
			// The default diagram is looked up by name, not created here; if the check fails,
			// nothing is laid out.
			Diagram diagram = db.getDiagram(DefaultDbwDiagramBldr.DEFAULT_DIA_NM);
			layoutGlyphs(db.getAllTablesGen(), diagram);
		}
	}
}
