package com.seltatro.dbwrenchnb.lifecycle.db;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.option.DbwOptionMgrSvr;
import com.seltatro.dbwrench.security.App;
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
				boolean response = GuiMessageHelper.showYesNoMsg(null, FileHelper.getRes("save.changes.title"), msg);
				if (response) {
					SaveDb saveDb = new SaveDb();
					saveDb.setUseMultithreadedSave(useMultithreadedSave);
					// A null event is passed because SaveDb is invoked directly, not from a menu.
					saveDb.actionPerformed(null);
				}
			}
		}
	}
	
	/**
	 * Saves the lookup database without asking when the user's autosave option is on and it has
	 * unsaved changes; a design not yet saved to a file is left for the user to save.
	 */
	public void checkAutoSave() {
		Database db = LookupUtil.getLookupDb();
		if (db != null && db.getFolder() != null && isAutoSaveOn() && getDirty()) {
			SaveDb saveDb = new SaveDb();
			saveDb.actionPerformed(null);
		}
	}
	
	private boolean isAutoSaveOn() {
		IOptionMgr optionMgr = App.getUser().getOptionMgr(DbwOptionMgrSvr.DB_EXPLORER_OPT_MGR);
		return optionMgr.getBoolValue(DbwOptionMgrSvr.AUTOSAVE);
	}
	
	public boolean getDirty() {
		DbFullDirtyChecker dirtyChecker = new DbFullDirtyChecker();
		return dirtyChecker.getDirty();
	}
}
