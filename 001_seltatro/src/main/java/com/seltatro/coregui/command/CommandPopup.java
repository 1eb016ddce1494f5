/*
 * Builds a popup menu from a mixed list of Swing components and commands, styles every item
 * through the shared theme control and records which command the user picked. The constructor
 * fills the menu first, then themes and wires listeners by walking getSubElements, so setItems has
 * to run before the other two. A pick is mapped back to its command by comparing the menu item's
 * text with each command's NAME value. Callers read the result from getExecuted after the popup
 * closes; it stays null until an item fires.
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

/**
 * Popup menu that displays a collection of commands and allows the user to execute them.
 */
public final class CommandPopup extends JPopupMenu implements ActionListener, FocusListener
{
	private ArrayList addItems_;
	private Command executed_;
	private SwingThemeCtrl themeCtrl_;

	public CommandPopup(ArrayList addItems)
	{
		super();
		addItems_ = new ArrayList();
		executed_ = null;

		// The caller's list is kept by reference and read again by mapCommandText, so its contents
		// decide both what is shown and what a pick can match.
		addItems_ = addItems;
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();

		// Styling and listener wiring iterate the items that are already in the menu, so the items
		// have to be added first.
		setItems();
		setCosmetics();
		addListeners();
		addFocusListener(this);
		invalidate();
		revalidate();
	}

	private void setItems()
	{
		Iterator it = addItems_.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			// Entries that are neither a Component nor a Command are skipped without notice.
			if (obj instanceof Component)
			{
				Component comp = (Component) obj;
				add(comp);
			}
			if (obj instanceof Command)
			{
				// JPopupMenu.add(Action) creates a JMenuItem bound to the command, so choosing it
				// runs the command and also shows its NAME as the item text.
				Command cmd = (Command) obj;
				add(cmd);
			}
		}
	}

	private void setCosmetics()
	{
		MenuElement[] items = this.getSubElements();
		for (int i = 0; i < items.length; i++)
		{
			// The cast assumes every top-level menu element is a JMenuItem (a JMenu counts); any
			// other MenuElement would throw ClassCastException.
			JMenuItem item = (JMenuItem) items[i];
			setCosmetics(item);
		}
	}

	private void setCosmetics(JMenuItem menuItem)
	{
		themeCtrl_.process(menuItem);

		// Handle submenus...
		MenuElement subItems[] = menuItem.getSubElements();
		for (int i = 0; i < subItems.length; i++)
		{
			if (subItems[i] instanceof JMenuItem)
				setCosmetics((JMenuItem) subItems[i]);

			// A JMenu reports its popup as its sub element, so this branch is how the items inside
			// a submenu get reached and themed.
			if (subItems[i] instanceof JPopupMenu)
				setCosmetics((JPopupMenu) subItems[i]);
		}
	}

	private void setCosmetics(JPopupMenu popup)
	{
		MenuElement subItems[] = popup.getSubElements();
		for (int i = 0; i < subItems.length; i++)
		{
			if (subItems[i] instanceof JMenuItem)
				setCosmetics((JMenuItem) subItems[i]);
		}
	}

	private void addListeners()
	{
		MenuElement[] items = getSubElements();
		for (int i = 0; i < items.length; i++)
		{
			JMenuItem item = (JMenuItem) items[i];
			// Only top-level items get this listener, so a pick inside a submenu never reaches
			// actionPerformed here.
			item.addActionListener(this);
		}
	}

	private Command mapCommandText(String cmdText)
	{
		Command cmdMatch = null;
		Iterator it = addItems_.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			if (obj instanceof Command)
			{
				Command cmd = (Command) obj;
				// When two commands share a display name, the later one in the list wins, because
				// the loop keeps overwriting the match.
				if (cmd.getValue(Action.NAME).equals(cmdText))
					cmdMatch = cmd;
			}
		}
		return cmdMatch;
	}

	/**
	 * The command that was activated. Will be null if no activation has occurred.
	 *
	 * @return The activated command, or null if none activated.
	 */
	public Command getExecuted()
	{
		return executed_;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Gets action perf for main menu items and sub items.
		JMenuItem item = (JMenuItem) e.getSource();
		// A plain component item finds no command with matching text, so executed_ is reset to
		// null.
		executed_ = mapCommandText(item.getText());
		// this can be null for sub menu based commands...
		if (executed_ == null)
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
