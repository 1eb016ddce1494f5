/*
 * Shows a database's diagrams as a folder node whose label is the caller-supplied name plus a
 * count taken from the database's diagram collection. It observes the database to recount on each
 * notification, exposes the database with the diagram class name through its lookup, and offers
 * one action that adds a diagram.
 */
package com.seltatro.dbwrenchnb.tree.folders;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.DiagramsChildren;
import com.seltatro.sketch.core.Diagram;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class DiagramFolderNode extends AbstractNode  implements IObserver{
	private Database db_;
	private String displayNm_;

	public DiagramFolderNode(Database db, String displayNm){
		super(new DiagramsChildren(db), Lookups.singleton(new CollectorMapNm(db, Diagram.getClassName())));
		db_ = db;
		displayNm_ = displayNm;
		db_.addObserver(this);
		updateDisplayName();
		setIconBaseWithExtension(NbUtil.getFolderClosedImgPath());
	}

	private void updateDisplayName(){
		setDisplayName(StrHelper.getDisplayWithCount(displayNm_, db_.getDiagrams()));
	}

	@Override
	public Action[] getActions(boolean popup){
		return new Action[]{getAddCmd()};
	}

	private Command getAddCmd(){
		// The add command takes no database argument, unlike the other folder nodes here, which
		// pass their owner.
		return DbwCmdFactory.getInstance().getAddDiagramCmd();
	}

	@Override
	public void update(UpdateChain chain){
		updateDisplayName();
	}
}
