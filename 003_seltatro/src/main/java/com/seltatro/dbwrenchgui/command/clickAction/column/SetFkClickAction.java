/*
 * A gray key icon action for one column. On click it asks SetFkCmdBldr for a command built from
 * the diagram, table and column, then runs it at once with a null event, so the command is rebuilt
 * fresh each click.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.command.bldr.column.SetFkCmdBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.Diagram;

public class SetFkClickAction extends IconClickAction{
	private final Table table;
	private final Column column;
	private final Diagram diagram;

	public SetFkClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, 
			Diagram diagram, Table table, Column column){
		
		super(sizeCalc, mouseCalc);
		this.table = table;
		this.column = column;
		this.diagram = diagram;

		setImgs();
		
		super.setName(createName(this.column));
	}

	public void doAction(){
		SetFkCmdBldr cmdBldr = new SetFkCmdBldr();
		// Whatever command the builder returns is run directly.
		Command cmdL = cmdBldr.getCommand(diagram, table, column);
		cmdL.actionPerformed(null);
	}
	
	private void setImgs(){
		super.setIconImg(Icons.getBufferedImage("fk_gray"));
	}
	
	/**
	 * A column named user_id gives "SetFkClickAction.user_id".
	 */
	public static String createName(Identifiable idf){
		return SetFkClickAction.class.getSimpleName() + "." + idf.getName();
	}

}
