package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchnb.tree.node.ColumnNbNode;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/** Children of a table's column folder.
 * The sub-nodes (children) are {@link ColumnNbNode}s.
 */
public class ColumnsChildren extends Children.Keys<Column> implements IObserver {
	/** Construct the subclass. Add self as an observer to the table. Populate the keys.
	 *  @param table - Table which contains the columns to be represented */
	public ColumnsChildren(Table table) {
		// The observer is registered before the first refreshKeys, so the key list is populated
		// immediately and then follows every table update.
		table_ = table;
		table_.addObserver(this);
		refreshKeys();
	}

	// determine the column keys from the table and initialise them as array list properties of this class
	private void refreshKeys() {
		String cls = Column.getClassName();
		// The columns are copied into a new list before setKeys, so the keys stay fixed until the
		// next update.
		List<Column> columns = new ArrayList<>(table_.values(cls));
		setKeys(columns);
	}

	@Override
	protected Node[] createNodes(Column key) {
		return new Node[] { new ColumnNbNode(table_, key) };
	}

	@Override
	public void update(UpdateChain chain) {
		refreshKeys();
	}

	// the table object that contains the column members, used for referencing
	private Table table_;
}
