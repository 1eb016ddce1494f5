package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchnb.tree.node.ForeignKeyNbNode;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/** Children of a table's foreign key folder.
 * The sub-nodes (children) are {@link ForeignKeyNbNode}s.
 */
@SuppressWarnings("unchecked")
public class ForeignKeysChildren extends Children.Keys<ForeignKey> implements IObserver {
	/** Construct the subclass. Add self as an observer to the table. Populate the keys.
	 *  @param table - Table which contains the foreign keys to be represented */
	public ForeignKeysChildren(Table table) {
		// The observer is added before the first load, so later table changes re-run refreshKeys
		// and replace all foreign key keys.
		table_ = table;
		table_.addObserver(this);
		refreshKeys();
	}

	// determine the foreign key keys from the table and initialise them as array list properties of this class
	private void refreshKeys() {
		String cls = ForeignKey.getClassName();
		// The values are copied into a new list; the key set is a snapshot of the table at refresh
		// time.
		List<ForeignKey> foreignKeys = new ArrayList<>(table_.values(cls));
		setKeys(foreignKeys);
	}

	@Override
	protected Node[] createNodes(ForeignKey key) {
		return new Node[] { new ForeignKeyNbNode(key) };
	}

	@Override
	public void update(UpdateChain chain) {
		refreshKeys();
	}

	// the table object that contains the foreign keys, used for referencing
	private Table table_;
}
