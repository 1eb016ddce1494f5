/*
 * Swing panel that lists the JDBC connection configurations of one DbUser in a table panel with
 * add and remove controls, with a close-button bar along the bottom. Everything is built once in
 * the constructor: controls first, then layout, then the component name. The interface methods
 * give hosting containers a fixed size, storage key, title, tooltip and icon.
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

public class ConnCfgListPanel extends JPanel
    implements ITitled, IStorable, ISized, IChildComponent
{
    private DbUser user_;
    private ITableDriver driver_;

    private AddRemoveContainer addRemoveContainer_;
    private CloseBtnPanel closePanel_;

    /**
     * CLAZZ doubles as the storage name returned by getStorageName.
     */
    public static final String CLAZZ    = "ConnCfgListPanel";
    public static final String TITLE    = "Connection Configuations";

    public ConnCfgListPanel(DbUser user) {
        super();

        user_               = user;

        buildPanel();
    }

    /**
     * Can be called any time after construction, since closePanel_ is created in the constructor;
     * it passes the container to the close-button bar.
     */
    public void setParentContainer(RootPaneContainer parentContainer) {
        closePanel_.setParentContainer(parentContainer);
    }

    /** Control Methods */
    private void buildPanel() {
        // buildControls must run before layoutPanel, because layoutPanel adds the fields that
        // buildControls creates.
        buildControls();
        layoutPanel();
        setNames();
    }

    private void buildControls() {
        // The table driver is built from the user given to the constructor, so the list shows that
        // user's configurations.
        ITableDriver driver     = new JdbcConfigTableDriver(user_);
        addRemoveContainer_     = new AddRemoveContainer(new TablePanel(driver)
            , "Connection Configurations for Database Servers");
        closePanel_             = new CloseBtnPanel();
    }

    private void layoutPanel() {
        setLayout(new BorderLayout());
        add(addRemoveContainer_,BorderLayout.CENTER);
        add(closePanel_,BorderLayout.SOUTH);
    }

    private void setNames() {
        setName("connCfgListPanel");
    }

    /** ISized */
    public Rectangle getPreferredBounds() {
        // The bounds are at origin 0,0 with width 550 and height 260.
        return new Rectangle(550,260);
    }

    /** IStorable */
    public String getStorageName() {
        return CLAZZ;
    }

    /** ITitled */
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
