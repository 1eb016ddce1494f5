/*
 * Shows a table's columns as a folder node in a NetBeans tree whose label carries the current
 * column count. The constructor wires a ColumnsChildren for the entries, exposes the table paired
 * with the column class name through the node's lookup, and registers as the table's observer;
 * each notification recomputes the label, and the node's only action adds a column to the table.
 */
package com.seltatro.dbwrenchnb.tree.folders;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.ColumnsChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class ColumnFolderNode extends AbstractNode  implements IObserver{
	private Table table_;
	private String displayNm_;
	private static final String CLZ_NM = Column.getClassName();

	public ColumnFolderNode(Table table){
		super(new ColumnsChildren(table), Lookups.singleton(new CollectorMapNm(table, Column.getClassName())));
		table_ = table;
		displayNm_ = table_.getDisplayPlural(CLZ_NM);
		table_.addObserver(this);
		// displayNm_ must be set before this call, since the label is built from it.
		updateDisplayName();
		setIconBaseWithExtension(NbUtil.getFolderClosedImgPath());
	}

	private void updateDisplayName(){
		setDisplayName(StrHelper.getDisplayWithCount(displayNm_, table_.values(CLZ_NM)));
	}

	@Override
	public Action[] getActions(boolean popup){
		return new Action[]{getAddCmd()};
	}

	private Command getAddCmd(){
		return DbwCmdFactory.getInstance().getAddColumnCmd(this.table_);
	}

	@Override
	public void update(UpdateChain chain){
		updateDisplayName();
	}
}
