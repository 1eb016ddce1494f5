/*
 * Moves a list of schema objects into a target schema as one undoable command, and remembers each
 * object's previous schema so undo can move it back. Execute sends every object through
 * transferObj with database notification switched off, then makes one updateDb call at the end.
 * Undo sends each object back to the schema recorded for it in oldSchemas_. The target schema also
 * supplies the database and its notification manager.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.element.ISchemaObj;
import com.seltatro.dbwrench.notification.NotifyMgr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;

public class ChangeSchema extends Command {

	private Database db_;

	private NotifyMgr notifyMgr_;

	private Schema newSchema_;

	/**
	 * These are the objects to move. Any entry that is not an ISchemaObj is skipped by transferObj
	 * and gets no recorded schema.
	 */
	private List idfs_;

	private String cmdName_;

	//undo info/extras

	private Map oldSchemas_ = new HashMap();

	/** ctor */

	public ChangeSchema(Schema newSchema, List idfs) {
		
		newSchema_ = newSchema;
		db_ = newSchema_.getDb();
		notifyMgr_ = db_.getNotifyMgr();
		idfs_ = idfs;
		
		buildObject();
	}

	//SET methods

	private void setOldSchemas(Map oldSchemas) {
		oldSchemas_ = oldSchemas;
	}
	//--

	/** setup object properties */

	private void buildObject() {

		cmdName_ = "Change Schema";
		setProps();
	}

	//COMMAND support

	protected void execute() {
	
		// Notification stays off while the objects are moved. It is switched back on before a
		// single updateDb call covers the whole batch.
		notifyMgr_.setDbEnabled(false);

		//change schema for each object
		Iterator it = idfs_.iterator();
		while(it.hasNext()) {
			Identifiable idf = (Identifiable) it.next();
			
			transferObj(idf, newSchema_);
		}

		notifyMgr_.setDbEnabled(true);
		notifyMgr_.updateDb();
	}

	protected void undo() {

		Iterator it = idfs_.iterator();
		while(it.hasNext()) {
			Identifiable idf = (Identifiable) it.next();
			// An entry that is not an ISchemaObj has no recorded schema, so get returns null. That
			// does no harm, because transferObj returns before it uses the target.
			Schema previousSch = (Schema) oldSchemas_.get(idf);
			transferObj(idf, previousSch);
		}
	}
	
	private void transferObj(Identifiable idf, Schema toSchema) {
		
		if (! (idf instanceof ISchemaObj)) {
			return;
		}
		
		ISchemaObj schObj = (ISchemaObj) idf;
		
		Schema fromSchema = schObj.getSchema();
		
		// The origin is recorded on execute and redo but not during undo. That way undo never
		// overwrites the schema an object has to return to.
		if (getState() != getStateUndo()) {

			oldSchemas_.put(idf, fromSchema);
		}
		
		boolean isTbl = (idf instanceof Table);
		// The rename-in-progress flag is set only around a table's removal and is cleared right
		// after it.
		if (isTbl) {
			fromSchema.setTableRenameInProgress(true);
		}
		fromSchema.remove(idf.getMapName(), idf.getName());
		if (isTbl) {
			fromSchema.setTableRenameInProgress(false);
		}
		fromSchema.notifyObservers(new UpdateChain());
		
		toSchema.add(idf);
	}

	public Command duplicate() {
	
		// The copy gets this command's oldSchemas_ map object, so the origins recorded here stay
		// available to it.
		ChangeSchema cmdNew = new ChangeSchema(newSchema_, idfs_);
		cmdNew.setOldSchemas(oldSchemas_);
		cloneCommon(cmdNew);
		return cmdNew;
	}

	protected void setProps() {

		String display = this.getDoPrefix() + cmdName_;

		putValue(AbstractAction.NAME, display);
		putValue(AbstractAction.SHORT_DESCRIPTION, display);
		putValue(AbstractAction.LONG_DESCRIPTION, display);
	}
	//--
}
