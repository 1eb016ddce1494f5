/*
 * Shows one table's unique constraints as a folder node. Its label is built from the table's
 * plural name for the constraint class and the current constraint collection. The node observes
 * the table, so each notification recomputes the label. The context menu holds one command that
 * adds a unique constraint to the table.
 */
package com.seltatro.dbwrenchnb.tree.folders.table;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.table.UniqueConstraintsChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class UniqueConstraintFolderNode extends AbstractNode implements IObserver{
	private Table table_;
	private String displayNm_;
	public static final String CLZ_NM = UniqueConstraint.getClassName();
	public UniqueConstraintFolderNode(Table table) {
		// UniqueConstraintsChildren supplies the children. The CollectorMapNm in the lookup
		// records the table and the constraint class name, identifying the collection this folder
		// represents.
		super(new UniqueConstraintsChildren(table), Lookups.singleton(new CollectorMapNm(table, UniqueConstraint.getClassName())));
		this.table_ = table;
		displayNm_ = table_.getDisplayPlural(CLZ_NM);
		// The node registers on the table before the first label update, so later additions or
		// removals refresh the label.
		table_.addObserver(this);
		this.updateDisplayName();
		this.setIconBaseWithExtension(NbUtil.getFolderClosedImgPath());
	}
	
	private void updateDisplayName(){
		this.setDisplayName(StrHelper.getDisplayWithCount(displayNm_, table_.values(CLZ_NM)));
	}
	
	@Override
	public Action[] getActions(boolean arg) {
		return new Action[]{this.getAddCmd()};
	}
	
	private Command getAddCmd(){
		// The factory singleton returns a command bound to this table, and it is built anew each
		// time actions are requested.
		return DbwCmdFactory.getInstance().getAddUniqueConstraintCmd(table_);
	}

	
	public void update(UpdateChain chain) {
		this.updateDisplayName();
	}

}
