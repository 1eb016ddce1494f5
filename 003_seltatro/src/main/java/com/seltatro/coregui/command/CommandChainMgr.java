/*
 * Eagerly created singleton holding the application's current CommandChain, which starts as a
 * chain named "defaultChain". `setCommandChain` swaps it for all later lookups.
 */
package com.seltatro.coregui.command;

public class CommandChainMgr
{
   private static final CommandChainMgr instance__ = new CommandChainMgr();
   private CommandChain cmdChain_;
   
   private CommandChainMgr()
   {
      cmdChain_ = new CommandChain("defaultChain");      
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
      cmdChain_ = cmdChain;
   }
}
