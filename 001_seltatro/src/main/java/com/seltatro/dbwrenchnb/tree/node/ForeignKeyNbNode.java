/*
 * Shows one foreign key as a leaf node offering edit and remove commands, with edit as the default
 * action. At construction it captures the key, its parent and child tables, and a database from
 * CentralLookup. The database is needed by the edit panel, and the tables are the collections the
 * prompts act on.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.panel.ForeignKeyPanel;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

public class ForeignKeyNbNode extends AbstractNode {
	private ForeignKey foreignKey_;
	private Database db_;
	private Table parentTbl_;
	private Table childTbl_;
	public ForeignKeyNbNode(ForeignKey foreignKey) {
		// The lookup pairs the child table with the key, which places the key in the child table's
		// collection.
		super(Children.LEAF, Lookups.singleton(new CollectorIdf(foreignKey.getChdTbl(), foreignKey)));
		this.foreignKey_ = foreignKey;
		// The database comes from the central lookup rather than a parameter. If none is
		// registered, a new Database named "emptyDb" is used so ForeignKeyPanel never receives
		// null.
		this.db_ = CentralLookup.getDefault().lookup(Database.class);
		if(db_ == null){
			db_ = new Database("emptyDb");
		}
		// Both tables are read once at construction, so the commands keep using these references
		// even if the key is later repointed.
		this.parentTbl_ = foreignKey_.getParTbl();
		this.childTbl_ = foreignKey_.getChdTbl();
		this.setDisplayName(foreignKey.getName());
		this.setIconBaseWithExtension("com/seltatro/coregui/images/FkEc16.gif");
	}
	
	@Override
	  public Action[] getActions(boolean arg) {
	    return new Action[] { this.getEditCmd(), this.getRemoveCmd()};
	  }
	
	@Override
	 public Action getPreferredAction() {
	   return this.getEditCmd();
	 }
	
	private Command getEditCmd(){
		// A new panel is built on each call from the key and the captured database, and the update
		// prompt is given the parent table.
		final DataEditor dataEditor = new ForeignKeyPanel(foreignKey_, db_);
		return new PromptCollectionUpdate(parentTbl_, foreignKey_, dataEditor);
	}
	
	private Command getRemoveCmd(){
		// Removal looks the key up by class name and name in the child table's collection.
		return new PromptCollectionRemove(childTbl_, ForeignKey.getClassName(), foreignKey_.getName());
	}
}
