package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchnb.tree.node.CustomTypeNbNode;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/** Children of a schema's custom type folder.
 * The sub-nodes (children) are {@link CustomTypeNbNode}s.
 */
public class CustomTypesChildren extends Children.Keys<CustomType> implements IObserver {
	/** Construct the subclass. Add self as an observer to the schema. Populate the keys.
	 *  @param schema - Schema which contains the custom types to be represented */
	public CustomTypesChildren(Schema schema) {
		// Registers as an observer before loading the keys. Every schema update therefore re-reads
		// the full custom type list.
		schema_ = schema;
		schema_.addObserver(this);
		refreshKeys();
	}

	// determine the custom type keys from the schema and initialise them as array list properties of this class
	private void refreshKeys() {
		ArrayList<CustomType> customTypes = new ArrayList<>();
		// The keys are a snapshot copy taken at this refresh; an empty schema gives an empty
		// folder.
		customTypes.addAll(schema_.values(CustomType.getClassName()));
		setKeys(customTypes);
	}

	@Override
	protected Node[] createNodes(CustomType key) {
		return new Node[] { new CustomTypeNbNode(schema_, key) };
	}

	@Override
	public void update(UpdateChain chain) {
		refreshKeys();
	}

	// the schema object that contains the custom types, used for referencing
	private Schema schema_;
}
