/*
 * Command that shows an Identifiable's data editor in a modal dialog and, on OK, applies the edit
 * by running an UpdateInCollector command. When the editor supplies an update sub-command, that
 * command is grouped after the update. An editor that is an IDataEditPanel gets a CloseDialog
 * instead, and this class applies nothing after it closes. The chain given to the update is the
 * one set through setCommandChain, or else the manager's current chain at OK time. An optional
 * RenameMgr is passed on to the update. undo does nothing.
 */
package com.seltatro.coregui.command.prompt;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.IDataEditPanel;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.rename.RenameMgr;
import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.GroupCommand;
import com.seltatro.coregui.command.idf.UpdateInCollector;
import com.seltatro.coregui.dialog.CloseDialog;
import com.seltatro.coregui.dialog.IParentDlgUser;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.util.LogUtil;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Prompts user for updated details of Idenfiable in collector.
 *
 */
public final class PromptCollectionUpdate extends Command
{
	public PromptCollectionUpdate(Collector collector, Identifiable oldIdf, DataEditor dataEditor)
	{
		this(collector, oldIdf, dataEditor, getStateDo());
	}

	public PromptCollectionUpdate(Collector collector, Identifiable oldIdf, DataEditor dataEditor, int state)
	{
		collector_ = collector;
		oldIdf_ = oldIdf;
		dataEditor_ = dataEditor;
		name_ = "Edit";
		// oldIdf must be non-null here, since its map name picks the display name for the dialog
		// title.
		dlgTitle_ = "Edit " + collector.getDisplayName(oldIdf_.getMapName());

		setState(state);
		setProps();
	}

	/**
	 * Sets a rename manager so IdfReferences that reference the renamed Idf can
	 * also be updated.
	 */
	public void setRenameMgr(RenameMgr renameMgr)
	{
		renameMgr_ = renameMgr;
	}

	/**
	 * Overrides the Command setter and keeps the chain in this class's own field, which execute
	 * hands to the update command it builds.
	 */
	public void setCommandChain(CommandChain chain)
	{
		cmdChain_ = chain;
	}

	public Command duplicate()
	{
		// Only collector, old Idf and editor are passed on, so the copy does not carry a RenameMgr
		// or chain set on this instance.
		Command cmdNew = new PromptCollectionUpdate(collector_, oldIdf_, dataEditor_);
		cloneCommon(cmdNew);
		return cmdNew;
	}

	protected void execute()
	{
		// Assume editPanel derives from JPanel
		if (dataEditor_ instanceof JPanel)
		{
			if (dataEditor_ instanceof IDataEditPanel)
			{
				// This branch only shows the panel, using the frame read when this command was
				// created; no update command follows it.
				CloseDialog dlg = new CloseDialog(parentFrame_, true, (JPanel)dataEditor_, false);
				dlg.setVisible(true);
			}
			else
			{
				EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(), true, (JPanel)dataEditor_,
																		dataEditor_.getPreferredBounds(), dlgTitle_);
				if (dataEditor_ instanceof IParentDlgUser)
					((IParentDlgUser)dataEditor_).setParentDialog(dlg);

				dlg.setVisible(true);

				// Cancel leaves the collector untouched.
				if (dlg.getOkHit())
				{
					// The chain is resolved only here, so a chain set before execute wins over the
					// manager's.
					if (cmdChain_ == null)
						cmdChain_ = CommandChainMgr.getInstance().getCommandChain();

					// Get a possibly new collector from the dataEditor.
					Collector panelColl = dataEditor_.getCollector();
					// The editor may report its own collector, and the update then goes there
					// instead of the constructor's collector.
					if (panelColl != null)
						collector_ = panelColl;

					UpdateInCollector updateCmd = new UpdateInCollector(collector_, oldIdf_, dataEditor_.getDataObject());
					updateCmd.setRenameMgr(renameMgr_);

					Command fullCmd = updateCmd;

					// Get sub command to execute.
					Command subCmd = getSubCmd();
					// If not null we create a grouped command
					if (subCmd != null)
					{
						List cmds = new ArrayList();
						cmds.add(updateCmd);
						cmds.add(subCmd);

						// need to concatenate cmds...
						String cmdNm = updateCmd.getValue(NAME) + ", " + subCmd.getValue(NAME);
						// The update runs first, then the sub-command; the group name joins both
						// NAME values, e.g. "A, B".
						fullCmd = new GroupCommand(cmds, cmdNm);
					}
					fullCmd.setCommandChain(cmdChain_);
					fullCmd.actionPerformed(null);
				}
			}
		}
		else
			LogUtil.logErr("ERROR: DataEditor must be a JPanel for PromptCollectionUpdate: " + name_ + " to work.");
	}

	/**
	 * Returns the editor's update sub-command, or null when the editor is not an IHasPromptSubCmds
	 * or supplies none.
	 */
	private Command getSubCmd()
	{
		if (dataEditor_ instanceof IHasPromptSubCmds)
		{
			Command subCmd =  ((IHasPromptSubCmds)dataEditor_).getUpdateSubCmd();
			if (subCmd != null)
				return subCmd;
		}
		return null;
	}


	protected void setProps()
	{
		String display = getDoPrefix() + name_;
		putValue(NAME, display);
		putValue(SHORT_DESCRIPTION, display);
		putValue(LONG_DESCRIPTION, display);
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_E));
	}

	protected void undo()
	{
		// Nothing to do, modify to idf can be performed directly.
	}

	private Collector collector_;
	private DataEditor dataEditor_;
	private Identifiable oldIdf_;

	private String name_;
	private String dlgTitle_;

	/**
	 * Read once at construction, unlike the EditDialog branch, which asks ParentFrameSvr again in
	 * execute.
	 */
	private Frame parentFrame_ = ParentFrameSvr.instance().getParentFrame();

	/// RenameMgr may be used to update other Identifiables if the updated Identifier is renamed.
	private CommandChain cmdChain_ = null;
	private RenameMgr renameMgr_ = null;
}
