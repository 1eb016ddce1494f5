/*
 * Supplies the unique-constraint children of a table in a NetBeans node tree: the table's
 * UniqueConstraint objects are the keys, each becomes one UniqueConstraintNbNode, and every table
 * notification reloads the keys.
 */
package com.seltatro.dbwrenchnb.tree.children.table;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.dbwrenchnb.tree.node.table.UniqueConstraintNbNode;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class UniqueConstraintsChildren extends Children.Keys<UniqueConstraint> implements IObserver{
	private Table table_;
	
	public UniqueConstraintsChildren(Table table){
		table_ = table;
		table_.addObserver(this);
		
		refreshKeys();
	}
	
	private void refreshKeys(){
		ArrayList<UniqueConstraint> constraints = new ArrayList(table_.values(UniqueConstraint.getClassName()));
		this.setKeys(constraints);
	}
	
	@Override
	protected Node[] createNodes(UniqueConstraint key){
		// Unlike the sibling children classes, the node is built from the constraint alone,
		// without the owning table.
		return new Node[] {new UniqueConstraintNbNode(key)};
	}
	
	@Override
	public void update(UpdateChain chain) {
		refreshKeys();
	}
}
