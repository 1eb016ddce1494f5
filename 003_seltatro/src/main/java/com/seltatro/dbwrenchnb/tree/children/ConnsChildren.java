/*
 * Shows each JDBC connection config held by a database user as a ConnNbNode child. The children
 * observe the user, so every update rebuilds the key list from the user's current configs.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchnb.tree.node.ConnNbNode;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class ConnsChildren extends Children.Keys<JdbcConfig> implements IObserver {
	public ConnsChildren(DbUser dbUser) {
		dbUser_ = dbUser;
		dbUser_.addObserver(this);
		refreshKeys();
	}

	private void refreshKeys() {
		// A new list is filled on each refresh, so the keys are a snapshot of the configs taken at
		// this call.
		ArrayList<JdbcConfig> configs = new ArrayList<>();
		configs.addAll(dbUser_.values(JdbcConfig.getClassName()));
		setKeys(configs);
	}

	@Override
	protected Node[] createNodes(JdbcConfig key) {
		return new Node[] {new ConnNbNode(dbUser_, key)};
	}

	@Override
	public void update(UpdateChain chain) {
		refreshKeys();
	}

	private DbUser dbUser_;
}
