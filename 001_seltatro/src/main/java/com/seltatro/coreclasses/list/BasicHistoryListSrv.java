/*
 * Keeps two sorted, duplicate-free, case-insensitive history lists, one for find entries and one
 * for replace entries, chosen by the IHistoryListSrv ids, and notifies observers after every add.
 * A shared instance is held statically, yet the public constructor still allows separate instances
 * with their own lists and observers. Each add passes an UpdateChain holding the item;
 * notifyObservers appends this service to it before handing it to the BasicObservable.
 */
package com.seltatro.coreclasses.list;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public final class BasicHistoryListSrv implements IHistoryListSrv {

	private static BasicHistoryListSrv ref__ = new BasicHistoryListSrv();
	
	private Collection findHistory_;
	private Collection replaceHistory_;

	private BasicObservable observable_ = new BasicObservable();

	public BasicHistoryListSrv() {
		super();
		// String.CASE_INSENSITIVE_ORDER casts its arguments to String, so items must be Strings,
		// and "Find" and "find" count as one entry, keeping whichever was added first.
		Comparator comparator =
			String.CASE_INSENSITIVE_ORDER;
	
		findHistory_ = new TreeSet(comparator);
		replaceHistory_ = new TreeSet(comparator);

	}
	
	public static BasicHistoryListSrv instance() {
		return ref__;
	}

	public void addItem(int listId, Object item) {
		switch (listId) {
			case FIND_ID:
				findHistory_.add(item);
				// Observers are told even when the set already held the item and nothing changed.
				notifyObservers(new UpdateChain(item));				
				break;
			
			case REPLACE_ID:
				replaceHistory_.add(item);
				notifyObservers(new UpdateChain(item));	
				break;

			default:
				StrHelper.throwProgExcept(
					"BasicHistoryListSrvp.addItem does not recognize id: "
						+ listId);
		}
	}

	/**
	 * Returns a list of Strings.
	 */
	public List getList(int listId) {
		switch (listId) {
			case FIND_ID:
				// Returns a copy in sorted order, so callers cannot change the stored history.
				return new ArrayList(findHistory_);
			
			case REPLACE_ID:
				return new ArrayList(replaceHistory_);

			default:
				StrHelper.throwProgExcept(
					"BasicHistoryListSrvp.getList does not recognize id: " + listId);
		}
		
		return new ArrayList();
	}

	// 
	//   Observer support
	//

	public int getObserverCount() {
		return observable_.getObserverCount();
	}

	public void removeAllObservers() {
		observable_.removeAllObservers();
	}

	public void addObserver(IObserver observer) {
		observable_.addObserver(observer);
	}

	public void notifyObservers(UpdateChain chain) {
		if (chain == null) {
			chain = new UpdateChain();
		}

		chain.add(this);
		observable_.notifyObservers(chain);
	}
	
	public void removeObserver(IObserver observer) {
		observable_.removeObserver(observer);
	}

}
