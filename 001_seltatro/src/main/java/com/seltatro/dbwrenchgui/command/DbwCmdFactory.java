/*
 * Builds the add-object commands the GUI offers for schemas, diagrams, tables, procedures, views,
 * sequences, custom types, queries, columns, foreign keys, indexes, triggers, unique constraints,
 * zones and notes. A target passed as null is taken from the object that last had focus, through
 * CollectorProvider; a schema can fall back further to the database's first schema. If a table, a
 * diagram for a zone or note, or the window helper is missing, a warning is shown and null is
 * returned, so callers must handle a null command. The database is looked up again on each call.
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

/**
 * Factory for some of the DBW commands.
 */
public class DbwCmdFactory {

	/**
	 * This is the single shared instance, created eagerly. A windowUtil_ set on it applies to
	 * every caller.
	 */
	private static DbwCmdFactory instance__ = new DbwCmdFactory();

	/**
	 * This stays null until setWindowUtil is called. The procedure, view and trigger commands need
	 * it to open their editors.
	 */
	private IWindowUtil windowUtil_ = null;

	//singleton access
	
	public static DbwCmdFactory getInstance() {
		return instance__;
	}
	
	//SET methods

	public void setWindowUtil(IWindowUtil windowUtil) {
		windowUtil_ = windowUtil; 
	}
	
	//--
	
	//UTIL
	
	private Database getDb() {
		
		return LookupUtil.getLookupDb();
	}

	//COMMAND methods

	public Command getAddSchemaCmd() {

		SchemaEditPanel dataEditor = new SchemaEditPanel(getDb());

		String clzNm = Schema.getClassName();
		
		return new PromptCollectionAdd(getDb(), clzNm, dataEditor);
	}
	
	public Command getAddDiagramCmd() {
		
		// The diagram editor is a shared instance. Its items, option manager and refresh are
		// therefore reset here on each call before it is wrapped.
		DiagramEditPanel dataEditor = DiagramEditPanel.getInstance();
		
		dataEditor.setItems(null, getDb());

		DbUser user = getUser();
		
		// Diagram options come from the current user's option manager under this key.
		IOptionMgr optMgr = user.getOptionMgr("diagram.option.mgr");
		dataEditor.setOptionMgr(optMgr);
		

		String clzNm = Diagram.getClassName();

		dataEditor.refresh();
		
		return new PromptCollectionAdd(getDb(), clzNm, dataEditor);
	}
	
	public Command getAddTableCmd(Schema schIn) {
		
		Schema schema = getEvaluatedSchema(schIn);
	
		String schNm = schema != null ? schema.getName() : null;

		// When no diagram is focused, this gives null without a warning, and the edit-panel path
		// below is used instead.
		Diagram diagram = getEvaluatedDiagram(null);

		Database db = getDb();
		
		// When a diagram is showing, the new table is added as a glyph at the centre of the
		// diagram's visible area rather than through an edit panel.
		if (diagram != null) {
			//new add table glyph cmd at the center of the visible diagram area
			Point p = MathUtil.getRectCenter(diagram.getViewportRect());
			
			return new AddNewTableGlyph(db, schema, 
					getUser(), diagram, p);
		}
	
		//alternate: add table via edit panel
		TableAddPanel dataEditor = new TableAddPanel(schema, getUser(), 
				db);
		
		String clzNm = Table.getClassName();
		
		return new PromptCollectionAdd(db, clzNm, dataEditor);
	}
	
	public Command getAddProcCmd(Schema schIn) {
		// The window helper is checked before the schema. With no helper set, the warning appears
		// even if a schema exists.
		if (!isWindowUtilSet()) {
			return null;
		}
		Schema schema = getEvaluatedSchema(schIn);

		// getEvaluatedSchema shows no warning. A schema that is still null after its fallbacks
		// therefore gives a null command without any message.
		if (schema == null) {
			return null;
		}
		ProcEditPanel dataEditor = new ProcEditPanel(schema);
		return windowUtil_.getShowEditorCmd(dataEditor, "Add Procedure");
	}

	public Command getAddViewCmd(Schema schIn) {
		if (!isWindowUtilSet()) {
			return null;
		}
		Schema schema = getEvaluatedSchema(schIn);

		if (schema == null) {
			return null;
		}
		ViewEditPanel dataEditor = new ViewEditPanel(schema);
		return windowUtil_.getShowEditorCmd(dataEditor,"Add View");
	}

	public Command getAddSequenceCmd(Schema schIn) {

		Schema schema = getEvaluatedSchema(schIn);

		if (schema == null) {
			return null;
		}
		DataEditor dataEditor = new SequenceEditPanel(schema);		
		return new PromptCollectionAdd(schema
				, Sequence.getClassName(), dataEditor);
	}

	public Command getAddCustomTypeCmd(Schema schIn) {

		Schema schema = getEvaluatedSchema(schIn);
		
		if (schema == null) {
			return null;
		}
		
		DataEditor dataEditor = new CustomTypePanel(schema);

		return new PromptCollectionAdd(schema
				, CustomType.getClassName(), dataEditor);
	}

