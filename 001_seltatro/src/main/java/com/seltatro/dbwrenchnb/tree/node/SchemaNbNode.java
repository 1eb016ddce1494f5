/*
 * Shows one schema of a database as an expandable node whose children come from SchemaChildren.
 * The node observes the schema and relabels itself with the schema name on each update. The
 * context menu holds only a remove command. The edit prompt, which runs against the database's
 * collection, is reachable only as the double-click action.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchgui.command.RemoveSchCmd;
import com.seltatro.dbwrenchgui.panel.SchemaEditPanel;
import com.seltatro.dbwrenchnb.tree.children.SchemaChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class SchemaNbNode extends AbstractNode implements IObserver
{
	private Schema schema_;
	private Database db_;

	public SchemaNbNode(Schema schema)
	{
		// The lookup pairs the database from schema.getDb() with the schema. db_ below is read
		// through the same call.
		super(new SchemaChildren(schema), Lookups.singleton(new CollectorIdf(schema.getDb(), schema)));
		this.schema_ = schema;
		this.db_ = schema_.getDb();
		// Registering here makes update keep the label in step with later renames.
		schema_.addObserver(this);
		this.setDisplayName(schema.getName());
		this.setIconBaseWithExtension("com/seltatro/coregui/images/schema3.gif");		
	}

	@Override
	public Action[] getActions(boolean popup)
	{
		return new Action[]{this.getRemoveCmd()};
	}
	
	@Override
	public Action getPreferredAction()
	{
		return this.getEditCmd();
	}
	
	private Command getEditCmd()
	{
		DataEditor dataEditor = new SchemaEditPanel(schema_);
		return new PromptCollectionUpdate(db_, schema_, dataEditor);
	}
	
	/**
	 * Removal uses RemoveSchCmd on the database rather than a collection prompt. The schema is
	 * passed by name as its dot note, and the command is attached to the shared chain from the
	 * CommandChainMgr singleton.
	 */
	private Command getRemoveCmd()
	{
		RemoveSchCmd removeCmd = new RemoveSchCmd(db_);
		removeCmd.setIdfDotNote(schema_.getName());
		removeCmd.setCommandChain(CommandChainMgr.getInstance().getCommandChain());
		return removeCmd;
	}

	/**
	 * The chain is ignored; the label is re-read from the schema name.
	 */
	@Override
	public void update(UpdateChain chain)
	{
		this.setDisplayName(schema_.getName());
	}
}
