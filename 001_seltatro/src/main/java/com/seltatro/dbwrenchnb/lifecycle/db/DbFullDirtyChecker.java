/*
 * Reports unsaved work by combining the lookup database's own dirty flag with a scan of the opened
 * windows for any editor marked dirty. Callers create an instance and call getDirty, which
 * recomputes both values on every call.
 */
package com.seltatro.dbwrenchnb.lifecycle.db;

import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrenchnb.editor.EditorTC;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.openide.windows.TopComponent;

// Checks whether the db or any of the diagram editors have changes
public class DbFullDirtyChecker {
	public DbFullDirtyChecker() {
	}
	
	public boolean getDirty() {
		Database db = LookupUtil.getLookupDb();
		boolean dbDirty = db.isDirty();
		// Both checks run before they are combined, so the editor scan happens even when the
		// database is already dirty.
		boolean hasDirtyEdits = getHasDirtyEdits();
		
		return (dbDirty || hasDirtyEdits);
	}
	
	private boolean getHasDirtyEdits() {
		boolean hasDirty = false;
		
		List<TopComponent> comps = new ArrayList<>(TopComponent.getRegistry().getOpened());
		// The loop stops at the first dirty EditorTC, and other window types are skipped.
		for (Iterator it = comps.iterator(); !hasDirty && it.hasNext(); ) {
			Object obj = it.next();
			if (obj instanceof EditorTC) {
				EditorTC editorTC = (EditorTC) obj;
				hasDirty = editorTC.isDirty();
			}
		}
		
		return hasDirty;
	}
	
	
}
