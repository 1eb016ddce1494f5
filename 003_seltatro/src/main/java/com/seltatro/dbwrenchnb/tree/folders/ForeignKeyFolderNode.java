/*
 * Shows a table's foreign keys as a folder node labelled with the plural name and the current
 * foreign key count. ForeignKeysChildren supplies the entries, the lookup carries the table paired
 * with the foreign key class name, and as the table's observer the node recounts on every
 * notification. Its single action adds a foreign key to the table.
 */
package com.seltatro.dbwrenchnb.tree.folders;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.ForeignKeysChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class ForeignKeyFolderNode extends AbstractNode  implements IObserver{
	private Table table_;
	private static final String CLZ_NM = ForeignKey.getClassName();
	private Database db_;
	private String displayNm_;

	public ForeignKeyFolderNode(Table table){
		super(new ForeignKeysChildren(table), Lookups.singleton(new CollectorMapNm(table, ForeignKey.getClassName())));
		table_ = table;
		db_ = CentralLookup.getDefault().lookup(Database.class);
		if(db_ == null)
			db_ = new Database("emptyDb");
		// Set before updateDisplayName runs, because the label is built from it.
		displayNm_ = table_.getDisplayPlural(CLZ_NM);
		table_.addObserver(this);
		updateDisplayName();
		setIconBaseWithExtension(NbUtil.getFolderClosedImgPath());
	}

	private void updateDisplayName(){
		setDisplayName(StrHelper.getDisplayWithCount(displayNm_, table_.values(CLZ_NM)));
	}

	@Override
	public Action[] getActions(boolean popup){
		// The popup flag is ignored; the same one-entry action list is returned for every request.
		return new Action[]{getAddCmd()};
	}

	private Command getAddCmd(){
		return DbwCmdFactory.getInstance().getAddFkCmd(table_);
	}

	@Override
	public void update(UpdateChain chain){
		updateDisplayName();
	}
}
