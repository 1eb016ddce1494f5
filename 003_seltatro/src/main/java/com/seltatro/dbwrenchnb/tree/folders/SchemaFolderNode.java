/*
 * Shows a database's schemas as a folder node labelled with the database's plural schema name and
 * the current schema count. SchemasChildren supplies the entries, the lookup pairs the database
 * with the schema class name, and the node observes the database so every notification recounts.
 * Its one action adds a schema.
 */
package com.seltatro.dbwrenchnb.tree.folders;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.SchemasChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class SchemaFolderNode extends AbstractNode  implements IObserver{
	private Database db_;
	private String displayNm_;
	public static final String CLZ_NM = Schema.getClassName();

	public SchemaFolderNode(Database db, String displayNm){
		super(new SchemasChildren(db), Lookups.singleton(new CollectorMapNm(db, Schema.getClassName())));
		db_ = db;
		displayNm_ = db_.getDisplayPlural(CLZ_NM);
		db_.addObserver(this);
		updateDisplayName();
		setIconBaseWithExtension(NbUtil.getFolderClosedImgPath());
	}

	private void updateDisplayName(){
		setDisplayName(StrHelper.getDisplayWithCount(displayNm_, db_.values(CLZ_NM)));
	}

	@Override
	public Action[] getActions(boolean popup){
		return new Action[]{getAddCmd()};
	}
	
	private Command getAddCmd(){
		// The add command is obtained without receiving this node's database.
		return DbwCmdFactory.getInstance().getAddSchemaCmd();
	}

	@Override
	public void update(UpdateChain chain){
		// The chain is not inspected: any notification from the database, whatever changed,
		// recomputes the count.
		updateDisplayName();
	}
}
