/*
 * Command that, for one query, opens a query edit panel through a ShowEditor action and activates
 * the query's windows. The editor action is built once in the constructor, which already activates
 * the windows; each execute shows the editor and then activates them again.
 */
package com.seltatro.dbwrenchnb.action.query;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.panel.general.DbQueryPanel;
import com.seltatro.dbwrenchnb.action.edit.ShowEditor;
import com.seltatro.dbwrenchnb.db.query.window.ActivateQueryWindowsDisp;

import javax.swing.Action;

/**
 * Activates all windows associated with a query, and makes
 * a new query builder (edit panel).
 */
public final class ShowQueryWindowsCmd extends Command {

	private DbQuery query;
	private String displayNm;
	private ShowEditor showEditorCmd;

	public ShowQueryWindowsCmd(DbQuery query) {
		super();
		this.query = query;
		this.displayNm = "Edit";
		// setProps reads displayNm, so the name must be assigned before this call.
		setProps();
		createEditorCmd();
	}

	@Override
	protected void execute() {
		showEditorCmd.actionPerformed(null);
		activateWindows();
	}

	private void createEditorCmd() {
		// One panel per command, so every execute reuses this same edit panel.
		DbQueryPanel editPanel = new DbQueryPanel(query);
		this.showEditorCmd = new ShowEditor(editPanel, null);
		activateWindows();
	}
	
	private void activateWindows() {
		new ActivateQueryWindowsDisp().activate(query);
	}

	@Override
	protected void undo() {
		//do nothing for this command.
	}

	@Override
	protected void setProps() {
		putValue(Action.NAME, displayNm);
		putValue(Action.SHORT_DESCRIPTION, displayNm);
	}

    @Override
    public Command duplicate() {
        return null;
    }
}
