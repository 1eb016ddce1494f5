/*
 * Shows one schema's tables as a folder node in the NetBeans explorer tree. The label is built
 * from the schema's plural name for tables and its current table collection. The node observes the
 * schema and rebuilds that label on every update notification. Its single context action adds a
 * table to the schema.
 */
package com.seltatro.dbwrenchnb.tree.folders;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.TablesChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class TableFolderNode extends AbstractNode implements IObserver {
	private Schema schema_;
	private String displayNm_;
	/**
	 * This key selects the table collection, both for the plural label and for the values passed
	 * to the count.
	 */
	public static final String CLZ_NM = Table.getClassName();
	public TableFolderNode(Schema schema) {
		// TablesChildren supplies the child nodes. The lookup holds a CollectorMapNm of the schema
		// and the table class name, so readers of this node's lookup can tell which collection it
		// stands for.
		super(new TablesChildren(schema), Lookups.singleton(new CollectorMapNm(schema, Table.getClassName())));
		this.schema_ = schema;
		displayNm_ = schema_.getDisplayPlural(CLZ_NM);
		// The node registers as an observer before the first label update, so any later schema
		// change reaches update() and refreshes the count.
		schema_.addObserver(this);
		this.updateDisplayName();
		this.setIconBaseWithExtension(NbUtil.getFolderClosedImgPath());
	}
	
	private void updateDisplayName(){
		this.setDisplayName(StrHelper.getDisplayWithCount(displayNm_, schema_.values(CLZ_NM)));
	}
	
	@Override
	public Action[] getActions(boolean arg) {
		return new Action[]{this.getAddCmd()};
	}
	
	private Command getAddCmd(){
		
		return DbwCmdFactory.getInstance().getAddTableCmd(schema_);
	}


	@Override
	public void update(UpdateChain chain) {
		this.updateDisplayName();
	}
}
