/*
 * Shows a stored procedure of a schema as a leaf node. Double-clicking opens a ProcEditPanel
 * through ShowEditor. The context menu adds removal from the schema and a prompt that moves the
 * procedure to another schema of the schema's database. The label is fixed at construction because
 * the node does not observe the procedure.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchgui.command.PromptChangeSchema;
import com.seltatro.dbwrenchgui.panel.ProcEditPanel;
import com.seltatro.dbwrenchnb.action.edit.ShowEditor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

public class ProcNbNode extends AbstractNode
{
	private Proc proc_;
	private Schema schema_;
	
	public ProcNbNode(Schema schema, Proc proc)
	{
		super(Children.LEAF, Lookups.singleton(new CollectorIdf(schema, proc)));
		this.proc_ = proc;
		this.schema_ = schema;
		this.setDisplayName(proc.getName());
		this.setIconBaseWithExtension("com/seltatro/coregui/images/ProcEc16.gif");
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
	 * Unlike the table-level nodes that use PromptCollectionUpdate, the editor here is shown
	 * through ShowEditor with a null second argument, and the method returns a plain Action.
	 */
	private Action getEditCmd()
	{
		ProcEditPanel editPanel = new ProcEditPanel(proc_);
		return new ShowEditor(editPanel, null);
	}
	
	/**
	 * The procedure is removed from the schema by its class name and its name at call time.
	 */
	private Command getRemoveCmd()
	{
		Schema schema = this.schema_;
		Proc proc = this.proc_;
		return new PromptCollectionRemove(schema, Proc.getClassName(), this.proc_.getName());
	}
	
	/**
	 * PromptChangeSchema takes a list, so the single procedure is wrapped in a one-element list.
	 * The database comes from the schema the node was created with.
	 */
	private Action getChangeSchemaCmd()
	{
		List items = new ArrayList<>();
		items.add(proc_);
		return new PromptChangeSchema(schema_.getDb(), items);
	}
}
