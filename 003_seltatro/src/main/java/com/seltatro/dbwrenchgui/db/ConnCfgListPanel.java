/*
 * Builds a Swing panel that lists the user's JDBC connection configurations. Construction makes a
 * table driver for the user and wraps it in a table panel inside an add/remove container at the
 * centre. A close-button panel goes at the bottom. setParentContainer passes the enclosing root
 * pane to that close panel, so it can only be called after construction has created it.
 */
package com.seltatro.dbwrenchgui.db;

import com.seltatro.coreclasses.dataEntry.IChildComponent;
import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.IStorable;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coregui.AddRemoveContainer;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.subPanel.CloseBtnPanel;
import com.seltatro.coregui.table.TablePanel;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.table.JdbcConfigTableDriver;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

public class ConnCfgListPanel extends JPanel implements
        ITitled, IStorable, ISized,
        IChildComponent
        {
private DbUser user_;
private ITableDriver driver_;
private AddRemoveContainer addRemoveContainer_;
private CloseBtnPanel closePanel_;

public static final String CLAZZ = "ConnCfgListPanel";
public static final String TITLE = "Connection Configuations";

public ConnCfgListPanel(DbUser user) {
	super();
	user_ = user;
	buildPanel();
}

public void setParentContainer(RootPaneContainer parentContainer) {
	closePanel_.setParentContainer(parentContainer);
}

/**
 * Controls must be built first, because layoutPanel adds addRemoveContainer_ and closePanel_ and
 * would otherwise add nulls.
 */
private void buildPanel() {
	buildControls();
	layoutPanel();
	setNames();
}

private void buildControls() {
	ITableDriver driver = new JdbcConfigTableDriver(user_);
	addRemoveContainer_ = new AddRemoveContainer(new TablePanel(driver), "Connection Configurations for Database Servers");
	closePanel_ = new CloseBtnPanel();
}

private void layoutPanel() {
	setLayout(new BorderLayout());
	add(addRemoveContainer_, BorderLayout.CENTER);
	add(closePanel_, BorderLayout.SOUTH);
}

private void setNames() {
	setName("connCfgListPanel");
}

/**
 * The two-argument Rectangle places the bounds at 0,0 with width 550 and height 260.
 */
public Rectangle getPreferredBounds() {
	return new Rectangle(550, 260);
}

/**
 * CLAZZ serves as the key under which this panel is stored.
 */
public String getStorageName() {
	return CLAZZ;
}

public String getTitle() {
	return TITLE;
}

public String getToolTip() {
	return getTitle();
}

public ImageIcon getIcon() {
	return Icons.CONN_CFG;
}

}
