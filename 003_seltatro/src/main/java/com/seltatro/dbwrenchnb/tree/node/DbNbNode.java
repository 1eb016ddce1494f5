/*
 * Shows a Database as a tree node whose children come from DbChildren and whose lookup holds the
 * database itself. The node observes the database so that each update refreshes its label from the
 * database name. Its only menu action renames the database.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrenchnb.action.db.RenameDb;
import com.seltatro.dbwrenchnb.tree.children.DbChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class DbNbNode extends AbstractNode implements IObserver{
	public DbNbNode(Database db)
	{
		super(new DbChildren(db), Lookups.singleton(db));
		this.setDb(db);
		this.setIconBaseWithExtension("com/seltatro/coregui/images/DbEc16.gif");
	}
	
	public void setDb(Database db)
	{
		// db_ is assigned before the observer is registered and the label is set, because update()
		// and updateDisplayName both read it.
		this.db_ = db;
		this.db_.addObserver(this);
		this.updateDisplayName();
	}
	
	private void updateDisplayName()
	{
		this.setDisplayName(this.db_.getName());
	}
	
	public Action[] getActions(boolean context)
	{
		return new Action[]{new RenameDb(this.db_)};
	}
	
	@Override
	public void update(UpdateChain chain)
	{
		this.updateDisplayName();
	}
	
	private Database db_;

}
