/*
 * Shows one JDBC connection configuration under a database user as a leaf node. It offers edit and
 * remove commands, with edit as the default action.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.panel.JdbcConfigEditPanel;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class ConnNbNode extends AbstractNode {
	private DbUser dbUser_;
	private JdbcConfig config_;
	public ConnNbNode(DbUser dbUser, JdbcConfig config) {
		// No lookup is passed, so this node carries no selection context beyond the default.
		super(Children.LEAF);
		this.dbUser_ = dbUser;
		this.config_ = config;
		// The label is the configuration's description, read once at construction.
		this.setDisplayName(config_.getDesc());
		this.setIconBaseWithExtension("com/seltatro/coregui/images/ConnEc16.gif");
	}
	
	@Override
	  public Action[] getActions(boolean arg) {
	    return new Action[] { this.getEditCmd(), this.getRemoveCmd()};
	  }
	
	@Override
	 public Action getPreferredAction() {
	   return this.getEditCmd();
	 }
	
	private Command getEditCmd(){
		final DataEditor dataEditor = new JdbcConfigEditPanel(config_);
		// The prompt updates the config inside the user's collection, through a new
		// JdbcConfigEditPanel created on each call.
		return new PromptCollectionUpdate(dbUser_, config_, dataEditor);
	}
	
	private Command getRemoveCmd(){
		// Removal identifies the config by its class name and name within the user.
		return new PromptCollectionRemove(dbUser_, JdbcConfig.getClassName(), config_.getName());
	}
}
