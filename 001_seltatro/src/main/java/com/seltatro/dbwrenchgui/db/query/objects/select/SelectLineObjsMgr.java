/*
 * Keeps the ordered list of SELECT items for a query, holding no item twice, and lets callers add,
 * remove, reorder and look items up by id.
 */
package com.seltatro.dbwrenchgui.db.query.objects.select;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SelectLineObjsMgr {
	private List<ISelectLineObj> selectLineObjs;

	public SelectLineObjsMgr() {
		this.selectLineObjs = new ArrayList<>();
	}

	/**
	 * Duplicates, judged by equals, are ignored, so adding an item already held leaves its
	 * position unchanged.
	 */
	public void add(ISelectLineObj selectLineObj) {
		if (!this.selectLineObjs.contains(selectLineObj)) {
			this.selectLineObjs.add(selectLineObj);
		}
	}

	public void remove(ISelectLineObj selectLineObj) {
		if (this.contains(selectLineObj)) {
			this.selectLineObjs.remove(selectLineObj);
		}
	}

	/**
	 * The item is removed first, so newPos indexes the shortened list: moving a in [a,b,c] to
	 * position 2 gives [b,c] and then [b,c,a].
	 */
	public void move(ISelectLineObj selectLineObj, int newPos) {
		if (this.contains(selectLineObj)) {
			this.remove(selectLineObj);
			this.selectLineObjs.add(newPos, selectLineObj);
		}
	}

	public int size() {
		return this.selectLineObjs.size();
	}

	public ISelectLineObj get(int i) {
		return this.selectLineObjs.get(i);
	}

	/**
	 * Returns a new list, so callers can iterate or change it without changing the managed order.
	 */
	public List<ISelectLineObj> getSelectLineObjs() {
		return new ArrayList<>(this.selectLineObjs);
	}

	private boolean contains(ISelectLineObj selectLineObj) {
		return this.selectLineObjs.contains(selectLineObj);
	}

	/**
	 * Returns null when no item's id equals the given id, including when the list is empty.
	 */
	public ISelectLineObj getSelectLineObj(final String id) {
		ISelectLineObj foundObj = null;
		for (ISelectLineObj selectLineObj : this.selectLineObjs) {
			if (Objects.equals(selectLineObj.getId(), id)) {
				return selectLineObj;
			}
		}
		return foundObj;
	}
}
