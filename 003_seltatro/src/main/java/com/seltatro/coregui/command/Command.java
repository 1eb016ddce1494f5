/*
 * Base class for undoable Swing actions, where one `actionPerformed` entry point runs, undoes or
 * redoes the command depending on its state field. The state values are 0 for do, 1 for undo and 2
 * for redo. Sub-commands run alongside the parent, and a `CommandChain` is told afterwards so it
 * can record the step or move its undo position. Subclasses supply `execute`, `undo`, `setProps`
 * and `duplicate`, and `duplicate` should call `cloneCommon` so the copy keeps its sub-commands
 * and chain.
 */
package com.seltatro.coregui.command;

import com.seltatro.dbwrenchnb.lifecycle.db.DbSaveChecker;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;

public abstract class Command
                        extends AbstractAction
{

   private int state_;
   private ArrayList subCommands_;
   private CommandChain chain_;
   /**
    * Defaults to true, so every do or redo asks DbSaveChecker to check auto-save unless a subclass
    * or caller turns it off.
    */
   private boolean doAutoSave;

   public Command()
   {
      state_ = 0;
      subCommands_ = new ArrayList();
      chain_ = null;
      doAutoSave = true;
   }

   public void setState(int state)
   {
      state_ = state;
   }

   public void setCommandChain(CommandChain chain)
   {
      chain_ = chain;
   }

   public CommandChain getCommandChain()
   {
      return chain_;
   }

   public int getState()
   {
      return state_;
   }

   public static int getStateDo()
   {
      return 0;
   }

   public static int getStateUndo()
   {
      return 1;
   }

   public static int getStateRedo()
   {
      return 2;
   }

   public boolean isDoAutoSave()
   {
      return doAutoSave;
   }

   public void setDoAutoSave(boolean doAutoSave)
   {
      this.doAutoSave = doAutoSave;
   }

   public void addSubCommand(Command sub)
   {
      subCommands_.add(sub);
   }

   /**
    * Returns a copy of the list, so callers can't reorder or add entries, but the Command objects
    * themselves are shared.
    */
   public ArrayList getSubCommands()
   {
      return new ArrayList(subCommands_);
   }

   public int getSubCommandCount()
   {
      return subCommands_.size();
   }

   protected void setSubCommands(ArrayList subs)
   {
      subCommands_ = new ArrayList(subs);
   }

   protected abstract void execute();

   protected abstract void undo();

   protected abstract void setProps();

   public abstract Command duplicate();

   /**
    * The sub-command list is copied through `setSubCommands`, so the clone gets its own list
    * holding the same sub-command objects. Copying the chain is what lets an undo or redo
    * duplicate report back and move the chain's index.
    */
   protected void cloneCommon(Command newCommand)
   {
      newCommand.setSubCommands(subCommands_);
      newCommand.setCommandChain(chain_);
   }

   public void actionPerformed(ActionEvent evt)
   {
      // Do and redo run sub-commands first, in the order they were added, then this command. Undo
      // reverses that: this command first, then sub-commands from last to first, so nested effects
      // unwind in the opposite order.
      if (getState() == getStateDo() || getState() == getStateRedo())
      {
         doSubs();
         execute();

         if(doAutoSave)
         {
            new DbSaveChecker().checkAutoSave();
         }
      }
      else
      {
         undo();
         undoSubs();
      }

      // The chain is told only after the work succeeds. A do appends this command, while undo and
      // redo shift the chain's index.
      if (chain_ != null)
      {
         chain_.processCommand(this);
      }
   }

   private void doSubs()
   {
      Command sub;
      Iterator iter = subCommands_.iterator();
      while (iter.hasNext())
      {
         sub = (Command)iter.next();
         // Each sub-command inherits the parent's state. If it has its own chain set, it also
         // reports to that chain.
         sub.setState(getState());
         sub.actionPerformed(null);
      }
   }

   private void undoSubs()
   {
      Command sub;
      for (int i = subCommands_.size() - 1; i >= 0; i--)
      {
         sub = (Command)subCommands_.get(i);
         sub.setState(getState());
         sub.actionPerformed(null);
      }
   }

   /**
    * Used for display text. It gives "Undo " or "Redo " for those states, and an empty string for
    * do or any state outside 0 to 2.
    */
   protected String getDoPrefix()
   {
      String prefix = "";
      if (getState() == getStateDo())
      {
         prefix = "";
      }
      else if (getState() == getStateUndo())
      {
         prefix = "Undo ";
      }
      else if (getState() == getStateRedo())
      {
         prefix = "Redo ";
      }

      return prefix;
   }
}
