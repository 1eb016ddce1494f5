/*
 * Singleton menu that lists recently used database files, with each item built around a LoadDb
 * action for that file and its position used as display index and mnemonic. The items are rebuilt
 * from the file-use manager whenever the menu presenters are requested and whenever that manager
 * notifies this observer. setFileUseMgr must be called before real files appear, and the manager
 * passed in must also be an IObservable.
 */
package com.seltatro.dbwrenchnb.menu;

import com.seltatro.coreclasses.file.IFileUseMgr;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchnb.action.db.LoadDb;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.awt.DynamicMenuContent;

public class RecentFilesMenu extends javax.swing.JMenu implements DynamicMenuContent, IObserver {
	/**
	 * Created when the class is loaded, so the first menu build runs before any file-use manager
	 * is set.
	 */
	private static RecentFilesMenu instance__ = new RecentFilesMenu();
	private IFileUseMgr fileUseMgr_;
	private final String DB_KEY = "Database";
	private final int MAX_FILES = 10;
	public static final String TEXT = "Open Recent File";
	
	
	private RecentFilesMenu() {
		super(TEXT);
		App.getFileUseMgr();
		setMnemonic('F');
		refreshMenu();
	}
	
	public static RecentFilesMenu getInstance() {
		return instance__;
	}
	
	public void setFileUseMgr(IFileUseMgr fileUseMgr) {
		fileUseMgr_ = fileUseMgr;
		IObservable ob = (IObservable) fileUseMgr_;
		ob.addObserver(this);
	}
	
	private void refreshMenu() {
		// Remove all menu items
		removeAll();
		
		// removeAll above clears the old items, so each rebuild starts empty instead of appending
		// duplicates; numbering restarts at 0.
		int index = 0;
		if (fileUseMgr_ != null) {
			List<File> recentFiles = fileUseMgr_.getRecentFiles(DB_KEY);
			Iterator iterator = recentFiles.iterator();
			while (iterator.hasNext() && index <= MAX_FILES) {
				File file = (File) iterator.next();
				String absolutePath = file.getAbsolutePath();
				this.addMenuItem(absolutePath, index++);
			}
		} else {
			String path = "C:\\Software\\Dbw\\dbwrenchgui\\userData\\databases\\";
			this.addMenuItem(path + "bpsimple.xml", index++);
			this.addMenuItem(path + "charDb.xml", index++);
		}
	}
	
	private void addMenuItem(String fullPath, int index) {
		File file = new File(fullPath);
		LoadDb action = new LoadDb(file);
		action.setIndexedDisplay(index);
		JMenuItem menuItem = new JMenuItem(action);
		// The mnemonic is the first digit of the index, so the item at index 0 gets '0'.
		menuItem.setMnemonic(Integer.toString(index).charAt(0));
		add(menuItem);
	}
	
	
	
	/**
	 * Rebuilds on every request so the menu shows the latest recent-file list.
	 */
	public JComponent[] getMenuPresenters() {
		refreshMenu();
		return new JComponent[] {this};
	}
	
	public JComponent[] synchMenuPresenters(JComponent[] items) {
		return getMenuPresenters();
	}
	
	public void update(UpdateChain chain) {
		if (chain.hasInteface(IFileUseMgr.class.getName())) {
			refreshMenu();
		}
	}
}
