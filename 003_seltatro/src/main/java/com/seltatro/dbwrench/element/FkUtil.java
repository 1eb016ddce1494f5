/*
 * Finds and rewrites foreign keys across a Database by walking every table of every schema.
 * getAllFks flattens them into one list. getFksForTable filters that list by child or parent
 * table, matching table and schema names case-insensitively, and getIsUsedInFk and
 * updateColumnNameInFks build on it. Each query rescans the whole database, so nothing is cached
 * between calls.
 */
package com.seltatro.dbwrench.element;

import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FkUtil {


	public FkUtil(Database db) {
		db_ = db;
	}

	public List getAllFks() {
		List fks = new ArrayList();
		Iterator itSch = db_.values(Schema.getClassName()).iterator();
		while (itSch.hasNext()) {
			Schema schema = (Schema)itSch.next();
			Iterator itTbl = schema.values(Table.getClassName()).iterator();
			while (itTbl.hasNext()) {
				Table tbl = (Table)itTbl.next();
				// FKs are read from the table that holds them, their child table, which is also
				// where updateColumnNameInFks removes and adds them.
				fks.addAll(tbl.values(fkClz_));
			}
		}
		return fks;
	}

	public ForeignKey getFkFromDotNote(String dotNote) {
		// Expects exactly schema.table.fk; fewer than three parts throws
		// ArrayIndexOutOfBoundsException, and a name containing a dot shifts the parts.
		String[] parts = dotNote.split("\\.");
		Schema schema = db_.getSchema(parts[0]);
		Table table = schema.getTable(parts[1]);
		return table.getForeignKey(parts[2]);
	}

	public List<ForeignKey> getAllRelationsForTable(Table table) {
		List<ForeignKey> fks = new ArrayList<ForeignKey>();
		// Child-side matches come first, then parent-side ones, so a self-referencing FK is listed
		// twice.
		fks.addAll(getFksForTable(table, 1));
		fks.addAll(getFksForTable(table, 0));
		return fks;
	}

	/** relation 1 selects FKs where the table is the child, 0 where it is the parent */
	public List getFksForTable(Table table, int relation) {
		List tableFks = new ArrayList();
		String tblNm = table.getName();
		String schNm = table.getSchema().getName();
		Iterator it = getAllFks().iterator();
		while (it.hasNext()) {
			ForeignKey fk = (ForeignKey)it.next();
			// Any relation other than 1 is treated as the parent side.
			Table testTbl = (relation == 1) ? fk.getChdTbl() : fk.getParTbl();
			// Matching is by names, not object identity, so a different Table object with the same
			// schema and table names also matches.
			if((tblNm.equalsIgnoreCase(testTbl.getName())) && (schNm.equalsIgnoreCase(testTbl.getSchema().getName()))) {
				tableFks.add(fk);
			}
		}
		return tableFks;
	}


	public boolean getIsUsedInFk(Table table) {
		/* see if this table has FKs */
		int fkCount = table.size(fkClz_);
		// The table's own FKs make it a child, so the scan over other tables is skipped.
		if (fkCount > 0) {
			return true;
		}
		/* see if this is a parent in other FKs */
		List parRelations = getFksForTable(table, 0);
		if (parRelations.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/** change column name in FKs that involve this table */
	public void updateColumnNameInFks(Table table, String oldColumnName, String newColumnName)
	{
		List changedFkNameList = new ArrayList();
		Map changedOldFks = new HashMap();
		Map changedNewFks = new HashMap();
		List parentFks = getFksForTable(table, 0);
		Iterator itParent = parentFks.iterator();
		while (itParent.hasNext()) {
			ForeignKey fk = (ForeignKey)itParent.next();
			// A null result means the rename does not touch this FK's parent-side columns, so it
			// is left alone.
			ForeignKey newFk = fk.getUpdatedColumnNameInstance(0, oldColumnName, newColumnName);
			if (newFk != null) {
				String fkName = fk.getDotNote();
				changedFkNameList.add(fkName);
				// Keyed by FK dot note: an FK found as both parent and child (self-reference)
				// gets its child-side change applied on top of this updated copy.
				changedOldFks.put(fkName, fk);
				changedNewFks.put(fkName, newFk);
			}
		}
		List childFks = getFksForTable(table, 1);
		Iterator itChild = childFks.iterator();
		while (itChild.hasNext()) {
			ForeignKey fk = (ForeignKey)itChild.next();
			String fkName = fk.getDotNote();
			// The earlier copy is reused only if it came from this very FK object, so a different
			// FK that shares a dot note does not inherit it.
			ForeignKey prevNewFk = (changedOldFks.get(fkName) == fk) ? (ForeignKey)changedNewFks.get(fkName) : null;
			// For a self-referencing FK the child-side rename is applied on top of the parent-side
			// copy, so both sides change in one replacement.
			ForeignKey newFk = ((prevNewFk != null) ? prevNewFk : fk).getUpdatedColumnNameInstance(1, oldColumnName, newColumnName);
			if (newFk != null) {
				// The name is listed once, so each FK is replaced only once in the final loop.
				if (prevNewFk == null) {
					changedFkNameList.add(fkName);
				}
				changedOldFks.put(fkName, fk);
				changedNewFks.put(fkName, newFk);
			}
		}
		Iterator it = changedFkNameList.iterator();
		while (it.hasNext()){
			String fkName = (String)it.next();
			ForeignKey oldFk = (ForeignKey)changedOldFks.get(fkName);
			ForeignKey newFk = (ForeignKey)changedNewFks.get(fkName);
			Table oldChdTbl = oldFk.getChdTbl();
			Table newChdTbl = newFk.getChdTbl();
			// If the updated FK still names the same child table, it is swapped in place;
			// otherwise it moves to the new child table.
			if(oldChdTbl.getDotNote().equalsIgnoreCase(newChdTbl.getDotNote())) {
				oldChdTbl.updateItem(oldFk, newFk);
			} else {
				// Removal is by FK name on the old child table, then the new instance is added to
				// its own child table.
				oldChdTbl.remove(fkClz_, oldFk.getName());
				newChdTbl.add(newFk);
			}
		}
	}


	private Database db_;
	private static final String fkClz_ = ForeignKey.getClassName();
}
