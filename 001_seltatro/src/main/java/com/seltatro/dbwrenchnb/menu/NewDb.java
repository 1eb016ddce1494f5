/*
 * Menu action that creates a new database. It first offers to save unsaved changes to the current
 * one, then asks for a name and builds a database with a default diagram. It records that diagram
 * as the database's open editor and installs the database through SetDb. Cancelling the name
 * prompt stops after the save offer, and any exception while building is shown as an input error
 * with its message.
 */
package com.seltatro.dbwrenchnb.menu;

import com.seltatro.coreclasses.dataEntry.OpenEditorVO;
import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchnb.action.db.SaveDb;
import com.seltatro.dbwrenchnb.lifecycle.SetDb;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.FileHelper;
import com.seltatro.util.ResMgr;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public final class NewDb implements ActionListener {
	public NewDb() {
	}
	
	public void actionPerformed(ActionEvent e) {
		// The save offer comes before the prompt, so it runs even if the user then cancels.
		checkSave();
		String newDatabaseName = JOptionPane.showInputDialog(
				(Component) null,
				App.getRes("database.new.prompt"),
				App.getRes("database.new.label"),
				JOptionPane.QUESTION_MESSAGE);
		if (newDatabaseName != null) {
			try {
				Database dbNew = new Database(newDatabaseName);
				dbNew.addDefaultDiagram();
				setOpenDiagram(dbNew);
				SetNewDb(dbNew);
			} catch (Exception ex) {
				GuiMessageHelper.showInputErrMsg(null, ResMgr.getRes("err.data.entry.invalid.title"), ex.getMessage());
			}
		}
	}
	
	public void checkSave() {
		Database db = getLookupDb();
		if (db != null) {
			boolean dirty = getDbDirty();
			if (dirty) {
				String msg = FileHelper.getRes("save.changes.msg") + db.getFileName();
				boolean response = GuiMessageHelper.showYesNoMsg(null, FileHelper.getRes("save.changes.title"), msg);
				if (response == true) {
					saveDatabaseDisp();
				}
			}
		}
	}
		
	/**
	 * SetDb's save check is off only around setDatabase, since checkSave has already asked; if
	 * setDatabase throws, the flag is left off.
	 */
	private void SetNewDb(Database dbNew) {
		SetDb setDb = SetDb.getInstance();
		setDb.setCheckSaveFlag(false);
		setDb.setDatabase(dbNew);
		setDb.setCheckSaveFlag(true);
	}
	
	private boolean getDbDirty() {
		return SetDb.getInstance().getDirty();
	}
	
	private Database getLookupDb() {
		return CentralLookup.getDefault().lookup(Database.class);
	}
	
	private void saveDatabaseDisp() {
		SaveDb saveDb = new SaveDb();
		saveDb.actionPerformed(null);
	}
	
	/**
	 * Gives the new database a single open-editor entry, for diagramA, so that editor opens with
	 * it.
	 */
	private void setOpenDiagram(Database dbNew) {
		List<OpenEditorVO> VOs = new ArrayList<>();
		Diagram diagram = dbNew.getDiagram("diagramA");
		CollectorIdf collIdf = new CollectorIdf(dbNew, diagram);
		OpenEditorVO VO = new OpenEditorVO(collIdf, true);
		VOs.add(VO);
		
		dbNew.setOpenEditors(VOs);
	}

}
