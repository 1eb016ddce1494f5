/*
 * Passes structure-change notices for a database to registered trackers, but only when the changed
 * object's map name is one of a fixed set of class names. The constructor fills that set once, and
 * trackers are kept in a list and told in the order they were added.
 */
package com.seltatro.dbwrench.notification.structure;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.structure.IStructureTrackable;
import com.seltatro.coreclasses.notification.structure.IStructureTracker;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DbStructureTrackable implements IStructureTrackable {
	public DbStructureTrackable() {
		initClassNms();
	}

	public void addStructureTracker(IStructureTracker structureTracker) {
		// ArrayList allows duplicates, so a tracker added twice is notified twice, and remove
		// drops only its first entry.
		structureTrackers_.add(structureTracker);
	}

	public void removeStructureTracker(IStructureTracker structureTracker) {
		structureTrackers_.remove(structureTracker);
	}

	public int getStructureTrackerCount() {
		return structureTrackers_.size();
	}

	/**
	 * A null idf throws at getMapName. On a match each tracker receives only the database, not the
	 * changed object.
	 */
	public void notifyStructureChanged(Database db, Identifiable idf) {
		String clsNm = idf.getMapName();
		if(classNms_.contains(clsNm)) {
			Iterator it = structureTrackers_.iterator();
			while(it.hasNext()) {
				IStructureTracker structureTracker = (IStructureTracker)it.next();
				structureTracker.notifyStructureChanged(db);
			}
		}
	}

	//private data fields
	private List structureTrackers_ = new ArrayList();
	/**
	 * Filled once by initClassNms in the constructor and not changed afterwards.
	 */
	private List classNms_;

	//private methods
	private void initClassNms() {
		// Nine object kinds count as structure; changes to objects whose map name is not in this
		// list reach no tracker.
		classNms_ = new ArrayList();

		classNms_.add(Schema.getClassName());
		classNms_.add(Table.getClassName());
		classNms_.add(Column.getClassName());
		classNms_.add(Index.getClassName());
		classNms_.add(Trigger.getClassName());
		classNms_.add(Proc.getClassName());
		classNms_.add(PrimaryKey.getClassName());
		classNms_.add(ForeignKey.getClassName());
		classNms_.add(View.getClassName());
	}

}
