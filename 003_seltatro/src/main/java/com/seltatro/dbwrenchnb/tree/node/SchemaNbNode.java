/*
 * Shows a Schema as a node whose children come from SchemaChildren and whose lookup pairs the
 * schema's database with the schema. It observes the schema to keep the label in step with the
 * schema's name. Its menu offers edit, which is also the default action, and remove.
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

public class SchemaNbNode extends AbstractNode implements IObserver{
	
	public SchemaNbNode(Schema schema)
	{
		super(new SchemaChildren(schema), Lookups.singleton(new CollectorIdf(schema.getDb(), schema)));
		this.schema_ = schema;
		// The database is read once here. The edit and remove commands built later both use this
		// cached value.
		this.db_ = this.schema_.getDb();
		this.schema_.addObserver(this);
		this.setDisplayName(schema.getName());
		this.setIconBaseWithExtension("com/seltatro/coregui/images/schema3.gif");
	}
	
	public Action[] getActions(boolean popup)
	{
		return new Action[]{this.getEditCmd(), this.getRemoveCmd()};
	}
	
	public Action getPreferredAction()
	{
		return this.getEditCmd();
	}
	
	private Command getEditCmd()
	{
		DataEditor dataEditor = new SchemaEditPanel(this.schema_);
		return new PromptCollectionUpdate(this.db_, this.schema_, dataEditor);
	}
	
	private Command getRemoveCmd()
	{
		RemoveSchCmd removeCmd = new RemoveSchCmd(this.db_);
		// RemoveSchCmd identifies the schema by its name. It is attached to the command chain from
		// CommandChainMgr before being returned.
		removeCmd.setIdfDotNote(this.schema_.getName());
		removeCmd.setCommandChain(CommandChainMgr.getInstance().getCommandChain());
		return removeCmd;
	}
	@Override
	public void update(UpdateChain chain)
	{
		this.setDisplayName(this.schema_.getName());
	}
	
	private Schema schema_;
	private Database db_;
	
}
