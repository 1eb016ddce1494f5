/*
 * A command that asks the single TableDetailsPanel instance to show table data. Its label is
 * loaded from the resource key "table.data.view", and because it changes no model state, undo does
 * nothing.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.panel.TableDetailsPanel;
import com.seltatro.util.ResMgr;

import java.awt.event.KeyEvent;

import javax.swing.Action;

public final class ViewTableDataCmd extends Command {
	private Table table_;
	private String name_;
	
public ViewTableDataCmd(Table table) {
	name_=ResMgr.getRes("table.data.view");
	table_=table;
	setProps();
}

@Override
public Command duplicate() {
	Command cmdNew=new ViewTableDataCmd(table_);
	cloneCommon(cmdNew);
	return cmdNew;
}

@Override
protected void execute() {
	TableDetailsPanel.getInstance().viewData();
}

@Override
protected void setProps() {
	String display=getDoPrefix()+name_;
	putValue(Action.NAME, display);
	putValue(Action.SHORT_DESCRIPTION, display);
	putValue(Action.LONG_DESCRIPTION, display);
	// Sets V as the keyboard mnemonic for this action in menus.
	putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_V));
}

@Override
protected void undo() {}

}
