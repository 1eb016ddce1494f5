package com.seltatro.coregui.command;

/**
 * Provides a central point of access for the current command chain.
 * Allows for static style access.
 * Designed for small scale use. There is no way to track who is interested or to report to them.
 */
public class CommandChainMgr {
	/**
	 * Created eagerly, so there is always one shared instance with a default chain.
	 */
	private static CommandChainMgr instance__ = new CommandChainMgr();
	private CommandChain cmdChain_ = new CommandChain("defaultChain");

	/**
	 * Access through getInstance()
	 */
	private CommandChainMgr()
	{
	}

	public static CommandChainMgr getInstance()
	{
		return instance__;
	}

	public static CommandChain getCmdChain()
	{
		return getInstance().getCommandChain();
	}

	public CommandChain getCommandChain()
	{
		return cmdChain_;
	}

	public void setCommandChain(CommandChain cmdChain)
	{
		// Replacing the chain does not tell anyone; holders of the old chain keep using it.
		cmdChain_ = cmdChain;
	}
}
