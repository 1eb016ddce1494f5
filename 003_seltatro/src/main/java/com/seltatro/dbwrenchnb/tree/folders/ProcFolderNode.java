/*
 * Shows a schema's procedures as a folder node labelled with the plural name and the current count
 * of Proc objects. ProcsChildren supplies the entries, the lookup carries the schema with the Proc
 * class name, and observing the schema lets every notification recount the label. The single
 * action adds a procedure to the schema.
 */
package com.seltatro.dbwrenchnb.tree.folders;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.ProcsChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class ProcFolderNode extends AbstractNode  implements IObserver{
	private Schema schema_;
	private String displayNm_;
	public static final String CLZ_NM = Proc.getClassName();

	public ProcFolderNode(Schema schema){
		super(new ProcsChildren(schema), Lookups.singleton(new CollectorMapNm(schema, Proc.getClassName())));
		schema_ = schema;
		displayNm_ = schema_.getDisplayPlural(CLZ_NM);
		schema_.addObserver(this);
		updateDisplayName();
		setIconBaseWithExtension(NbUtil.getFolderClosedImgPath());
	}

	private void updateDisplayName(){
		setDisplayName(StrHelper.getDisplayWithCount(displayNm_, schema_.values(CLZ_NM)));
	}

	@Override
	public Action[] getActions(boolean popup){
		return new Action[]{this.getAddCmd()};
	}
	
	/**
	 * Declared to return Action rather than Command, which is all getActions needs.
	 */
	private Action getAddCmd(){
		return DbwCmdFactory.getInstance().getAddProcCmd(schema_);
	}

	@Override
	public void update(UpdateChain chain){
		updateDisplayName();
	}
}
