/*
 * Shows one index of a table as a leaf node in the NetBeans tree. Double-clicking it opens an edit
 * prompt, and its context menu offers that prompt and removal. Its lookup holds a CollectorIdf
 * that pairs the owning table with the index. The label is set from the index name once, at
 * construction; nothing in this class refreshes it.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.panel.IndexEditPanel;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

public class IndexNbNode extends AbstractNode
{
	private Table table_;
	private Index index_;
	
	public IndexNbNode(Table table, Index index)
	{
		// LEAF gives the node no children and no expand handle. Lookups.singleton makes the
		// table/index pair the only object that the node's lookup exposes.
		super(Children.LEAF, Lookups.singleton(new CollectorIdf(table, index)));
		this.table_ = table;
		this.index_ = index;
		this.setDisplayName(index.getName());
		this.setIconBaseWithExtension("com/seltatro/coregui/images/IndexEc14.gif");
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
	 * A new IndexEditPanel is built on each call, so the menu entry and the double-click action
	 * each get their own editor.
	 */
	private Command getEditCmd()
	{
		DataEditor dataEditor = new IndexEditPanel(index_, table_);
		return new PromptCollectionUpdate(table_, index_, dataEditor);
	}
	
	/**
	 * The index is identified within the table by its class name and its name as read at the time
	 * of the call.
	 */
	private Command getRemoveCmd()
	{
		Table table = this.table_;
		Index index = this.index_;
		return new PromptCollectionRemove(table, Index.getClassName(), this.index_.getName());
	}
}
