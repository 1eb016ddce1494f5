/*
 * Shows a database user's server connections as a folder node with a fixed base label and a count
 * of the user's JdbcConfig entries. It observes the user, recounts on each notification, and
 * offers one action that prompts for a new connection and adds it to the user's collection.
 */
package com.seltatro.dbwrenchnb.tree.folders;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionAdd;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.panel.JdbcConfigEditPanel;
import com.seltatro.dbwrenchnb.tree.children.ConnsChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;

public class ConnFolderNode extends AbstractNode  implements IObserver{
	private DbUser dbUser_;
	private String displayNm_ = "Server Connections";

	public ConnFolderNode(DbUser dbUser){
		super(new ConnsChildren(dbUser));
		dbUser_ = dbUser;
		dbUser_.addObserver(this);
		updateDisplayName();
		setIconBaseWithExtension("com/seltatro/coregui/images/ConnsEc16.gif");
	}

	private void updateDisplayName(){
		setDisplayName(StrHelper.getDisplayWithCount(displayNm_, dbUser_.values(JdbcConfig.getClassName())));
	}

	@Override
	public Action[] getActions(boolean popup){
		return new Action[]{getAddCmd()};
	}
	
	private Command getAddCmd(){
		// A fresh edit panel and prompt are created on every call, so each request for the actions
		// builds a new command object.
		JdbcConfigEditPanel dataEditor = new JdbcConfigEditPanel(null);
		String clzNm = JdbcConfig.getClassName();
		return new PromptCollectionAdd(dbUser_, clzNm, dataEditor);
	}

	@Override
	public void update(UpdateChain chain){
		updateDisplayName();
	}
}
