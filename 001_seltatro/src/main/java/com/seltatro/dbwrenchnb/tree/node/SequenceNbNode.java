/*
 * Shows a sequence of a schema as a leaf node. Double-clicking opens a PromptCollectionUpdate over
 * a SequenceEditPanel. The context menu lists edit, removal and a prompt that moves the sequence
 * to another schema of the same database, in that order. The node does not observe the sequence,
 * so its label stays as it was when the node was built.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrenchgui.command.PromptChangeSchema;
import com.seltatro.dbwrenchgui.panel.SequenceEditPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

public class SequenceNbNode extends AbstractNode
{
	private Sequence sequence_;
	private Schema schema_;
	
	public SequenceNbNode(Schema schema, Sequence sequence)
	{
		super(Children.LEAF, Lookups.singleton(new CollectorIdf(schema, sequence)));
		this.sequence_ = sequence;
		this.schema_ = schema;
		this.setDisplayName(sequence.getName());
		this.setIconBaseWithExtension("com/seltatro/coregui/images/sequence16.gif");
	}

	@Override
	public Action[] getActions(boolean popup)
	{
		return new Action[]{this.getEditCmd(), this.getRemoveCmd(), this.getChangeSchemaCmd()};
	}
	
	@Override
	public Action getPreferredAction()
	{
		return this.getEditCmd();
	}
	
	/**
	 * A new SequenceEditPanel is built on each call. The prompt updates the sequence inside the
	 * schema's collection, with the schema as the owner.
	 */
	private Command getEditCmd()
	{
		DataEditor dataEditor = new SequenceEditPanel(sequence_);
		return new PromptCollectionUpdate(schema_, sequence_, dataEditor);
	}
	
	/**
	 * The sequence is identified within the schema by its class name and its name at the time of
	 * the call.
	 */
	private Command getRemoveCmd()
	{
		Schema schema = this.schema_;
		Sequence sequence = this.sequence_;
		return new PromptCollectionRemove(schema, Sequence.getClassName(), this.sequence_.getName());
	}
	
	/**
	 * The single sequence goes into a one-element list because PromptChangeSchema takes a list.
	 * The database comes from the owning schema.
	 */
	private Action getChangeSchemaCmd()
	{
		List items = new ArrayList<>();
		items.add(sequence_);
		return new PromptChangeSchema(schema_.getDb(), items);
	}
}
