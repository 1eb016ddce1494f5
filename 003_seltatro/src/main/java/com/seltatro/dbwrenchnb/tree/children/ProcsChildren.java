package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchnb.tree.node.ProcNbNode;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/** Children of a schema's procedure folder.
 * The sub-nodes (children) are {@link ProcNbNode}s.
 */
@SuppressWarnings("unchecked")
public class ProcsChildren extends Children.Keys<Proc> implements IObserver {
	/** Construct the subclass. Add self as an observer to the schema. Populate the keys.
	 *  @param schema - Schema which contains the procedures to be represented */
	public ProcsChildren(Schema schema) {
		// Registers with the schema before the first load. Every schema update replaces the
		// procedure keys with the current set.
		schema_ = schema;
		schema_.addObserver(this);
		refreshKeys();
	}

	private void refreshKeys() {
		ArrayList<Proc> procs = new ArrayList<>();
		// The schema's procedures are copied into a fresh list; an empty schema yields no child
		// nodes.
		procs.addAll(schema_.values(Proc.getClassName()));
		setKeys(procs);
	}

	@Override
	protected Node[] createNodes(Proc key) {
		return new Node[] { new ProcNbNode(schema_, key) };
	}

	@Override
	public void update(UpdateChain chain) {
		refreshKeys();
	}

	// the schema object that contains the procedures, used for referencing
	private Schema schema_;
}
