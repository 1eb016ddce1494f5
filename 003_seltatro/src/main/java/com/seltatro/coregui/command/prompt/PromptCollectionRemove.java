/*
 * Asks the user to confirm removing one named item from a collector and, if confirmed, runs a
 * RemoveFromCollector command. The shared command chain is captured in the constructor and handed
 * to the remove command. The prompt itself is then switched to a throwaway chain, so the remove,
 * not the prompt, sits on the shared chain. Exceptions from the remove are shown to the user as an
 * input error dialog.
 */
package com.seltatro.coregui.command.prompt;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.idf.RemoveFromCollector;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.util.ResMgr;

import java.awt.event.KeyEvent;

import javax.swing.Action;

public final class PromptCollectionRemove extends Command {

	private Command removeCommand_ = null;

	private Collector collector_;

	private String identifiableName_;

	private String mapName_;

	private String name_;

	public PromptCollectionRemove(Collector collector, String mapName,
			String identifiableName) {
		this(collector, mapName, identifiableName, Command.getStateDo());
	}

	public PromptCollectionRemove(Collector collector, Identifiable identifiable) {
		// Map name and item name are read from the Identifiable once, at construction.
		this(collector, identifiable.getMapName(), identifiable
				.getName(), Command.getStateDo());
	}

	public PromptCollectionRemove(Collector collector, String mapName,
			String identifiableName, int state) {
		collector_ = collector;
		mapName_ = mapName;
		identifiableName_ = identifiableName;
		name_ = "Remove";

		// Stored here so execute can pass this shared chain on to the remove command.
		setCommandChain(CommandChainMgr.getInstance().getCommandChain());

		setState(state);
		setProps();
	}

	/**
	 * Passing false leaves the icon as it is; nothing here puts a removed icon back.
	 */
	public void hideIcon(boolean hideIcon) {
		if (hideIcon) {
			putValue(Action.SMALL_ICON, null);
		}
	}

	@Override
	public Command duplicate() {
		Command cmdNew = new PromptCollectionRemove(collector_, mapName_,
				identifiableName_);
		cloneCommon(cmdNew);
		return cmdNew;
	}

	// PromptCollectionRemove only requires one Identifiable
	@Override
	protected void execute() {
		String msg = GuiMessageHelper.getDeleteConfirmationMsg(
				1, mapName_, identifiableName_);
		ConfirmRemoveUtil confirmRemoveUtil = new ConfirmRemoveUtil(collector_,
				mapName_, identifiableName_);
		boolean response = confirmRemoveUtil.checkConfirmed(msg);
		if (response) {
			removeCommand_ = new RemoveFromCollector(collector_, mapName_,
					identifiableName_);
			// The shared chain must be read before the next line replaces this prompt's chain.
			removeCommand_.setCommandChain(getCommandChain());
			setCommandChain(new CommandChain("dummyChain"));
			try {
				// Any exception from the remove is caught and shown with its message instead of
				// propagating.
				removeCommand_.actionPerformed(null);
			} catch (Exception e) {
				String title = ResMgr.getRes("command.invalid.label");
				GuiMessageHelper.showInputErrMsg(null, title, e.getMessage());
			}
		}
	}

	@Override
	protected void setProps() {
		String display = getDoPrefix() + name_;
		putValue(Action.NAME, display);
		putValue(Action.SHORT_DESCRIPTION, display);
		putValue(Action.LONG_DESCRIPTION, display);
		putValue(Action.SMALL_ICON, Icons.MINUS);
		putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
	}

	@Override
	protected void undo() {
	}
}
