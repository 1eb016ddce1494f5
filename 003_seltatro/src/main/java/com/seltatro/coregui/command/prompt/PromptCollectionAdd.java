/*
 * Opens a modal edit dialog around a data-entry panel and, when the user confirms, adds the
 * panel's data object to a collector through a separate add command placed on the shared command
 * chain. execute first moves this prompt onto a throwaway chain, then builds the EditDialog and
 * registers itself as a component listener to move focus when the dialog appears. If the panel
 * supports it, the prompt also registers as the multiple-add controller. A confirmed single add is
 * queued with invokeLater, while addAndAddAnother adds at once and resets the panel. Both paths go
 * through addToCollector, which may bundle an editor-supplied sub command with the add.
 */
package com.seltatro.coregui.command.prompt;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.IMultipleAddCtrl;
import com.seltatro.coreclasses.dataEntry.IMultipleAddPanel;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.GroupCommand;
import com.seltatro.coregui.command.idf.AddToCollector;
import com.seltatro.coregui.dataEntry.IFocusable;
import com.seltatro.coregui.dialog.IParentDlgUser;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.util.LogUtil;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class PromptCollectionAdd extends Command implements
		ComponentListener, IMultipleAddCtrl {

	/**
	 * Rebuilt on every call to addToCollector, so it only refers to the most recent add.
	 */
	private Command addCommand_ = null;

	private Collector collector_;

	private DataEditor dataEditor_;

	private String mapName_;

	private String name_;

	// /////////////////////////////////////////////////////////////////////////
	// //////// public
	// /////////////////////////////////////////////////////////////////////////
	public PromptCollectionAdd(Collector collector, String mapName,
			DataEditor dataEditor) {
		this(collector, mapName, dataEditor, Command.getStateDo());
	}

	public PromptCollectionAdd(Collector collector, String mapName,
			DataEditor dataEditor, int state) {
		collector_ = collector;
		dataEditor_ = dataEditor;
		mapName_ = mapName;
		// The label reads "Add " plus the collector's display name for mapName_; setProps and the
		// error log both use it.
		name_ = "Add "
				+ collector_.getDisplayName(mapName_);

		setState(state);
		// setProps reads name_, so it must run after the fields above are assigned.
		setProps();
	}

	// /////////////////////////////////////////////////////////////////////////
	// //////// private
	// /////////////////////////////////////////////////////////////////////////
	private void addToCollector() {
		Collector panelColl = dataEditor_.getCollector();
		// A non-null collector from the editor replaces collector_ for good, so later adds and
		// duplicate() also use it.
		if (panelColl != null) {
			collector_ = panelColl;
		}
		AddToCollector addCmd = new AddToCollector(collector_,
				dataEditor_.getDataObject());

		// check for sub commands to add
		Command subCmd = getSubCmd();
		// With a sub command, both run as one GroupCommand whose name joins the two names with ",
		// ", e.g. names "A" and "B" give "A, B".
		if (subCmd != null) {
			List cmds = new ArrayList();
			cmds.add(addCmd);
			cmds.add(subCmd);
			String cmdNm = addCmd.getValue(Action.NAME) + ", "
					+ subCmd.getValue(Action.NAME);
			addCommand_ = new GroupCommand(cmds, cmdNm);
		}
		else {
			addCommand_ = addCmd;
		}

		// The real add goes on the shared chain.
		addCommand_.setCommandChain(CommandChainMgr.getCmdChain());

		// Runs the add now with no triggering event.
		addCommand_.actionPerformed(null);
	}

	private Command getSubCmd() {
		// Returns null both when the editor does not implement IHasPromptSubCmds and when it
		// offers no sub command.
		if (dataEditor_ instanceof IHasPromptSubCmds) {
			Command subCmd = ((IHasPromptSubCmds) dataEditor_).getAddSubCmd();
			if (subCmd != null) {
				return subCmd;
			}
		}
		return null;
	}

	// /////////////////////////////////////////////////////////////////////////
	// //////// Command implementation
	// /////////////////////////////////////////////////////////////////////////
	@Override
	public Command duplicate() {
		// The copy is built with the default do state and the current collector_, which may
		// already be the editor's own; cloneCommon then copies the shared Command settings.
		Command cmdNew = new PromptCollectionAdd(collector_, mapName_,
				dataEditor_);
		cloneCommon(cmdNew);
		return cmdNew;
	}

	@Override
	protected void execute() {
		// This prompt moves to a throwaway chain before Command records it, so only the add is
		// an undoable step.
		setCommandChain(new CommandChain( "dummyChain"));
		// Only JPanel editors can be shown; any other editor only logs an error and nothing is
		// added.
		if (dataEditor_ instanceof JPanel) {
			String title = dataEditor_.getTitle();
			EditDialog dlg = new EditDialog(ParentFrameSvr.instance()
					.getParentFrame(), true,
					(JPanel) dataEditor_, dataEditor_.getPreferredBounds(),
					title);
			if (dataEditor_ instanceof IParentDlgUser) {
				((IParentDlgUser)dataEditor_).setParentDialog(dlg);
			}
			dlg.addComponentListener(this); // cause transfer of focus
			dlg.setIsAddPanel(true);
			
			// The multiple-add hook is offered only to IMultipleAddPanel editors, the same check
			// addAndAddAnother makes.
			if (dataEditor_ instanceof IMultipleAddPanel) {
				dlg.setMultipleAddCtrl(this);
			}
			
			dlg.setVisible(true); // bring up modal dialog
			// setVisible blocks until the modal dialog closes, so getOkHit reflects the user's
			// final choice; on cancel nothing is added.
			if (dlg.getOkHit()) {
				// The add is queued to run later on the event dispatch thread rather than inside
				// this call.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						addToCollector();
					}
				});
			}
		}
		else {
			LogUtil.logErr("ERROR: DataEditor must be a JPanel for PromptCollectionAdd: "
					+ name_ + " to work.");
		}
	}

	@Override
	protected void setProps() {
		String display = getDoPrefix() + name_;
		putValue(Action.NAME, display);
		putValue(Action.SHORT_DESCRIPTION, display);
		putValue(Action.LONG_DESCRIPTION, display);
		putValue(Action.SMALL_ICON, Icons.ADD);
		// Alt+A style mnemonic for menus and buttons.
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_A);
	}

	@Override
	protected void undo() {
	}

	// /////////////////////////////////////////////////////////////////////////
	// ///////// ComponentListener impl - capture dialog shown event
	// /////////////////////////////////////////////////////////////////////////
	public void componentHidden(ComponentEvent ce) {
	}

	public void componentMoved(ComponentEvent ce) {
	}

	public void componentResized(ComponentEvent ce) {
	}

	/**
	 * Each time the dialog is shown, focus moves into the editor if it implements IFocusable.
	 */
	public void componentShown(ComponentEvent ce) {
		if (dataEditor_ instanceof IFocusable) {
			((IFocusable) dataEditor_).transferFocus();
		}
	}
	
	/**
	 * Adds the current entry immediately, without a queued call, then asks the panel to resetUI
	 * for the next entry; the dialog stays open.
	 */
	public void addAndAddAnother() {
		if (dataEditor_ instanceof IMultipleAddPanel) {
			addToCollector();
			((IMultipleAddPanel)dataEditor_).resetUI();
		}
		else {
			LogUtil.logErr("PromptCollectionAdd.err: attempting to add multiple items to a non IMultipleAddPanel");
		}
	}

}
