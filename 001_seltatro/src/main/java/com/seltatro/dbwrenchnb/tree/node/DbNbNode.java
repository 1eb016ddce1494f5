/*
 * Shows a database as the root-level tree node whose label is the database name. The node observes
 * the database to keep the label current, and it offers a rename action.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrenchnb.action.db.RenameDb;
import com.seltatro.dbwrenchnb.tree.children.DbChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class DbNbNode extends AbstractNode implements IObserver {
	private Database db_;
	public DbNbNode(Database db) {
		// The lookup holds the database itself rather than a collector wrapper.
		super(new DbChildren(db), Lookups.singleton(db));
		this.setDb(db);
		this.setIconBaseWithExtension("com/seltatro/coregui/images/DbEc16.gif");
	}
	
	/**
	 * The constructor depends on this method to register the observer and set the first label.
	 * Each call registers this node on the given database.
	 */
	public void setDb(Database db){
		this.db_ = db;
		db_.addObserver(this);
		this.updateDisplayName();
	}
	
	private void updateDisplayName(){
		this.setDisplayName(db_.getName());
	}
	
	@Override
	public Action[] getActions(boolean arg) {
		// A fresh RenameDb action is built on every menu request.
		return new Action[]{new RenameDb(db_)};
	}

	
	public void update(UpdateChain chain) {
		this.updateDisplayName();
	}


}
