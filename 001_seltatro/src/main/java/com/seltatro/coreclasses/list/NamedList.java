/*
 * Holds INamed items in insertion order and rejects any item whose name matches an existing one
 * when case is ignored. Lookup, removal and the duplicate check all walk the list comparing names
 * with equalsIgnoreCase, while indexOf relies on the items' own equals. The move methods reorder
 * an item by removing it by name and reinserting it one place away, and the returned results
 * report whether an add or a move was refused.
 */
package com.seltatro.coreclasses.list;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.interfaces.ITestResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of INamed objects with unique names, compared ignoring case.
 */

public class NamedList {

	private List items_;

	public NamedList() {
		super();
		items_ = new ArrayList();
	}

	/**
	 * Copies references straight from the source list, without repeating the duplicate check.
	 */
	public NamedList(NamedList list) {
		super();
		items_ = new ArrayList();

		Iterator it = list.iterator();

		while (it.hasNext()) {
			INamed  named = (INamed) it.next();
			items_.add(named);
		}
	}

	public ITestResult add(INamed named) {
		// A rejected item is not stored; the failed DataEntryResult carries the reason.
		ITestResult chkRslt = checkDup(named);

		if (chkRslt.getPassed()) {
			items_.add(named);
		}

		return chkRslt;
	}

	/**
	 * Inserts at the given position with no duplicate check; the move methods rely on this to
	 * reinsert an item they have just removed.
	 */
	public void add(int index, INamed named) {
		items_.add(index, named);
	}

	public void addAll(List namedObjs) {
		Iterator it = namedObjs.iterator();

		while (it.hasNext()) {
			INamed named = (INamed) it.next();
			// The check result is discarded, so duplicates in the input are skipped silently.
			add(named);
		}
	}

	public int indexOf(INamed item) {
		return items_.indexOf(item);
	}

	public ITestResult moveUp(INamed item) {
		ITestResult result = new DataEntryResult(true);

		int currentPos = indexOf(item);

		if (currentPos == 0) {
			return new DataEntryResult(false, 
									   "Invalid Selection",
									   "The first item can not be moved up any further.");
		}

		// For [a, b, c], moving b up removes it to give [a, c], then reinserts it at index 0,
		// giving [b, a, c].
		remove(item.getName());
		add(currentPos - 1, item);
		return result;
	}

	public ITestResult moveDown(INamed item) {
		ITestResult result = new DataEntryResult(true);

		int currentPos = indexOf(item);

		if (currentPos == size() -1) {
			return new DataEntryResult(false, 
									   "Invalid Selection",
									   "The last item can not be moved down any further.");
		}

		// For [a, b, c], moving b down removes it to give [a, c], then reinserts it at index 2,
		// giving [a, c, b].
		remove(item.getName());
		add(currentPos + 1, item);
		return result;
	}

	public void remove(String name) {
		int itemIndex = -1;

		// Stops at the first case-insensitive match, so at most one item is removed; an unknown
		// name changes nothing.
		for (int i = 0; i < size() && itemIndex < 0; i++) {
			INamed named = (INamed)items_.get(i);
			String itemNm = named.getName();

			if (itemNm.equalsIgnoreCase(name)) {
				itemIndex = i;
			}
		}

		if (itemIndex >= 0) {
			items_.remove(itemIndex);
		}
	}

	public INamed get(String name) {

		INamed item = null;
		Iterator it = items_.iterator();

		while (item == null && it.hasNext()) {
			INamed  named = (INamed) it.next();

			String itemNm = named.getName();

			if (itemNm.equalsIgnoreCase(name)) {
				item = named;
			}
		}

		return item;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		Iterator it = items_.iterator();

		while (it.hasNext()) {
			INamed  named = (INamed) it.next();

			String itemNm = named.getName();

			// Joins names with bare commas, e.g. "a,b,c"; an empty list gives "".
			if (sb.length() > 0) {
				sb.append(",");
			}

			sb.append(itemNm);
		}

		return sb.toString();
	}

	public List getNames() {
		List nms = new ArrayList();
		Iterator it = items_.iterator();
		
		while (it.hasNext()) {
			INamed  named = (INamed) it.next();
			nms.add(named.getName());
		}

		return nms;
	}
	
	/**
	 * Determines if the list contains the object identified by the name supplied.
	 * 
	 * @param name
	 * @return true if an item with that name, ignoring case, is in the list
	 */
	public boolean contains(String name) {
		boolean found = false;
		List nms = getNames();
		Iterator it = nms.iterator();
		
		while (it.hasNext() && !found) {
			String nmUsed = (String) it.next();
			
			if (nmUsed.equalsIgnoreCase(name)) {
				found = true;
			}
			
		}
		
		return found;
	}
	
	/**
	 * Returns a copy, so adding to it leaves this list unchanged.
	 */
	public List asList() {
		return new ArrayList(items_);
	}

	public int size() {
		return items_.size();
	}

	public boolean isEmpty() {
		return items_.isEmpty();
	}

	public Iterator iterator() {
		return items_.iterator();
	}

	public Object get(int index) {
		return items_.get(index);
	}
	
	private ITestResult checkDup(INamed named) {
		ITestResult result = new DataEntryResult(true);

		String newNm = named.getName();
		Iterator it = items_.iterator();

		while (it.hasNext()) {
			INamed testNamed = (INamed) it.next();
			String testNm = testNamed.getName();

			// "Name" and "NAME" count as duplicates.
			if (testNm.equalsIgnoreCase(newNm)) {
				String msg =
					"'" + newNm + "' already added. Duplicates not allowed.";
				result =
					new DataEntryResult(
						false,
						"Attempting to Add Duplicate",
						msg);

				return result;
			}
		}

		return result;
	}
}
