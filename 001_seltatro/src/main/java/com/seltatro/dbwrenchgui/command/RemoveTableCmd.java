/*
 * An undoable command that deletes a table from its schema, along with every foreign key whose
 * parent is that table and the table's glyph in each diagram of the database. The table is chosen
 * by dot notation through setIdfDotNote, which also caches its schema; if no table is set, execute
 * logs an error and returns. Execute records the removed glyphs and foreign keys in fields, and
 * undo reads them back to rebuild what was removed. The confirmation prompt can be skipped with
 * setShowWarning(false), for example when the command runs as part of an automated sync.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.idf.ISpecificIdfRemoveCmd;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.LogUtil;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

public class RemoveTableCmd extends Command
	implements ISpecificIdfRemoveCmd {
	private Database db_;
	private Table table_;
	private Schema schema_;
	private String cmdName_;
	/**
	 * Maps each diagram name to the DbTableGlyph removed from it; execute fills it and undo walks
	 * it to put each glyph back.
	 */
	private Map removedDiagramGlyphsMap_=null;
	/**
	 * Foreign keys whose parent table is table_; execute removes them from their child tables and
	 * undo adds them back.
	 */
	private List removedFks_=null;
	private boolean showWarning_=true;

public RemoveTableCmd(Database db) {
	db_=db;
}

/**
 * Used only by duplicate, so the copy shares the glyphs and foreign keys already recorded and can
 * undo the same removal.
 */
private RemoveTableCmd(Database db, Table table, 
		Map removedDiagramGlyphsMap, List removedFks,
		boolean showWarning) {
	this(db);

	table_=table;
	schema_=table_.getSchema();
	removedDiagramGlyphsMap_=removedDiagramGlyphsMap;
	removedFks_=removedFks;
	setShowWarning(showWarning);
	buildObject();
}

public void setIdfDotNote(String dotNote) {
	// Resolves the table from its dot notation and caches its schema, which execute removes the
	// table from and undo adds it to.
	table_=db_.getTableFromDotNote(dotNote);
	schema_=table_.getSchema();
	buildObject();
}

public String getIdfName() {
	if(table_!=null) {
		return table_.getName();
	} else {
		return "RemoveTableCmd.err: IdfName is not set.";
	}
}

public void setShowWarning(boolean show) {
	showWarning_=show;
}

public boolean getShowWarning() {
	return showWarning_;
}

private void buildObject() {
	cmdName_="Remove Table";
	setProps();
}

@Override
public Command duplicate() {
	Command cmdNew=new RemoveTableCmd(db_, table_, 
		removedDiagramGlyphsMap_, removedFks_,
		getShowWarning());
	cloneCommon(cmdNew);
	return cmdNew;
}

@Override
protected void execute() {
	if(table_==null) {
		LogUtil.logErr("RemoveTableCmd.err: idfName "
			+"not set.");
		return;
	}

	/* Building message to show user. */
	boolean yesHit=true;	
	// If the prompt is shown and the user answers no, nothing is removed and the recorded fields
	// keep their previous values.
	if(getShowWarning()) {
		yesHit=GuiMessageHelper.showYesNoMsg(null, 
			"Confirm - Remove Table",
			"Removing a table will remove related foreign "
			+"keys and diagram table glyphs. "
			+"Continue?");
	}
	if(!yesHit) {
		return;
	}

	String tableNm=table_.getName();
	String tblDotNote=table_.getDotNote();

	/* Removing table glyph based on dot note from all diagrams 
	 * in database object.
	 */
	removedDiagramGlyphsMap_=new HashMap();
	for(Iterator it=db_.getDiagrams().iterator(); 
		it.hasNext(); ) {
		Diagram diagram=(Diagram) it.next();
		List glyphNames=diagram.getGlyphNames();
		// Glyphs are keyed by the table's dot note, so this finds the table's glyph in each
		// diagram that shows it.
		if(glyphNames.contains(tblDotNote)) {
			DbTableGlyph glyph=(DbTableGlyph) 
				diagram.getGlyph(tblDotNote);
			removedDiagramGlyphsMap_.put(diagram.getName(),
				glyph);
			diagram.removeGlyph(tblDotNote);
		}
	}

	/* Build list of foreign keys that use this table as a parent
	 * table. Process for removal occurs after the full list is built.
	 */
	removedFks_=new ArrayList();
	for(Iterator it=db_.getFkUtil().getAllFks().iterator(); 
		it.hasNext(); ) {
			ForeignKey fk=(ForeignKey) it.next();
					String parDotNote=fk.getParTbl().getDotNote();
			// Dot notes are compared ignoring case, so a foreign key whose parent's dot note
			// differs from the table's only in case still matches.
			if(parDotNote.equalsIgnoreCase(tblDotNote)) {
				removedFks_.add(fk);
			}
	}

	/* Remove fks using this table as a parent table using the 
	 * list of fks that that was built above.
	 */
	for(Iterator it=removedFks_.iterator(); it.hasNext(); ) {
		ForeignKey fk=(ForeignKey) it.next();
		Table chdTbl=fk.getChdTbl();
		// A foreign key belongs to its child table, so it is removed there by its class name and
		// key name.
		chdTbl.remove(ForeignKey.getClassName(), fk.getName());
	}

	/* Remove table. */
	try {
		// A failure here is only logged, and by this point the glyphs and foreign keys have
		// already been removed.
		schema_.remove(Table.getClassName(), tableNm);
	} catch (Exception e) {
		LogUtil.logErr("RemoveTableCmd.err: "+e.getMessage());
	}
}

@Override
protected void setProps() {
	String display=getDoPrefix()+cmdName_;
	putValue(Action.NAME, display);
	putValue(Action.SHORT_DESCRIPTION, display);
	putValue(Action.LONG_DESCRIPTION, display);
	putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
}

@Override
protected void undo() {
	// Restores in the reverse order of execute: first the table, then the foreign keys, then the
	// glyphs.
	schema_.add(table_);
	for(Iterator it=removedFks_.iterator(); it.hasNext(); ) {
		ForeignKey fk=(ForeignKey) it.next();
		Table chdTbl=fk.getChdTbl();
		chdTbl.add(fk);
	}

	for(Iterator it=removedDiagramGlyphsMap_.keySet().iterator();
		it.hasNext(); ) {
		String diagramNm=(String) it.next();
		// Each glyph goes back to the diagram found by the name recorded at execute time.
		Diagram diagram=db_.getDiagram(diagramNm);
		DbTableGlyph glyph=(DbTableGlyph)
			removedDiagramGlyphsMap_.get(diagramNm);
		diagram.addGlyph(glyph);
	}	
}
}
