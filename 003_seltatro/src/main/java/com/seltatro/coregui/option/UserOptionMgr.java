/*
 * Keeps a user's options persisted by wrapping a BasicOptionMgr that holds all option state.
 * Reads, XML output and observer registration are forwarded to the wrapped manager. The mutators
 * forward first and then call save(), which queues the user's save on the Swing event thread.
 * addOption always saves; the set...Value methods save only when the stored value actually
 * changes.
 */
package com.seltatro.coregui.option;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOption;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.security.IUser;
import com.seltatro.util.XmlHelper;

import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A User is usually persisted
 * and thus any changes in it need to be saved.
 * 
 * Delegates to a wrapped BasicOptionMgr;
 * addOption and the set...Value methods
 * additionally perform a user_.save() operation
 * when the options change.
 */
public final class UserOptionMgr implements IOptionMgr, IObservable {
	public UserOptionMgr(final String name, final List defaultOptions, final IUser user) {
		super();
		user_ = user;
		basicMgr_ = new BasicOptionMgr(name, defaultOptions);
	}
	/**
	 * The save is deferred with invokeLater, so it runs after the current event finishes. Each
	 * changing call queues its own save: two changed options in one event lead to two saves.
	 */
	private void save() {
		// save the user later on the Swing event thread
		Runnable r = new Runnable() {
			public void run() {
				user_.save();
			}
		};
		SwingUtilities.invokeLater(r);
	}
	/**
	 *  The String that may be used as the passed-in nodeName
	 *  when calling fromXml().
	 *  @return  "UserOptionMgr"
	 */
	public static String clazz() {
		return "UserOptionMgr";
		}
	
	public String getName() {
		return basicMgr_.getName();
		}
		
	public void setName(final String newName) {
		// The name comes from the wrapped manager and cannot be changed here, so this reports a
		// programming error through StrHelper instead of renaming.
		StrHelper.throwProgExcept(clazz() + " does not implement setName().");
		}
		
	/**
	 *  Instantiate from an XML element.
	 */
	public static UserOptionMgr fromXml(final Element element, final IUser user) {
		// Parsing goes through a temporary BasicOptionMgr. Its name and options then become the
		// defaults of a new wrapped manager.
		BasicOptionMgr mgr = BasicOptionMgr.fromXml(element);
		return new UserOptionMgr(mgr.getName(), mgr.getAllOptions(), user);
		}
	
	/**
	 *  Return an XML element representing the state of this object.
	 */
	public Element asXmlElement() {
		final Document    doc     = XmlHelper.getNewDocument();
		// The root tag is clazz(), the same string callers pass as nodeName to fromXml.
		final Element     element = doc.createElement(clazz());
	
		basicMgr_.addXmlInternals(doc, element);
		return element;
		}
		
	public void addOption(final IOption option) {
		basicMgr_.addOption(option);
		// This saves unconditionally, even if adding the option changed nothing.
		save();
		}
		
	public String getTextValue(final String key) {
		return basicMgr_.getTextValue(key);
		}
		
	public boolean getBoolValue(final String key) {
		return basicMgr_.getBoolValue(key);
		}
			
	public int getIntValue(final String key) {
		return basicMgr_.getIntValue(key);
		}
		
	public IOption getOption(final String mapName, final String key) {
		return basicMgr_.getOption(mapName, key);
		}
			
	public List getOptions(final String mapName) {
		return basicMgr_.getOptions(mapName);
		}
		
	public List getAllOptions() {
		return basicMgr_.getAllOptions();
		}
		
	public List getAllOptionNames() {
		return basicMgr_.getAllOptionNames();
		}
		
	public void setBoolValue(final String key, final boolean value) {
		// The old value is read before the update so the change can be detected. For example,
		// setting true over true skips the save.
		boolean oldValue = basicMgr_.getBoolValue(key);
		basicMgr_.setBoolValue(key, value);
		if(oldValue != value) save();
		}
			
	public void setIntValue(final String key, final int value) {
		int oldValue = basicMgr_.getIntValue(key);
		basicMgr_.setIntValue(key, value);
		if(oldValue != value) save();
		}
		
	public void setTextValue(final String key, final String value) {
		String oldValue = basicMgr_.getTextValue(key);
		basicMgr_.setTextValue(key, value);
		// Text is compared with equals, so an equal string stored again does not trigger a save.
		if(!oldValue.equals(value)) save();
		}
		
	public int size(final String mapName) {
		return basicMgr_.size(mapName);
		}
		
	public ImageIcon getIcon() {
		return basicMgr_.getIcon();
		}
		
	public String getTitle() {
		return basicMgr_.getTitle();
		}
		
	public String getToolTip() {
		return basicMgr_.getToolTip();
		}
	
	public int getObserverCount() {
		return basicMgr_.getObserverCount();
		}
		
	public void removeAllObservers() {
		basicMgr_.removeAllObservers();
		}
		
	/**
	 * Observers such as OptionEditPanel are registered on the wrapped manager, which therefore
	 * sends them their notifications.
	 */
	public void addObserver(IObserver observer) {
		basicMgr_.addObserver(observer);
		}
	
	public void notifyObservers(UpdateChain updates) {
		basicMgr_.notifyObservers(updates);
		}
		
	public void removeObserver(IObserver observer) {
		basicMgr_.removeObserver(observer);
		}
	
	private BasicOptionMgr basicMgr_;
	private IUser user_;
	}
