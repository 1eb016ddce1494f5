package com.seltatro.coregui.command.prompt;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.idf.RemoveManyFromCollector;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.util.LogUtil;

import java.util.List;

/**
 * Prompts before removing Identifiables from a collector - the Identifiables passed in will
 * all be from the same map.
 * 
 * Set a CommandChain before executing as the state does not contain sufficient information
 * for this (.e.g. if stack is associated with an Idenfiable instance or a Collector).
 */
public final class PromptCollectionRemoveMany extends Command
{
	/**
	 * Construct a command to that removes many Identifiables from a collector.
	 * @param collector		The collector to remove the Identifiables from.
	 * @param mapName		The map that the Identifiables belongs to.
	 * @param identifiables	The list of Identifiables to remove.
	 */
	public PromptCollectionRemoveMany(Collector collector, String mapName, List identifiables)
	{
		this(collector, mapName, identifiables, getStateDo());
	}

	public PromptCollectionRemoveMany(Collector collector, String mapName, List identifiables, int state)
	{
		collector_ = collector;
		mapName_ = mapName;
		identifiables_ = identifiables;
		name_ = "Prompt Remove Many: " + mapName_;

		setState(state);
		setProps();
	}

	public Command duplicate()
	{
		Command cmdNew = new PromptCollectionRemoveMany(collector_, mapName_, identifiables_);
		cloneCommon(cmdNew);
		return cmdNew;
	}

	protected void execute()
	{
		// == PreCond: There are Idfs to remove ==
		if (identifiables_.size() == 0)
		{
			LogUtil.logErr("PromptCollectionRemoveMany: No Identifiables.");
			return;
		}
	
		String msg = GuiMessageHelper.getDeleteConfirmPluralMsg(collector_.getDisplayPlural(mapName_), identifiables_.size());
		// Only the first identifiable decides whether confirmation is needed; all are assumed to
		// come from one map.
		ConfirmRemoveUtil confirmRemoveUtil = new ConfirmRemoveUtil((Identifiable)identifiables_.get(0));
		boolean response = confirmRemoveUtil.checkConfirmed(msg);

		if (response == true)
		{
			removeManyCommand_ = new RemoveManyFromCollector(collector_, mapName_, identifiables_);
			// Like the single remove, only the remove-many command is recorded on the real chain.
			removeManyCommand_.setCommandChain(getCommandChain());
			setCommandChain(new CommandChain("dummyChain"));
			removeManyCommand_.actionPerformed(null);
		}
	}

	protected void setProps()
	{
		String display = getDoPrefix() + name_;
		putValue(NAME, display);
		putValue(SHORT_DESCRIPTION, display);
		putValue(LONG_DESCRIPTION, display);
		putValue(SMALL_ICON, Icons.MINUS);
	}

	protected void undo()
	{
	}

	private Command removeManyCommand_ = null;
	private Collector collector_;
	private List identifiables_;
	private String mapName_;
	private String name_;
}
