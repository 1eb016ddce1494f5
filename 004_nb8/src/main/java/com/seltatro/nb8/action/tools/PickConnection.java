/*
 * Provides a toolbar combo box for choosing the current JDBC connection and pushes each choice
 * into the shared ConnMgr. The list comes from the user's stored configs, optionally narrowed by a
 * filter database, and the generic configs are then appended. Choosing an entry stores its
 * position as an option and sets ConnMgr's current config; the constructor restores the stored
 * position. Notifications from the user and the central lookup either reload the list or re-check
 * which database should filter it.
 */
package com.seltatro.nb8.action.tools;

import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.script.IConnectionConfig;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.list.IconListCellRenderer;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.IJdbcConfigObserver;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.util.LogUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public final class PickConnection extends CallableSystemAction implements IObserver, IJdbcConfigObserver {

    /**
     * Created once in buildComboBox; getToolbarPresenter places this same instance in each panel
     * it builds.
     */
    private JComboBox combo_;
    private ActionListener lisCombo_;
    /**
     * While null, no filtering by database name happens and every stored config is listed.
     */
    private Database filterDb_;
    private final DbUser dbUser_ = App.getUser();
    private final IOptionMgr conOptMgr_;
    private final IOptionMgr forEngOptMgr_;

    /**
     * The listener is attached before setLastConn, so restoring the saved position can reach the
     * same handler that saves the index and updates ConnMgr.
     */
    public PickConnection() {
        dbUser_.addObserver(this);
        // observe the addition/removal of the Database
        CentralLookup.getDefault().addObserver(this);
        conOptMgr_ = dbUser_.getOptionMgr("conn.opt.mgr");
        forEngOptMgr_ = dbUser_.getOptionMgr("forward.engineer.option.mgr");
        buildComboBox();
        addListeners();
        setLastConn();
        // Registered only after the combo exists, because setCurrentConfig works on combo_.
        dbUser_.setJdbcConfigObserver(this);
    }

    public void actionPerformed(ActionEvent e) {
        // do nothing
    }

    public void performAction() {
        // do nothing
    }

    /**
     * Builds a new panel on each call, with 10, 5 and 20 pixel struts around the label and the
     * shared combo.
     */
    public Component getToolbarPresenter() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(Box.createHorizontalStrut(10));
        panel.add(new JLabel("Connection:"));
        panel.add(Box.createHorizontalStrut(5));
        panel.add(combo_);
        panel.add(Box.createHorizontalStrut(20));
        return panel;
    }

    /**
     * Passing null removes the filter; in either case the list is rebuilt and ConnMgr gets the
     * resulting selection.
     */
    public void setFilterDatabase(Database db) {
        filterDb_ = db;
        loadConnectionConfigs();
    }

    public Database getFilterDatabase() {
        return filterDb_;
    }

    private void buildComboBox() {
        combo_ = new JComboBox();
        combo_.setName("configCombo");
        combo_.setRenderer(new IconListCellRenderer());
        loadConnectionConfigs();
    }

    private void addListeners() {
        lisCombo_ = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveLastConn();
                updateConnMgr();
            }
        };
        combo_.addActionListener(lisCombo_);
    }

    /**
     * The stored index is used only within 0 to itemCount-1. For example, with 3 items an index of
     * 3 is logged and ignored, leaving the combo's own selection. A negative value is logged as
     * unset; saveLastConn stores -1 when nothing is selected.
     */
    private void setLastConn() {
        int lastConnIdx = conOptMgr_.getIntValue("last.conn.idx");
        if (lastConnIdx >= 0) {
            if (lastConnIdx < combo_.getItemCount()) {
                combo_.setSelectedIndex(lastConnIdx);
            } else {
                LogUtil.logErr("PickConn.lastConnIdx exceeds combo range: " + lastConnIdx);
            }
        } else {
            LogUtil.logErr("PickConn.lastConnIdx.unset: " + lastConnIdx);
        }
    }

    /**
     * Saves a position, not a config, so if the list's order or filter changes, the same index can
     * pick a different connection next time.
     */
    private void saveLastConn() {
        int selectedIndex = combo_.getSelectedIndex();
        conOptMgr_.setIntValue("last.conn.idx", selectedIndex);
    }

    private void updateConnMgr() {
        ConnMgr mgr = ConnMgr.getInstance();
        // An empty combo has no selected item, so null is handed to ConnMgr.
        mgr.setCurrentCfg(getSelectedConn());
    }

    private JdbcConfig getSelectedConn() {
        return (JdbcConfig) combo_.getSelectedItem();
    }

    /**
     * With a filter database set, a config is kept when its instance name equals the database name
     * ignoring case, or when its DBMS id is 2. For example, filter "sales" keeps "SALES" but drops
     * "hr" unless that config's id is 2. The generic configs are appended after filtering, so
     * filtering never removes them. The combo is then refilled and ConnMgr is set to whatever is
     * selected.
     */
    private void loadConnectionConfigs() {
        List configs = dbUser_.values(JdbcConfig.clazz());
        if (filterDb_ != null) {
            List keepConfigs = new ArrayList();
            // must allow Generic configs just in case no Connection works.
            // so we hard code this one to allow the non-working configs
            Iterator it = configs.iterator();
            while (it.hasNext()) {
                JdbcConfig config = (JdbcConfig) it.next();
                String dbName = config.getObjectInstanceName();
                if (dbName.equalsIgnoreCase(filterDb_.getName())) {
                    keepConfigs.add(config);
                } else if (config.getDbmsId() == 2) {
                    // it's a generic connection, take it.
                    keepConfigs.add(config);
                }
            }
            configs.retainAll(keepConfigs);
        }
        configs.addAll(JdbcConfig.getGenericConfigs());
        GuiHelper.loadComboBox(combo_, configs.toArray());
        updateConnMgr();
    }

    public String getName() {
        return "Pick Server Connection";  // CTL_PickConnection
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    /**
     * With the forward-engineer filter option off, the filter is cleared and the list reloaded on
     * every call. With it on, the list reloads only when LookupUtil finds a database different
     * from the current filter. If none is found, the previous filter stays.
     */
    private void checkDbChanged() {
        boolean doFiltering = forEngOptMgr_.getBoolValue("forward.engineer.filter.conn");
        if (!doFiltering) {
            filterDb_ = null;
            loadConnectionConfigs();
        } else {
            Database currentDb = LookupUtil.findDb();
            if (currentDb != null) {  // found a database
                boolean changed = !currentDb.equals(filterDb_);
                if (changed) {
                    filterDb_ = currentDb;
                    loadConnectionConfigs();
                }
            }
        }
    }

    /**
     * The two checks are independent, so one notification can reload the list twice. Database
     * changes count only when the chain names both the CentralLookup and Database classes.
     */
    public void update(UpdateChain chain) {
        if (chain.hasInteface(IConnectionConfig.class.getName())) {
            loadConnectionConfigs();
        }
        if (chain.hasClassName(CentralLookup.class.getName())
                && chain.hasClassName(Database.class.getName())) {
            checkDbChanged();
        }
    }

    /**
     * Reloads first so the combo reflects the stored configs before the given config is selected;
     * that selection can then go through the combo listener.
     */
    public void setCurrentConfig(JdbcConfig config) {
        loadConnectionConfigs();
        combo_.setSelectedItem(config);
    }
}
