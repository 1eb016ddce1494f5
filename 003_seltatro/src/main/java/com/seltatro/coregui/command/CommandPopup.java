/*
 * Popup menu built from a mixed list of Components and Commands, themed through SwingThemeCtrl,
 * that records which Command the user picked. The constructor adds the items, then themes them,
 * then attaches listeners. Theming and listener setup walk `getSubElements`, so they have to
 * follow `setItems`. When an item fires, its visible text is matched back against the Commands'
 * NAME values, and the result is available from `getExecuted`. The command's own action runs
 * through the menu item Swing builds for it, not through this listener.
 */
package com.seltatro.coregui.command;

import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.util.LogUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

public final class CommandPopup
                     extends JPopupMenu
                     implements ActionListener, FocusListener
{
   private ArrayList addItems_;                 // List of Components & Commands
   private Command executed_;
   private SwingThemeCtrl themeCtrl_;

   public CommandPopup(ArrayList addItems)
   {
      executed_ = null;
      addItems_ = new ArrayList();
      // The caller's list replaces the empty one without a copy, so later changes to that list
      // affect which commands `mapCommandText` can find.
      addItems_ = addItems;
      themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();

      setItems();
      setCosmetics();
      addListeners();
      this.addFocusListener(this);

      invalidate();
      revalidate();
   }

   private void setItems()
   {
      Object obj;
      Component comp;
      Command cmd;
      Iterator iter = addItems_.iterator();
      while (iter.hasNext())
      {
         obj = iter.next();
         // A Component is added as it is. A Command goes through `JPopupMenu.add(Action)`, which
         // builds a menu item bound to that action. An object that is neither is silently ignored.
         if (obj instanceof Component)
         {
            comp = (Component)obj;
            add(comp);
         }
         if (obj instanceof Command)
         {
            cmd = (Command)obj;
            add(cmd);
         }
      }
   }

   private void setCosmetics()
   {
      JMenuItem item;
      MenuElement[] items = this.getSubElements();
      for (int i = 0; i < items.length; i++)
      {
         // Every top-level menu element is cast to JMenuItem, so each element added must be a
         // JMenuItem or subclass, or this throws ClassCastException.
         item = (JMenuItem)items[i];
         setCosmetics(item);
      }
   }

   /**
    * A JMenu's sub-element is its JPopupMenu, so this and the popup overload recurse into each
    * other and theme submenu items at every depth.
    */
   private void setCosmetics(JMenuItem menuItem)
   {
      themeCtrl_.process(menuItem);
      MenuElement[] subItems = menuItem.getSubElements();
      for (int i = 0; i < subItems.length; i++)
      {
         if (subItems[i] instanceof JMenuItem)
         {
            setCosmetics((JMenuItem)subItems[i]);
         }
         if (subItems[i] instanceof JPopupMenu)
         {
            setCosmetics((JPopupMenu)subItems[i]);
         }
      }
   }

   private void setCosmetics(JPopupMenu popup)
   {
      MenuElement[] subItems = popup.getSubElements();
      for (int i = 0; i < subItems.length; i++)
      {
         if (subItems[i] instanceof JMenuItem)
         {
            setCosmetics((JMenuItem)subItems[i]);
         }
      }
   }

   /**
    * Only top-level items get this listener. Picks inside nested submenus don't update
    * `executed_`.
    */
   private void addListeners()
   {
      JMenuItem item;
      MenuElement[] items = this.getSubElements();
      for (int i = 0; i < items.length; i++)
      {
         item = (JMenuItem)items[i];
         item.addActionListener(this);
      }
   }

   /**
    * Every Command is checked without breaking early, so with duplicate names the last matching
    * one in the list wins. Null means no Command has that text.
    */
   private Command mapCommandText(String commandText)
   {
      Command cmd;
      Command match = null;
      Object obj;
      Iterator iter = addItems_.iterator();
      while (iter.hasNext())
      {
         obj = iter.next();
         if (obj instanceof Command)
         {
            cmd = (Command)obj;
            if (cmd.getValue(Action.NAME).equals(commandText))
            {
               match = cmd;
            }
         }
      }

      return match;
   }

   public Command getExecuted()
   {
      return executed_;
   }

   public void actionPerformed(ActionEvent e)
   {
      // Only menu items are registered as sources, so the cast holds for events from
      // `addListeners`.
      JMenuItem item = (JMenuItem)e.getSource();
      executed_ = mapCommandText(item.getText());
      if (executed_ != null)
      {

      }
   }

   public void focusGained(FocusEvent focusEvent)
   {
      LogUtil.logMsg("CommandPopup.focusGained");
   }

   public void focusLost(FocusEvent focusEvent)
   {
      LogUtil.logMsg("CommandPopup.focusLost");
   }
}
