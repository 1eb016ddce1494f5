/*
 * Builds a database's diagrams on a Swing background thread, showing status messages and an
 * animation while it runs. createDiagrams stores the database and observer and starts the worker.
 * The background step uses the same rule as DbAutoDiagramBldr to choose between one diagram per
 * schema and a single default diagram holding all tables, creating each diagram, adding it to the
 * database and laying out its tables. done then shows the ready state, stops the animation and
 * tells the observer.
 */
package com.seltatro.dbwrench.diagram.bldr;

import com.seltatro.coregui.display.status.IStatusDisplayer;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.worker.helper.DbWorkerUpdateHelper;
import com.seltatro.sketch.core.Diagram;

import java.awt.Point;
import java.util.List;

import javax.swing.JButton;

public final class DiagramBldrWorker extends SwingWorker<Void, Void> {

	private Database db;
	private DefaultDbwDiagramBldr diagramBldr;
	private IThreadObserver threadObserver;
	private DbWorkerUpdateHelper updateHelper;

	public static final String CREATING_DIAGRAMS_STR = "Creating Diagrams...";
	public static final String CREATING_DIAGRAM_STR = "Creating Diagram: ";


	/**
	 * More than 40 tables, together with more than one schema, switches to one diagram per schema.
	 */
	public static final int LOTS_OF_TABLES = 40;
	public static final Point TOP_LEFT_ORIGIN = new Point (50,50);


	public DiagramBldrWorker() {
		super();
		this.diagramBldr = new DefaultDbwDiagramBldr();
		this.updateHelper = new DbWorkerUpdateHelper();
	}

	public void createDiagrams(Database db, IThreadObserver threadObserver) {
		this.db = db;
		this.threadObserver = threadObserver;

		try {
			// SwingWorker runs doInBackground on a worker thread and then done on the event
			// dispatch thread; an exception thrown while starting is passed to the update helper.
			this.execute();
		} catch (Exception ex) {
			updateHelper.handleExecuteException(ex, getClass().getName());
		}

	}

	public Database getDb() {return db; }

	/**
	 * The update helper is given a button to keep disabled while the worker runs.
	 */
	public void setDisabledButton (JButton btn) { updateHelper.setDisabledBtn(btn); }

	public void setStatusDisplayer (IStatusDisplayer statusDisplayer) { updateHelper.setSvrStatusDisplayer(statusDisplayer); }


	@Override
	protected Void doInBackground() throws Exception {
		//Update Status and animation started
		updateHelper.setStatusMsg(CREATING_DIAGRAMS_STR);
		updateHelper.startAnimation();

		//Create diagrams
		createDiagramDisp();
		return null;
	}


	/**
	 * called after {@link #doInBackground()} has been completed.
	 */
	@Override
	protected void done() {
		super.done();

		updateHelper.displayReady();
		updateHelper.stopAnimation();
		// The observer is told after the status and animation updates, so it always sees the
		// finished display state.
		threadObserver.threadDone(this);
	}






	/******************************************************************
	 * PRIVATE METHODS
	 ******************************************************************/


	private void createDiagramDisp() {
		this.db = db;

		// For example, 2 schemas with 41 tables gives two diagrams, and 2 schemas with 40 tables
		// gives one default diagram.
		if (getBuildManyDiagrams()) {
			addDiagramPerSchema();
		} else {
			addDefaultDiagram();
		}
	}


	private void addDiagramPerSchema() {
		int i = 0;
		// The total is the schema count, so each status message shows its place in the loop, such
		// as 2 of 5.
		int total = db.getSchemaCount();

		for (Schema sch : db.getSchemas()) {
			i++;
			List<Table> tables = sch.getTables();
			String diaNm = sch.getName();
			updateStatus(i, total, diaNm);
			createDiagram(tables, diaNm);
		}
	}

	private void addDefaultDiagram() {
		// The default diagram holds the tables of every schema.
		List<Table> tables = db.getAllTablesGen();
		String diaNm = DefaultDbwDiagramBldr.DEFAULT_DIA_NM;
		// Reported as 1 of 1, because only one diagram is built.
		updateStatus (1 , 1, diaNm);
		createDiagram(tables, diaNm);
	}

	private boolean getBuildManyDiagrams() {
		int schCount = db.size(Schema.getClassName());
		boolean hasManySchemas = schCount > 1;

		int tblCount = db.getAllTables().size();
		boolean hasLotsOfTables = tblCount > LOTS_OF_TABLES;

		return hasManySchemas && hasLotsOfTables;
	}



	private void createDiagram(List<Table> tables, String diaNm) {
		Diagram diagram = diagramBldr.createDiagram(db, diaNm);
		// Each new diagram is added to the database before its tables are laid out.
		db.add(diagram);
		layoutGlyphs(tables, diagram);
	}

	private void layoutGlyphs(List<Table>tables, Diagram diagram) {
		new DbTableLayoutDisp().layoutTables(diagram, tables);
	}


	//Update status bar message
	private void updateStatus (int i, int total, String diaNm) {
		// For example, i=2, total=5 and name "sales" give "Creating Diagram: sales (2/5)".
		String iOfTotalStr = "(" + i + "/" + total + ")";
		String msg = CREATING_DIAGRAM_STR + diaNm + " " + iOfTotalStr;
		updateHelper.setStatusMsg(msg);
	}



}
