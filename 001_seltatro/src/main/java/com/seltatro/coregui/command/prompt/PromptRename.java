package com.seltatro.coregui.command.prompt;

import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.Rename;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.text.TextInputPanel;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.ResMgr;

/**
 * Prompts user for new name and sends a Rename command.
 * 
 * Sets a CommandChain before executing as the state does not contain sufficient information
 * for this (.e.g. if stack is associated with an INamed instance).
 * 
 */
public final class PromptRename extends Command
{
	public PromptRename(INamed named, String oldName)
	{
		this(named, oldName, getStateDo());
	}

	public PromptRename(INamed named, String oldName, int state)
	{
		named_ = named;
		oldName_ = oldName;
		name_ = ResMgr.getRes("rename.label");
		setState(state);
		setProps();
	}

	public Command duplicate()
	{
		Command cmdNew = new PromptRename(named_, oldName_, getState());
		cloneCommon(cmdNew);
		return cmdNew;
	}

	protected void execute()
	{
		TextInputPanel textPanel = new TextInputPanel(FileHelper.getRes("rename.prompt"), oldName_);
		EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(), true, textPanel,
										textPanel.getPreferredBounds(), FileHelper.getRes("rename.label"));
		dlg.setVisible(true);
		// The text is read even on cancel; it is used only when OK was hit.
		newName_ = textPanel.getText();

		if (dlg.getOkHit())
		{
			// An unchanged name sends no command.
			if (!newName_.equals(oldName_))
			{
				Command cmd = new Rename(named_, oldName_, newName_);
				// The Rename command is recorded on this prompt's chain, and the prompt moves to
				// its own chain so it is not recorded itself.
				cmd.setCommandChain(getCommandChain());
				// Want the sub command to create it's own chain...
				setCommandChain(new CommandChain("ownChain"));

				// Rename errors are logged with a stack trace and shown as a general error.
				try
				{
					cmd.actionPerformed(null);
				}
				catch (Exception e)
				{
					LogUtil.printStackTrace(e);
					GuiMessageHelper.showGeneralAppErrMsg(null, e.getMessage());
				}
			}
		}
	}

	protected void setProps()
	{
		String display = getDoPrefix() + name_;
		putValue(NAME, display);
		putValue(SHORT_DESCRIPTION, display);
		putValue(LONG_DESCRIPTION, display);
	}

	protected void undo()
	{
	}

	private INamed named_;
	private String oldName_;
	private String newName_;
	private String name_;
}
