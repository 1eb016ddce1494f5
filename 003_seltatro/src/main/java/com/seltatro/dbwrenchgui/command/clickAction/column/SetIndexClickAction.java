/*
 * A gray index icon action for one column. Each click asks a new SetIndexCmdBldr for a command
 * from the table and column, then runs it at once with a null event, so the command reflects the
 * state at click time.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.command.bldr.column.SetIndexCmdBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class SetIndexClickAction extends IconClickAction{
	private final Table table;
	private final Column column;

	public SetIndexClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, 
			Table table, Column column){

		super(sizeCalc, mouseCalc);
		this.table = table;
		this.column = column;
		setImgs();
		
		super.setName(createName(this.column));
	}

	public void doAction(){
		SetIndexCmdBldr cmdBldr = new SetIndexCmdBldr();

		// Whatever command the builder returns is run directly.
		Command cmdL = cmdBldr.getCommand(table, column);
		cmdL.actionPerformed(null);
	}

	private void setImgs(){
		super.setIconImg(Icons.getBufferedImage("index_gray"));
	}
	
	/**
	 * A column named email gives "SetIndexClickAction.email".
	 */
	public static String createName(Identifiable idf){
		return SetIndexClickAction.class.getSimpleName() + "." + idf.getName();
	}
}
