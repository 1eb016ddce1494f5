package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchnb.tree.node.IndexNbNode;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/** Children of a table's index folder.
 * The sub-nodes (children) are {@link IndexNbNode}s.
 */
public class IndexesChildren extends Children.Keys<Index> implements IObserver {
	/** Construct the subclass. Add self as an observer to the table. Populate the keys.
	 *  @param table - Table which contains the indexes to be represented */
	public IndexesChildren(Table table) {
		// Registers with the table, then loads keys, so the folder is filled from creation and
		// refreshed on every table update.
		table_ = table;
		table_.addObserver(this);
		refreshKeys();
	}

	// determine the index keys from the table and initialise them as array list properties of this class
	private void refreshKeys() {
		ArrayList<Index> indexes = new ArrayList<>();
		// Each refresh copies the table's current indexes into a new list and replaces all keys.
		indexes.addAll(table_.values(Index.getClassName()));
		setKeys(indexes);
	}

	@Override
	protected Node[] createNodes(Index key) {
		return new Node[] { new IndexNbNode(table_, key) };
	}

	@Override
	public void update(UpdateChain chain) {
		refreshKeys();
	}

	// the table object that contains the indexes, used for referencing
	private Table table_;
}
