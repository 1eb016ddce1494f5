package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrenchnb.tree.node.SequenceNbNode;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/** Children of a schema's sequence folder.
 * The sub-nodes (children) are {@link SequenceNbNode}s.
 */
public class SequencesChildren extends Children.Keys<Sequence> implements IObserver {
	/** Construct the subclass. Add self as an observer to the schema. Populate the keys.
	 *  @param schema - Schema which contains the sequences to be represented */
	public SequencesChildren(Schema schema) {
		// Registers with the schema, then loads keys. Each schema update re-reads the sequences.
		schema_ = schema;
		schema_.addObserver(this);
		refreshKeys();
	}

	private void refreshKeys() {
		ArrayList<Sequence> sequences = new ArrayList<>();
		// The current sequences are copied into a fresh list, and that list replaces the keys.
		sequences.addAll(schema_.values(Sequence.getClassName()));
		setKeys(sequences);
	}

	@Override
	protected Node[] createNodes(Sequence key) {
		return new Node[] { new SequenceNbNode(schema_, key) };
	}

	@Override
	public void update(UpdateChain chain) {
		refreshKeys();
	}

	// the schema object that contains the sequences, used for referencing
	private Schema schema_;
}