	public Command getAddQueryCmd(Database db) {
		
		return new AddQueryCmd(db, new ArrayList());
	}
	
	public Command getAddColumnCmd(Table tblIn) {
		
		Table tbl = getEvaluatedTable(tblIn);

		if (tbl == null) {
			return null;
		}
		DataEditor dataEditor = new ColumnEditPanel(null, tbl);

		return new PromptCollectionAdd(tbl, Column.getClassName(), dataEditor);
	}

	public Command getAddFkCmd(Table tblIn) {
		
		Table tbl = getEvaluatedTable(tblIn);

		if (tbl == null) {
			return null;
		}
		ForeignKeyPanel dataEditor = new ForeignKeyPanel(null, getDb());
		
		// The given or focused table becomes the child side of the new foreign key.
		dataEditor.setChildTable(tbl);
		
		return new PromptCollectionAdd(tbl, ForeignKey.getClassName()
				, dataEditor);
	}

	public Command getAddQuickFkCmd(Table tblIn) {
		
		// The diagram may be null here and is passed on as it is; only the table is required.
		Diagram diagram = getEvaluatedDiagram(null);
		
		Table tbl = getEvaluatedTable(tblIn);

		if (tbl == null) {
			return null;
		}
		
		return new PromptQuickFk(getUser(), getDb(), diagram, tbl);
	}

	public Command getAddIndexCmd(Table tblIn) {
		
		Table tbl = getEvaluatedTable(tblIn);
		
		if (tbl == null) {
			return null;
		}
		DataEditor dataEditor = new IndexEditPanel(null, tbl);

		return new PromptCollectionAdd(tbl, Index.getClassName(), dataEditor);
	}

	public Command getAddTriggerCmd(Table tblIn) {

		Table tbl = getEvaluatedTable(tblIn);

		if (tbl == null) {
			return null;
		}
		// Unlike procedures and views, the table is resolved first. A missing table therefore
		// warns before the window helper is checked.
		if (isWindowUtilSet()) {
			TriggerEditPanel dataEditor = new TriggerEditPanel(null, tbl);
			return windowUtil_.getShowEditorCmd(dataEditor, "Add Trigger");
		} else {
			//isWindowUtilSet() has already shown the warning
			return null;
		}
	}

	public Command getAddUniqueConstraintCmd(Table tblIn) {
		
		Table tbl = getEvaluatedTable(tblIn);
		
		if (tbl == null) {
			return null;
		}

		// This panel takes the table as its first argument, unlike the column and index panels.
		DataEditor dataEditor = new UniqueConstraintPanel(tbl, null);


		return new PromptCollectionAdd(tbl, UniqueConstraint.getClassName()
				, dataEditor);
	}

	public Command getAddZoneCmd(Diagram diagramIn) {
		
		Diagram diagram = getEvaluatedDiagram(diagramIn);
		// Zones and notes can only be added to a diagram. With none given or focused, the user is
		// told and null is returned.
		if (diagram != null) {
			return new AddDiagramIdfCmd(diagram, Zone.getClassName());
		} else {
			showNoDiagramMsg("zone");
			return null;
		}
	}

	public Command getAddNoteCmd(Diagram diagramIn) {
		
		Diagram diagram = getEvaluatedDiagram(diagramIn);
		if (diagram != null) {
			return new AddDiagramIdfCmd(diagram, Note.getClassName());
		} else {
			showNoDiagramMsg("note");
			return null;
		}
	}
	//--
	
	//UTIL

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
		
		// Example: getEvaluatedTable(null) with no focused table shows the "Unable to Add Object
		// Yet" warning and returns null, and each caller turns that into a null command.
		Table tblBest = (tblIn != null) ? tblIn : getTable();
		
		if (tblBest == null) {
			GuiMessageHelper.showWarningMsg(null, "Unable to Add Object Yet"
					, "No table has yet received focus to which to add this object."
					);
		}
		return tblBest;
	}

	private Schema getEvaluatedSchema(Schema schIn) {

		Schema schBest = (schIn != null) ? schIn : getSchema();
		
		if (schBest == null) {
			
			// This is the last fallback, used when neither an argument nor a focused schema
			// exists. No warning is shown at any step.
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
		
		// The warning is shown here as a side effect, so callers only return null and must not
		// warn again.
		boolean isSet = (windowUtil_ != null);
		if (!isSet) {
			showWindowUtilNotSetMsg();
		}
		return isSet; 
	}
	
	private void showNoDiagramMsg(String objNm) {
		
		String msg = "A diagram must be open and displaying to which" +
				" the new " + objNm + " would be added to."; 
		
		GuiMessageHelper.showWarningMsg(null, "No Diagram Displaying"
				, msg);
	}
	
	private void showWindowUtilNotSetMsg() {
		GuiMessageHelper.showWarningMsg(null, "Show Editor Failed"
				, "WindowUtil not set.");
		
	}
	//--
}
