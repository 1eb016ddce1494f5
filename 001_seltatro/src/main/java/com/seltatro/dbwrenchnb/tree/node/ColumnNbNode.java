/*
 * Shows one column of a table as a leaf node offering edit and remove commands. Editing is also
 * the double-click action.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.panel.ColumnEditPanel;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

public class ColumnNbNode extends AbstractNode {
	private Column column_;
	private Table table_;
	public ColumnNbNode(Table table, Column column) {
		// The lookup holds a CollectorIdf of the table and column, identifying the column within
		// its owning table.
		super(Children.LEAF, Lookups.singleton(new CollectorIdf(table, column)));
		column_ = column;
		table_ = table;
		// The name is read once here, and the node does not observe the column, so a later rename
		// does not change this label.
		this.setDisplayName(column.getName());
		this.setIconBaseWithExtension("com/seltatro/coregui/images/ColumnEc14.gif");
	}
	
	@Override
	  public Action[] getActions(boolean arg) {
	    return new Action[] { this.getEditCmd(), this.getRemoveCmd()};
	  }
	
	@Override
	 public Action getPreferredAction() {
	   return this.getEditCmd();
	 }
	
	/**
	 * Each call builds a new ColumnEditPanel and a new prompt, so the editor always starts from
	 * the column's state at that moment.
	 */
	private Command getEditCmd(){
		final DataEditor dataEditor = new ColumnEditPanel(column_, table_);
		return new PromptCollectionUpdate(table_, column_, dataEditor);
	}
	
	private Command getRemoveCmd(){
		// Removal names the column by class name and current name within its table.
		return new PromptCollectionRemove(table_, Column.getClassName(), column_.getName());
	}
	
	
	
}
