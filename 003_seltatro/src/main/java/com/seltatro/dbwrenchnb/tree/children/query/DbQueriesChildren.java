/*
 * Supplies the query children of a database in a NetBeans node tree: the database's DbQuery
 * objects are the keys, each becomes one DbQueryNbNode, and every database notification reloads
 * the key list.
 */
package com.seltatro.dbwrenchnb.tree.children.query;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchnb.tree.node.query.DbQueryNbNode;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public final class DbQueriesChildren extends Children.Keys<DbQuery> implements IObserver{
	private Database db;
	
	public DbQueriesChildren(Database db){
		this.db = db;
		this.db.addObserver(this);
		
		refreshKeys();
	}
	
	private void refreshKeys(){
		// Copying into a new list hands setKeys a snapshot, so later changes to the database's
		// collection show in the tree only after the next update.
		ArrayList<DbQuery> queries = new ArrayList(db.values(DbQuery.getClassName()));
		this.setKeys(queries);
	}
	
	@Override
	protected Node[] createNodes(DbQuery key){
		return new Node[] {new DbQueryNbNode(db, key)};
	}
	
	@Override
	public void update(UpdateChain chain) {
		refreshKeys();
	}
}
