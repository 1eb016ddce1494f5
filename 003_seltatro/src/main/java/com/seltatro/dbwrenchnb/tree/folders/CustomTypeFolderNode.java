/*
 * Shows a schema's custom types as a folder node in a NetBeans tree, labelled with the plural type
 * name and the current count. It wires CustomTypesChildren for the entries, puts the schema paired
 * with the custom type class name into its lookup, observes the schema so every notification
 * recounts the label, and offers a single action that adds a custom type to the schema.
 */
package com.seltatro.dbwrenchnb.tree.folders;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.CustomTypesChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class CustomTypeFolderNode extends AbstractNode  implements IObserver{
	private Schema schema_;
	private String displayNm_;
	/**
	 * Class name used both for the plural label and for selecting custom types out of the schema's
	 * values.
	 */
	public static final String CLZ_NM = CustomType.getClassName();

	public CustomTypeFolderNode(Schema schema){
		super(new CustomTypesChildren(schema), Lookups.singleton(new CollectorMapNm(schema, CustomType.getClassName())));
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
		return new Action[]{getAddCmd()};
	}
	
	private Command getAddCmd(){
		return DbwCmdFactory.getInstance().getAddCustomTypeCmd(schema_);
	}

	@Override
	public void update(UpdateChain chain){
		updateDisplayName();
	}
}
