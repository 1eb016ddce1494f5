/*
 * Keeps a linear undo/redo history of executed Commands with `index_` marking the last applied
 * one, and tells observers after every change. When a command runs in the do state, it calls
 * `processCommand`, which appends it and cuts off any redo entries past the index. `execUndo` and
 * `execRedo` don't move the index themselves. They run a duplicate of the stored command in undo
 * or redo state, and that duplicate's `actionPerformed` calls back into `processCommand` to step
 * the index. The duplicate therefore has to carry this chain, or the index stays put.
 */
package com.seltatro.coregui.command;

import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;

public final class CommandChain implements IObservable
{

   private String name_;
   private ArrayList commands_;
   private BasicObservable observable_;
   /**
    * Position of the most recently applied command. Undo targets this entry and redo targets the
    * next one.
    */
   private int index_;

   public CommandChain(String name)
   {
      commands_ = new ArrayList();

      name_ = name;
      observable_ = new BasicObservable();
   }

   private void addCommand(Command command)
   {
      // Example: five commands (max index 4) with `index_` at 1 after two undos. Entries 4, 3 and
      // 2 are removed from the end backwards so the remaining indices stay valid, and the new
      // command lands at index 2.
      if (index_ < getMaxIndex())
      {
         // drop the redo history beyond the current position
         for (int i = getMaxIndex(); i > index_; i--)
         {
            commands_.remove(i);
         }
      }

      command.setCommandChain(this);
      commands_.add(command);
      index_ = getMaxIndex();
   }

   public String getName()
   {
      return new String(name_);
   }

   public static String clazz()
   {
      return "CommandChain";
   }

   public ArrayList getCommands()
   {
      return new ArrayList(commands_);
   }

   public int getCommandCount()
   {
      return commands_.size();
   }

   public int getMaxIndex()
   {
      return getCommandCount() - 1;
   }

   public void clear()
   {
      commands_ = new ArrayList();
      notifyObservers(null);
   }

   /**
    * Returns a fresh duplicate rather than the stored command, so switching its state to undo and
    * applying its props and icon never changes the recorded entry. It returns null when the
    * history is empty or `index_` is below 0.
    */
   public Command getUndoCommand()
   {
      Command cmd;
      if (index_ >= 0 && getCommandCount() > 0)
      {
         cmd = ((Command)commands_.get(index_)).duplicate();
         cmd.setState(Command.getStateUndo());
         cmd.setProps();
         cmd.putValue(Action.SMALL_ICON, Icons.UNDO);
      }
      else
      {
         cmd = null;
      }

      return cmd;
   }

   public void attachToCommands(ArrayList commands)
   {
      Iterator iter = commands.iterator();
      while (iter.hasNext())
      {
         ((Command)iter.next()).setCommandChain(this);
      }
   }

   public Command getRedoCommand()
   {
      Command cmd;

      // Redo is only available when entries exist past `index_`, for example `index_` 2 with max
      // index 4 redoes entry 3.
      if (index_ < getMaxIndex() && getCommandCount() > 0)
      {
         cmd = ((Command)commands_.get(index_ + 1)).duplicate();
         cmd.setState(Command.getStateRedo());
         cmd.setProps();
         cmd.putValue(Action.SMALL_ICON, Icons.REDO);
      }
      else
      {
         cmd = null;
      }

      return cmd;
   }

   public void execUndo()
   {
      Command command = getUndoCommand();

      if (command != null)
      {
         command.actionPerformed(new ActionEvent(this, 0, command.toString()));
      }
   }

   public void execRedo()
   {
      Command command = getRedoCommand();

      if (command != null)
      {
         command.actionPerformed(new ActionEvent(this, 0, command.toString()));
      }
   }

   public void processCommand(Command cmd)
   {
      if (cmd.getState() == Command.getStateDo())
      {
         addCommand(cmd);
      }
      else if (cmd.getState() == Command.getStateUndo())
      {
         undoDone();
      }
      else if (cmd.getState() == Command.getStateRedo())
      {
         redoDone();
      }

      // Observers are notified for every state, with an update chain built from the processed
      // command.
      notifyObservers(new UpdateChain(cmd));
   }

   private void undoDone()
   {
      index_--;
   }

   private void redoDone()
   {
      // Guarded so a redo can't push `index_` past the last entry. Undo has no such guard, because
      // `getUndoCommand` already refuses at index -1.
      if (index_ < getMaxIndex())
      {
         index_++;
      }
   }

   /**
    * If the last entry is the current one, the index steps back first so it never points past the
    * list end. On an empty chain, `remove(-1)` throws IndexOutOfBoundsException.
    */
   public void removeLastCommand()
   {
      if (index_ == getMaxIndex())
      {
         index_--;
      }
      commands_.remove(getMaxIndex());
   }

   public int getObserverCount()
   {
      return observable_.getObserverCount();
   }

   public void removeAllObservers()
   {
      observable_.removeAllObservers();
   }

   public void addObserver(IObserver observer)
   {
      observable_.addObserver(observer);
   }

   /**
    * A null argument is replaced by an empty UpdateChain. This chain is always appended before
    * forwarding, so observers can see where the update came from.
    */
   public void notifyObservers(UpdateChain chain)
   {
      if (chain == null)
      {
         chain = new UpdateChain();
      }

      chain.add(this);
      observable_.notifyObservers(chain);
   }

   public void removeObserver(IObserver observer)
   {
      observable_.removeObserver(observer);
   }
}
