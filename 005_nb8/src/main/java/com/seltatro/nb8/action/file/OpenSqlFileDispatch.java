/*
 * Opens SQL in a new SqlCommunicatorTopComponent and then activates the window; the SQL is loaded
 * from the SqlText's file path when one is set, and otherwise from its raw SQL text.
 */
package com.seltatro.nb8.action.file;

import com.seltatro.coreclasses.file.IFileUseMgr;
import com.seltatro.dbwrench.command.provider.IOpenSqlFile;
import com.seltatro.dbwrench.object.SqlText;
import com.seltatro.dbwrench.security.App;
import com.seltatro.nb8.topComponent.tools.SqlCommunicatorTopComponent;

import java.io.File;

public class OpenSqlFileDispatch implements IOpenSqlFile {

	@Override
	public void openEditor(SqlText sqlText) {
		SqlCommunicatorTopComponent sqlComm = new SqlCommunicatorTopComponent();
		String path = sqlText.getFilePath();
		// A null path means the SQL exists only as text, so no file is set and nothing is recorded
		// as a recent file.
		File file = path != null ? new File(path) : null;
		if (file != null) {
			sqlComm.setFile(file);
			updateFileUseMgr(file);
		} else {
			sqlComm.setText(sqlText.getSql());
		}
		sqlComm.open();
		sqlComm.requestActive();
	}
	
	public void openEditor(File file) {
		SqlText sqlText = new SqlText(file.getPath(), null);
		openEditor(sqlText);
	}

	private void updateFileUseMgr(File file) {
		IFileUseMgr fileUseMgr = App.getFileUseMgr();
		if (fileUseMgr != null) {
			fileUseMgr.addRecentFile("SqlScript", file, true);
		}
	}
	
}
