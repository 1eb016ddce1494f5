/*
 * Shows a table's indexes as a folder node with the plural index name and current count as its
 * label. IndexesChildren lists the entries, the lookup holds the table paired with the index class
 * name, and the node observes the table so each notification recounts the label. The only action
 * adds an index to the table.
 */
package com.seltatro.dbwrenchnb.tree.folders;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.IndexesChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class IndexFolderNode extends AbstractNode  implements IObserver{
	private Table table_;
	private String displayNm_;
	public static final String CLZ_NM = Index.getClassName();

	public IndexFolderNode(Table table){
		super(new IndexesChildren(table), Lookups.singleton(new CollectorMapNm(table, Index.getClassName())));
		table_ = table;
		displayNm_ = table_.getDisplayPlural(CLZ_NM);
		// Observing the table keeps the count in the label current; without it the count would
		// stay at its construction value.
		table_.addObserver(this);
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
		return DbwCmdFactory.getInstance().getAddIndexCmd(table_);
	}

	@Override
	public void update(UpdateChain chain){
		updateDisplayName();
	}
}
