package com.seltatro.coregui.command.prompt;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.idf.RemoveFromCollector;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.util.ResMgr;

import java.awt.event.KeyEvent;

/**
 * Prompts before removing an Identifiable from a collector a.k.a. "Collection Remove"
 * 
 * Set a CommandChain before executing as the state does not contain sufficient information
 * for this (.e.g. if stack is associated with an Idenfiable instance or a Collector).
 *
 */
public final class PromptCollectionRemove extends Command
{
	public PromptCollectionRemove(Collector collector, String mapName, String identifiableName)
	{
		this(collector, mapName, identifiableName, getStateDo());
	}
	
	public PromptCollectionRemove(Collector collector, String mapName, String identifiableName, int state)
	{
		collector_ = collector;
		mapName_ = mapName;
		identifiableName_ = identifiableName;
		name_ = "Remove";

		// Get cmd chain from mgr as state should be saved could be used as part of macro etc.
		setCommandChain(CommandChainMgr.getInstance().getCommandChain());
		setState(state);		
		setProps();
	}

	public Command duplicate()
	{
		Command cmdNew = new PromptCollectionRemove(collector_, mapName_, identifiableName_);
		cloneCommon(cmdNew);
		return cmdNew;
	}

	protected void execute()
	{
		String msg  = GuiMessageHelper.getDeleteConfirmationMsg(1, mapName_, identifiableName_);
		ConfirmRemoveUtil confirmRemoveUtil = new ConfirmRemoveUtil(collector_, mapName_, identifiableName_);
		boolean response = confirmRemoveUtil.checkConfirmed(msg);

		if (response)
		{
			removeCommand_ = new RemoveFromCollector(collector_, mapName_, identifiableName_);
			// The real remove inherits this prompt's chain and the prompt moves to a throwaway
			// chain, so only the remove is recorded.
			removeCommand_.setCommandChain(getCommandChain());
			setCommandChain(new CommandChain("dummyChain"));

			// A failed remove is shown to the user as an invalid-command message instead of
			// propagating.
			try
			{
				removeCommand_.actionPerformed(null);
			}
			catch (Exception e)
			{
				String title = ResMgr.getRes("command.invalid.label");
				GuiMessageHelper.showInputErrMsg(null, title, e.getMessage());
			}
		}
	}

	protected void setProps()
	{
		String display = getDoPrefix() + name_;
		putValue(NAME, display);
		putValue(SHORT_DESCRIPTION, display);
		putValue(LONG_DESCRIPTION, display);
		putValue(SMALL_ICON, Icons.MINUS);
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
	}

	protected void undo()
	{
	}
	
	private Command removeCommand_ = null;
	private Collector collector_;
	private String identifiableName_;
	private String mapName_;
	private String name_;
}
