/*
 * Shows a diagram in the property panel and has the panel locate a given table's glyph in it,
 * found by the table's dot note. The command's display name is the diagram's name with the do
 * prefix, shown with a diagram icon. Undo leaves the view as it is.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.diagram.DiagramPropertyPanel;
import com.seltatro.sketch.core.Diagram;

import javax.swing.AbstractAction;

/**
 * The Locate Command displays a diagram and positions it to ensure a table can
 * be seen within it.
 */
public class LocateInDiagram extends Command {

	//main attribute

	private DiagramPropertyPanel diagramPropertyPanel_;
	
	private Diagram diagram_;
	
	private Table tbl_;

	private String cmdName_;

	/** ctor */ 
	
	public LocateInDiagram(DiagramPropertyPanel diagramPropertyPanel, 
		Diagram diagram, Table tbl) {
		
		diagramPropertyPanel_ = diagramPropertyPanel;
		
		diagram_ = diagram;
		
		tbl_ = tbl;
		
		buildObject();
	}
	
	/** setup */
	
	private void buildObject() {

		// The name is taken from the diagram, so the diagram must be non-null when the command is
		// built.
		cmdName_ = diagram_.getName();

		setProps();
	}
	//COMMAND methods
	
	protected void execute() {
	
		// The diagram must be set on the panel first, so that the table's glyph is looked up in
		// that diagram.
		diagramPropertyPanel_.setDiagram(diagram_);
		
		diagramPropertyPanel_.locateGlyph(tbl_.getDotNote());

	}

	protected void undo() {
	}

	public Command duplicate() {
	
		LocateInDiagram cmdNew = new LocateInDiagram(diagramPropertyPanel_, 
			diagram_, tbl_);
		cloneCommon(cmdNew);
		
		return cmdNew;
	}

	protected void setProps() {
		
		String display = this.getDoPrefix() + cmdName_;
		
		putValue(AbstractAction.SMALL_ICON, Icons.DIAGRAM);
		putValue(AbstractAction.NAME, display);
		putValue(AbstractAction.SHORT_DESCRIPTION, display);
		putValue(AbstractAction.LONG_DESCRIPTION, display);
	}
}
