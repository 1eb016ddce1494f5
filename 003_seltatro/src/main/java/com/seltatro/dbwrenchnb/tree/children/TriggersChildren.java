/*
 * Supplies the trigger children of one table in a NetBeans node tree: the table's triggers are the
 * keys, each becomes a single TriggerNbNode bound to that table, and every notification the table
 * sends reloads the whole key set.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrenchnb.tree.node.TriggerNbNode;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class TriggersChildren extends Children.Keys<Trigger> implements IObserver{
	private Table table_;
	
	public TriggersChildren(Table table){
		table_ = table;
		table_.addObserver(this);
		
		refreshKeys();
	}
	
	private void refreshKeys(){
		String cls = Trigger.getClassName();
		List<Trigger> triggers = new ArrayList(table_.values(cls));
		this.setKeys(triggers);
	}
	
	@Override
	protected Node[] createNodes(Trigger key){
		return new Node[] {new TriggerNbNode(table_, key)};
	}

	@Override
	public void update(UpdateChain chain) {
		// The chain is not examined, so any change reported by the table, not only trigger
		// changes, rebuilds the keys.
		refreshKeys();
	}
}
