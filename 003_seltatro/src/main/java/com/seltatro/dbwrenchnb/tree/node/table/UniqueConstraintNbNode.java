/*
 * Builds the tree leaf for one table's unique constraint and its two actions. Edit opens the
 * constraint in an editor panel inside an update prompt. Remove sends a removal prompt to the
 * table. Edit is also the preferred action. getActions builds new command objects on every call,
 * so no command is kept between menus.
 */
package com.seltatro.dbwrenchnb.tree.node.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.dbwrenchgui.panel.subpanel.table.UniqueConstraintPanel;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

/**
 * Tree leaf for one unique constraint of a table, labelled with its name and columns; its lookup
 * carries the table and constraint pair.
 */
public class UniqueConstraintNbNode extends AbstractNode
{
	private Table table_;
	private UniqueConstraint constraint_;

	public UniqueConstraintNbNode(UniqueConstraint constraint)
	{
		// The table always comes from the constraint itself, so the constraint must already belong
		// to a table when the node is made.
		super(Children.LEAF, Lookups.singleton(new CollectorIdf(constraint.getTable(), constraint)));
		this.table_ = constraint.getTable();
		this.constraint_ = constraint;
		this.setDisplayName(constraint.getName() + " (" + constraint.getColumnsCsv() + ")");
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
	 * Each call builds a new editor panel bound to this table and constraint. The update prompt
	 * shows that panel and applies its edits to the constraint in the table.
	 */
	private Command getEditCmd()
	{
		DataEditor dataEditor = new UniqueConstraintPanel(table_, constraint_);
		return new PromptCollectionUpdate(table_, constraint_, dataEditor);
	}

	private Command getRemoveCmd()
	{
		// The constraint is passed to the prompt by its class name and name, not as an object.
		return new PromptCollectionRemove(table_, UniqueConstraint.getClassName(), this.constraint_.getName());
	}
}
