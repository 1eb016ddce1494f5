/*
 * Builds the GUI commands that add schemas, diagrams, tables, procedures, views, sequences, custom
 * types, queries, columns, foreign keys, indexes, triggers, unique constraints, zones and notes.
 * Most getters first find their target: the argument if one is passed, or else the object that
 * currently has focus through CollectorProvider. A schema with neither falls back to the
 * database's first schema. Most commands are a PromptCollectionAdd that pairs an edit panel with
 * the collection that will own the new object. Procedures, views and triggers open through
 * windowUtil_ instead, so setWindowUtil must be called before those getters. A null return means
 * no command could be made, and often a warning has already been shown.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionAdd;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.nb.IWindowUtil;
import com.seltatro.dbwrench.element.CollectorProvider;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.command.glyph.AddDiagramIdfCmd;
import com.seltatro.dbwrenchgui.db.query.command.prompt.query.AddQueryCmd;
import com.seltatro.dbwrenchgui.diagram.DiagramEditPanel;
import com.seltatro.dbwrenchgui.panel.ColumnEditPanel;
import com.seltatro.dbwrenchgui.panel.CustomTypePanel;
import com.seltatro.dbwrenchgui.panel.ForeignKeyPanel;
import com.seltatro.dbwrenchgui.panel.IndexEditPanel;
import com.seltatro.dbwrenchgui.panel.ProcEditPanel;
import com.seltatro.dbwrenchgui.panel.SchemaEditPanel;
import com.seltatro.dbwrenchgui.panel.SequenceEditPanel;
import com.seltatro.dbwrenchgui.panel.TableAddPanel;
import com.seltatro.dbwrenchgui.panel.TriggerEditPanel;
import com.seltatro.dbwrenchgui.panel.ViewEditPanel;
import com.seltatro.dbwrenchgui.panel.subpanel.table.UniqueConstraintPanel;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.object.Note;
import com.seltatro.sketch.object.Zone;
import com.seltatro.util.MathUtil;

import java.awt.Point;
import java.util.ArrayList;

public class DbwCmdFactory
{
	/**
	 * Eager singleton, so every caller shares the one windowUtil_ set on it.
	 */
	private static final DbwCmdFactory instance__ = new DbwCmdFactory();

	/**
	 * Stays null until setWindowUtil runs; isWindowUtilSet guards each use.
	 */
	private IWindowUtil windowUtil_ = null;

	public static DbwCmdFactory getInstance()
	{
		return instance__;
	}

	public void setWindowUtil(IWindowUtil windowUtil)
	{
		windowUtil_ = windowUtil;
	}

	/**
	 * Looked up again on every call rather than cached, so commands follow whichever database
	 * LookupUtil yields at that moment.
	 */
	private Database getDb()
	{
		return LookupUtil.getLookupDb();
	}

	public Command getAddSchemaCmd()
	{
		SchemaEditPanel dataEditor = new SchemaEditPanel( getDb() );
		String clzNm = Schema.getClassName();
		return new PromptCollectionAdd( getDb(), clzNm, dataEditor );
	}

	public Command getAddDiagramCmd()
	{
		// The panel is a shared instance, so its items, option manager and refresh are set again
		// on every call before the prompt wraps it.
		DiagramEditPanel dataEditor = DiagramEditPanel.getInstance();
		dataEditor.setItems(null, getDb() );

		// Diagram option manager for user.
		DbUser user = getUser();
		IOptionMgr optMgr = user.getOptionMgr( "diagram.option.mgr" );
		dataEditor.setOptionMgr( optMgr );

		String clzNm = Diagram.getClassName();
		dataEditor.refresh();
		return new PromptCollectionAdd( getDb(), clzNm, dataEditor );
	}

	public Command getAddTableCmd(Schema schIn )
	{
		Schema schema = getEvaluatedSchema(schIn);
		// A null argument means only the diagram that has focus is used.
		Diagram diagram = getEvaluatedDiagram(null);
		Database db = getDb();

		// With a diagram showing, the table is placed directly as a glyph at the point
		// MathUtil.getRectCenter gives for the viewport. Without one, the user fills in a dialog
		// and the table is added to the database collection.
		if (diagram != null) {
			Point p = MathUtil.getRectCenter(diagram.getViewportRect());
			return new AddNewTableGlyph(db, schema, getUser(), diagram, p);
		} else {
			TableAddPanel dataEditor = new TableAddPanel(schema, getUser(), db);
			String clzNm = Table.getClassName();
			return new PromptCollectionAdd( db, clzNm, dataEditor );
		}
	}

	public Command getAddProcCmd(Schema schIn) {
		// The window utility is checked before the schema, so a missing utility shows its warning
		// even when a schema exists.
		if ( ! isWindowUtilSet() ) {
			return null;
		}
		Schema schema = getEvaluatedSchema(schIn);
		// Null here only when there is no argument, no focused schema and no first schema; unlike
		// a missing table, this case shows no warning.
		if (schema == null) {
			return null;
		}
		ProcEditPanel dataEditor = new ProcEditPanel(schema);
		return windowUtil_.getShowEditorCmd( dataEditor, "Add Procedure");
	}

	public Command getAddViewCmd(Schema schIn) {
		if ( ! isWindowUtilSet() ) {
			return null;
		}
		Schema schema = getEvaluatedSchema(schIn);
		if (schema == null) {
			return null;
		}
		ViewEditPanel dataEditor = new ViewEditPanel(schema);
		return windowUtil_.getShowEditorCmd( dataEditor, "Add View");
	}

	public Command getAddSequenceCmd(Schema schIn ) {
		Schema schema = getEvaluatedSchema(schIn);
		if (schema == null) {
			return null;
		}
		DataEditor dataEditor = new SequenceEditPanel(schema);
		// Sequences and custom types are added to the schema's collection, not the database's.
		return new PromptCollectionAdd( schema, Sequence.getClassName(), dataEditor );
	}

	public Command getAddCustomTypeCmd(Schema schIn ) {
		Schema schema = getEvaluatedSchema(schIn);
		if (schema == null) {
			return null;
		}
		DataEditor dataEditor = new CustomTypePanel(schema);
		return new PromptCollectionAdd( schema, CustomType.getClassName(), dataEditor );
	}

	public Command getAddQueryCmd(Database db) {
		// Takes the database as given, without resolving a schema or focus, and starts with an
		// empty list.
		return new AddQueryCmd(db, new ArrayList());
	}

	public Command getAddColumnCmd(Table tblIn ) {
		Table tbl = getEvaluatedTable(tblIn);
		if (tbl == null) {
			return null;
		}
		DataEditor dataEditor = new ColumnEditPanel(null, tbl);
		return new PromptCollectionAdd( tbl, Column.getClassName(), dataEditor );
	}

	public Command getAddFkCmd(Table tblIn )
	{
		Table tbl = getEvaluatedTable(tblIn);
		if (tbl == null) {
			return null;
		}
		// The panel is built against the database and then bound to the child table, and the new
		// key joins that table's collection.
		ForeignKeyPanel dataEditor = new ForeignKeyPanel( null, getDb() );
		dataEditor.setChildTable(tbl);
		return new PromptCollectionAdd( tbl, ForeignKey.getClassName(), dataEditor );
	}

	public Command getAddQuickFkCmd(Table tblIn )
	{
		// The diagram may be null; PromptQuickFk accepts that when no diagram is open.
		Diagram diagram = getEvaluatedDiagram(null);
		Table tbl = getEvaluatedTable(tblIn);
		if (tbl == null) {
			return null;
		}

		return new PromptQuickFk( getUser(), getDb(), diagram, tbl );
	}

	public Command getAddIndexCmd(Table tblIn ) {
		Table tbl = getEvaluatedTable(tblIn);
		if (tbl == null) {
			return null;
		}
		DataEditor dataEditor = new IndexEditPanel(null, tbl);
		return new PromptCollectionAdd( tbl, Index.getClassName(), dataEditor );
	}

	public Command getAddTriggerCmd(Table tblIn ) {
		Table tbl = getEvaluatedTable(tblIn);
		if (tbl == null) {
			return null;
		}
		// The table is resolved first, so if both the table and the window utility are missing,
		// the user sees only the table warning.
		if ( isWindowUtilSet() ) {
			TriggerEditPanel dataEditor = new TriggerEditPanel(null, tbl);
			return windowUtil_.getShowEditorCmd(dataEditor, "Add Trigger");
		} else {
			return null;
		}
	}

	public Command getAddFkFromDiagramCmd(Table tblIn) {
		// Starts the diagram-driven flow right away and returns null, so the caller gets no
		// command to run.
		new AddQuickFkFromDiagramCmdDisp().initiateCommand(tblIn);
		return null;
	}

	public Command getAddUniqueConstraintCmd(Table tblIn) {
		Table tbl = getEvaluatedTable(tblIn);
		if (tbl == null) {
			return null;
		}
		DataEditor dataEditor = new UniqueConstraintPanel(tbl, null);
		return new PromptCollectionAdd( tbl, UniqueConstraint.getClassName(), dataEditor );
	}

	public Command getAddZoneCmd(Diagram diagramIn) {
		Diagram diagram = getEvaluatedDiagram(diagramIn);
		if ( diagram != null ) {
			return new AddDiagramIdfCmd( diagram, Zone.getClassName() );
		} else {
			showNoDiagramMsg( "zone" );
			return null;
		}
	}

	public Command getAddNoteCmd(Diagram diagramIn) {
		Diagram diagram = getEvaluatedDiagram(diagramIn);
		if ( diagram != null ) {
			return new AddDiagramIdfCmd( diagram, Note.getClassName() );
		} else {
			showNoDiagramMsg( "note" );
			return null;
		}
	}

	private Table getTable() {
		return CollectorProvider.getInstance().getTable();
	}

	private Schema getSchema() {
		return CollectorProvider.getInstance().getSchema();
	}

	private Diagram getDiagram() {
		return CollectorProvider.getInstance().getDiagram();
	}

	private Table getEvaluatedTable(Table tblIn) {
		// A passed table always wins over the focused one.
		Table tblBest = (tblIn != null) ? tblIn : getTable();
		// The warning is shown, but null is still returned, so each caller must check for it.
		if (tblBest == null) {
			GuiMessageHelper.showWarningMsg(null, "Unable to Add Object Yet"
					, "No table has yet received focus to which to add this object.");
		}
		return tblBest;
	}

	private Schema getEvaluatedSchema(Schema schIn) {
		Schema schBest = (schIn != null) ? schIn : getSchema();
		if (schBest == null) {
			// Fall back to the database's first schema.
			schBest = getDb().getFirstSchema();
		}
		return schBest;
	}

	private Diagram getEvaluatedDiagram(Diagram diagramIn) {
		return (diagramIn != null) ? diagramIn : getDiagram();
	}

	private DbUser getUser() {
		return App.getUser();
	}

	private boolean isWindowUtilSet() {
		// Logs nothing, but a missing utility shows a warning dialog as a side effect of the
		// check.
		boolean isSet = (windowUtil_ != null);
		if ( ! isSet ) {
			showWindowUtilNotSetMsg();
		}
		return isSet;
	}

	private void showNoDiagramMsg(String objNm) {
		// For example, objNm "zone" gives "A diagram must be open and displaying to which the new
		// zone would be added to."
		String msg = "A diagram must be open and displaying to which the new " + objNm + " would be added to.";
		GuiMessageHelper.showWarningMsg(null, "No Diagram Displaying", msg);
	}

	private void showWindowUtilNotSetMsg() {
		GuiMessageHelper.showWarningMsg(null, "Show Editor Failed"
				, "WindowUtil not set.");
	}
}
