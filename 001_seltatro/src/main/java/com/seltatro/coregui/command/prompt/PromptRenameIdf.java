/*
 * Command that asks for a new name for an Identifiable in a text dialog and renames it through
 * RenameIdf. The rename runs only on OK with a changed name that passes the collector's duplicate
 * check in the Idf's map. A duplicate shows the failed test result as an input error instead. The
 * chain given at construction and an optional RenameMgr are handed to RenameIdf. undo does
 * nothing.
 */
package com.seltatro.coregui.command.prompt;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.rename.RenameMgr;
import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.idf.RenameIdf;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.text.TextInputPanel;
import com.seltatro.util.ResMgr;

import java.awt.event.KeyEvent;

/**
 * Prompts user for new name and sends a RenameIdf command.
 * 
 */
public final class PromptRenameIdf extends Command
{
	public PromptRenameIdf(Collector collector, Identifiable idf, String oldName, CommandChain cmdChain)
	{
		this(collector, idf, oldName, cmdChain, getStateDo());
	}

	public PromptRenameIdf(Collector collector, Identifiable idf, String oldName, CommandChain cmdChain, int state)
	{
		collector_ = collector;
		idf_ = idf;
		oldName_ = oldName;
		cmdChain_ = cmdChain;
		name_ = ResMgr.getRes("rename.label");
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

	public Command duplicate()
	{
		// The copy keeps the chain and state but not a RenameMgr set on this instance.
		Command cmdNew = new PromptRenameIdf(collector_, idf_, oldName_, cmdChain_, getState());
		cloneCommon(cmdNew);
		return cmdNew;
	}

	protected void execute()
	{
		TextInputPanel textPanel = new TextInputPanel(ResMgr.getRes("rename.prompt"), oldName_);
		EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(), true, textPanel,
										textPanel.getPreferredBounds(), ResMgr.getRes("rename.label"));
		dlg.setVisible(true);
		// The text is read even after Cancel, but it is used only when OK was hit.
		newName_ = textPanel.getText();

		if (dlg.getOkHit())
		{
			// An unchanged name runs no command at all.
			if (!newName_.equals(oldName_))
			{
				// The check is scoped to the Idf's own map, so the same name in another map does
				// not block the rename.
				ITestResult dupRslt = collector_.checkDuplicateName(idf_.getMapName(), newName_);
				if (dupRslt.getPassed())
				{
					RenameIdf cmd = new RenameIdf(collector_, idf_, oldName_, newName_, cmdChain_);
					cmd.setRenameMgr(renameMgr_);
					// The chain is also passed to RenameIdf's constructor; it is set here as the
					// chain the command runs on.
					cmd.setCommandChain(cmdChain_);
					cmd.actionPerformed(null);
				}
				else
					GuiMessageHelper.showInputErrMsg(null, dupRslt);
			}
		}
	}

	protected void setProps()
	{
		String display = getDoPrefix() + name_;
		putValue(NAME, display);
		putValue(SHORT_DESCRIPTION, display);
		putValue(LONG_DESCRIPTION, display);
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
	}

	protected void undo()
	{
	}

	private Collector collector_;
	private Identifiable idf_;
	private String oldName_;
	private String newName_;
	private String name_;

	private CommandChain cmdChain_;
	private RenameMgr renameMgr_ = null;
}
