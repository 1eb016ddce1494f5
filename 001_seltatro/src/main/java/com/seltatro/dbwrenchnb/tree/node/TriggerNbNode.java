/*
 * Shows a trigger of a table as a leaf node. Double-clicking opens a TriggerEditPanel through
 * ShowEditor, and the context menu offers that editor and removal from the table. The label is set
 * from the trigger name once, because the node does not observe the trigger.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrenchgui.panel.TriggerEditPanel;
import com.seltatro.dbwrenchnb.action.edit.ShowEditor;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

public class TriggerNbNode extends AbstractNode
{
	private Trigger trigger_;
	private Table table_;
	
	public TriggerNbNode(Table table, Trigger trigger)
	{
		super(Children.LEAF, Lookups.singleton(new CollectorIdf(table, trigger)));
		this.trigger_ = trigger;
		this.table_ = table;
		this.setDisplayName(trigger.getName());
		this.setIconBaseWithExtension("com/seltatro/coregui/images/TriggerEc16.gif");
	}

	@Override
	public Action[] getActions(boolean popup)
	{
		return new Action[]{this.getEditCmd(), this.getRemoveCmd()};
	}
	
	@Override
	public Action getPreferredAction()
	{
		return this.getEditCmd();
	}
	
	/**
	 * A new TriggerEditPanel is built for each request and is passed both the trigger and its
	 * table. ShowEditor gets null as its second argument.
	 */
	private Action getEditCmd()
	{
		TriggerEditPanel dataEditor = new TriggerEditPanel(trigger_, table_);
		return new ShowEditor(dataEditor, null);
	}
	
	/**
	 * The trigger is removed from the table's collection by its class name and its name at call
	 * time.
	 */
	private Command getRemoveCmd()
	{
		Table table = this.table_;
		Trigger trigger = this.trigger_;
		return new PromptCollectionRemove(table, Trigger.getClassName(), this.trigger_.getName());
	}
}
