package com.seltatro.dbwrenchnb.lifecycle.db;

import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrenchnb.action.db.SaveDb;
import com.seltatro.util.FileHelper;

import javax.swing.JFrame;

/**
 * Asks the user whether to save when the lookup database or any open editor has unsaved changes.
 */
public class DbSaveChecker {
	public DbSaveChecker() {
	}
	
	public void checkSave(boolean useMultithreadedSave) {
		Database db = LookupUtil.getLookupDb();
		// With no database in the lookup there is nothing to save, so no prompt is shown.
		if (db != null) {
			boolean dirty = getDirty();
			if (dirty) {
				String msg = FileHelper.getRes("save.changes.msg") + db.getFileName();
				boolean response = GuiMessageHelper.showYesNoMsg((JFrame) null, FileHelper.getRes("save.changes.title"), msg);
				if (response) {
					SaveDb saveDb = new SaveDb();
					saveDb.setUseMultithreadedSave(useMultithreadedSave);
					// A null event is passed because SaveDb is invoked directly, not from a menu.
					saveDb.actionPerformed(null);
				}
			}
		}
	}
	
	public boolean getDirty() {
		DbFullDirtyChecker dirtyChecker = new DbFullDirtyChecker();
		return dirtyChecker.getDirty();
	}
}
