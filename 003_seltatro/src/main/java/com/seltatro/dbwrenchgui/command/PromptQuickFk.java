package com.seltatro.dbwrenchgui.command;

import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.dialog.CloseDialog;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.sketch.core.Diagram;

import java.awt.event.KeyEvent;
import javax.swing.Action;

/**
 * Prompts for foreign key values and creates both fk and associated connection
 * on diagram.
 *
 * Diagram should be open or null passed. When created from table panel, a diagram
 * may not be available.
 */
public class PromptQuickFk extends Command
{
	/**
	 * Diagram may be null when opened from a table panel rather than a diagram.
	 */
	private DbUser user_ = null;
	private final Database db_;
	private final Diagram diagram_;
	private final Table chdTbl_;

	private CommandChain cmdChain_ = null;

	public final static String DISPLAY = "Add Quick Foreign Key";

	public PromptQuickFk(DbUser user, Database db, Diagram diagram, Table chdTbl ) {
		user_ = user;
		db_ = db;
		diagram_ = diagram;
		chdTbl_ = chdTbl;
		buildCmd();
	}

	private void buildCmd() {

		setProps();
	}

	/**
	 * Modal dialog; the panel's OK listener does the foreign key and connection work, so the
	 * command itself changes nothing.
	 */
	@Override
	protected void execute()
	{
		// Create panel which manages fk prompt and operations.
		QuickFkPanel panel = new QuickFkPanel( user_, db_, diagram_, chdTbl_ );

		// Display in dialog.
		CloseDialog dlg = new CloseDialog(ParentFrameSvr.instance().getParentFrame(), true, panel, true, true);
		dlg.addOkListener(panel.getOkListener() );
		panel.setParentDlg(dlg);
		dlg.setVisible(true);
	}

	/**
	 * No undo: any change is made by the panel after the dialog is closed.
	 */
	@Override
	protected void undo()
	{
	}

	/**
	 * Copies the same references, so the duplicate prompts for the same child table.
	 */
	@Override
	public Command duplicate()
	{
		Command cmdNew = new PromptQuickFk(user_, db_, diagram_, chdTbl_);
		cloneCommon(cmdNew);
		return cmdNew;
	}

	@Override
	protected void setProps()
	{
		String display = DISPLAY;
		putValue(Action.NAME, display);
		putValue(Action.SHORT_DESCRIPTION, display);
		putValue(Action.LONG_DESCRIPTION, display);
		putValue(Action.SMALL_ICON, Icons.FK_ADD);
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_Q );
	}
}
