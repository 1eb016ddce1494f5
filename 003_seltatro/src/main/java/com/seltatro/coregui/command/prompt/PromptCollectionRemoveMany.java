/*
 * Confirms and removes a list of items from a collector as one RemoveManyFromCollector command. An
 * empty list is logged and ignored. The confirmation message uses the collector's plural display
 * name and the item count, and the confirm helper is built from the first item only. Once
 * confirmed, the prompt moves to a throwaway chain before running the remove.
 */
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

import javax.swing.Action;

public final class PromptCollectionRemoveMany extends Command {

	private Command removeManyCommand_ = null;

	private Collector collector_;

	private List identifiables_;

	private String mapName_;

	private String name_;

	public PromptCollectionRemoveMany(Collector collector, String mapName,
			List identifiables) {
		this(collector, mapName, identifiables, Command.getStateDo());
	}

	public PromptCollectionRemoveMany(Collector collector, String mapName,
			List identifiables, int state) {
		collector_ = collector;
		mapName_ = mapName;
		identifiables_ = identifiables;
		// The label includes the map name, e.g. map "x" gives "Prompt Remove Many: x".
		name_ = "Prompt Remove Many: " + mapName_;

		setState(state);
		setProps();
	}

	@Override
	public Command duplicate() {
		Command cmdNew = new PromptCollectionRemoveMany(collector_, mapName_,
				identifiables_);
		cloneCommon(cmdNew);
		return cmdNew;
	}

	// prompt user and remove
	@Override
	protected void execute() {
		// This guard also keeps get(0) below from failing on an empty list.
		if (identifiables_.size() == 0) {
			LogUtil.logErr("PromptCollectionRemoveMany: No Identifiables.");
			return;
		}

		// get confirmation
		String msg = GuiMessageHelper.getDeleteConfirmPluralMsg(collector_
				.getDisplayPlural(mapName_), identifiables_.size());
		ConfirmRemoveUtil confirmRemoveUtil = new ConfirmRemoveUtil(
				(Identifiable) identifiables_.get(0));
		boolean response = confirmRemoveUtil.checkConfirmed(msg);

		if (response) {
			removeManyCommand_ = new RemoveManyFromCollector(collector_,
					identifiables_);
			setCommandChain(new CommandChain( "dummyChain"));
			removeManyCommand_.actionPerformed(null);
		}
	}

	@Override
	protected void setProps() {
		String display = getDoPrefix() + name_;
		putValue(Action.NAME, display);
		putValue(Action.SHORT_DESCRIPTION, display);
		putValue(Action.LONG_DESCRIPTION, display);
		// Unlike the single remove, no mnemonic is set.
		putValue(Action.SMALL_ICON, Icons.MINUS);
	}

	@Override
	protected void undo() {
	}
}
