/*
 * Shows one schema's views as a folder node whose label combines the plural view name with the
 * schema's current view collection. The node observes the schema, so any update rebuilds the
 * label, and its context menu offers a single command that adds a view.
 */
package com.seltatro.dbwrenchnb.tree.folders;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.ViewsChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class ViewFolderNode extends AbstractNode implements IObserver {
	private Schema schema_;
	private String displayNm_;
	public static final String CLZ_NM = View.getClassName();
	public ViewFolderNode(Schema schema) {
		// ViewsChildren fills the folder. The lookup pairs the schema with the view class name
		// through CollectorMapNm, marking which collection the folder represents.
		super(new ViewsChildren(schema), Lookups.singleton(new CollectorMapNm(schema, View.getClassName())));
		this.schema_ = schema;
		displayNm_ = schema_.getDisplayPlural(CLZ_NM);
		// The node registers before computing the label, so changes made after construction still
		// refresh it.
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
	
	/**
	 * The add-view command is created on each menu request from the factory singleton, bound to
	 * this schema.
	 */
	private Action getAddCmd(){
		
		return DbwCmdFactory.getInstance().getAddViewCmd(schema_);
	}

	
	public void update(UpdateChain chain) {
		this.updateDisplayName();
	}

}
