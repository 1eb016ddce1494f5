/*
 * Shows a view of a schema as a leaf node. Double-clicking opens a ViewEditPanel through
 * ShowEditor. The context menu lists edit, removal from the schema and a prompt that moves the
 * view to another schema of the same database. The node does not observe the view, so its label
 * stays as it was at construction.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrenchgui.command.PromptChangeSchema;
import com.seltatro.dbwrenchgui.panel.ViewEditPanel;
import com.seltatro.dbwrenchnb.action.edit.ShowEditor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

public class ViewNbNode extends AbstractNode
{
	private View view_;
	private Schema schema_;
	
	public ViewNbNode(Schema schema, View view)
	{
		super(Children.LEAF, Lookups.singleton(new CollectorIdf(schema, view)));
		this.view_ = view;
		this.schema_ = schema;
		this.setDisplayName(view.getName());
		this.setIconBaseWithExtension("com/seltatro/coregui/images/ViewEc16.gif");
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
	 * The panel receives only the view, not the schema. A new panel is created each time the menu
	 * or the double-click action is requested.
	 */
	private Action getEditCmd()
	{
		ViewEditPanel editPanel = new ViewEditPanel(view_);
		return new ShowEditor(editPanel, null);
	}
	
	/**
	 * The view is identified within the schema by its class name and its current name.
	 */
	private Command getRemoveCmd()
	{
		Schema schema = this.schema_;
		View view = this.view_;
		return new PromptCollectionRemove(schema, View.getClassName(), this.view_.getName());
	}
	
	/**
	 * PromptChangeSchema takes a list, so the single view is wrapped in a one-element list. The
	 * database comes from the owning schema.
	 */
	private Action getChangeSchemaCmd()
	{
		List items = new ArrayList<>();
		items.add(view_);
		return new PromptChangeSchema(schema_.getDb(), items);
	}
}
