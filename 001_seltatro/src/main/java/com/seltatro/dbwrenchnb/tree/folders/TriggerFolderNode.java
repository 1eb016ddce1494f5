/*
 * Shows one table's triggers as a folder node. Its label pairs the table's plural trigger name
 * with the current trigger collection, and it is rebuilt whenever the observed table sends an
 * update. Its only context action adds a trigger to that table.
 */
package com.seltatro.dbwrenchnb.tree.folders;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.TriggersChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class TriggerFolderNode extends AbstractNode implements IObserver{
	private Table table_;
	private String displayNm_;
	private static final String CLZ_NM = Trigger.getClassName();
	public TriggerFolderNode(Table table) {
		// TriggersChildren builds the children from the same table. The lookup's CollectorMapNm
		// names the table and the trigger class, identifying the collection this folder holds.
		super(new TriggersChildren(table), Lookups.singleton(new CollectorMapNm(table, Trigger.getClassName())));
		this.table_ = table;
		displayNm_ = table_.getDisplayPlural(CLZ_NM);
		// The plural text is fixed after this point, and only the collection part of the label is
		// recomputed on each update.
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
	
	/**
	 * A new command is fetched from the factory singleton each time the context menu asks for
	 * actions.
	 */
	private Action getAddCmd(){
		
		return DbwCmdFactory.getInstance().getAddTriggerCmd(table_);
	}

	
	public void update(UpdateChain chain) {
		this.updateDisplayName();
	}

}
