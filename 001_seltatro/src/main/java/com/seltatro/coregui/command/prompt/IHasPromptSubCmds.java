package com.seltatro.coregui.command.prompt;

import com.seltatro.coregui.command.Command;

/**
 * Implemented by dialogs that support modifying other Identifiables at the same time.
 * This is done by executing addSubCmd or updateSubCmd and packaging them into a
 * multiple command.
 */
public interface IHasPromptSubCmds
{
	/**
	 * Return null if not used.
	 */
	Command getAddSubCmd();

	/**
	 * Return null if not used.
	 */
	Command getUpdateSubCmd();
}
