/*
 * Supplies the children of a schema's table list in a NetBeans node tree: the schema's tables
 * become the keys, each key yields one TableNbNode, and any notification from the schema reloads
 * all keys.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchnb.tree.node.TableNbNode;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class TablesChildren extends Children.Keys<Table> implements IObserver{
	private Schema schema_;
	
	public TablesChildren(Schema schema){
		schema_ = schema;
		schema_.addObserver(this);
		
		refreshKeys();
	}
	
	@Override
	protected Node[] createNodes(Table key){
		return new Node[] {new TableNbNode(schema_, key)};
	}
	
	private void refreshKeys(){
		// The table collection is copied into a new list, so setKeys receives a snapshot taken at
		// this moment.
		ArrayList<Table> tables = new ArrayList(schema_.values(Table.getClassName()));
		this.setKeys(tables);
	}

	@Override
	public void update(UpdateChain chain) {
		refreshKeys();
	}
}
