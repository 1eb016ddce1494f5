/*
 * A connection chooser sits above a read-only table of differences. Refresh reads the chosen
 * server's database on a background RevEngWorker; threadDone then hands that database and the
 * connection to RevSyncCtrl, which recomputes the differences, and the table is rebuilt from the
 * controller's data matrix. Sync Design turns the selected rows into names, has the controller
 * check them, and only then lets it sync them. The controller keeps the design and server
 * databases and notifies this panel, whose update writes the synced count to the status bar.
 */
package com.seltatro.dbwrenchgui.sync;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.coregui.subPanel.ServerStatusBar;
import com.seltatro.coregui.table.TableModelBasic;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.metaData.IMetaDataCtrl;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.db.worker.meta.RevEngWorker;
import com.seltatro.dbwrenchgui.panel.JdbcConfigListPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Reverse synchronize panel of the main window: reads the chosen server's database, lists how the
 * design differs from it, and takes the selected server objects over into the design.
 */
public final class RevSyncPanel extends JPanel implements ITitled, ISized, IThreadObserver, IObserver {

    public static final String TITLE = "Reverse Synchronize";

    /**
     * Holds the design and server databases and the differences; this panel only mirrors its data
     * matrix.
     */
    private final RevSyncCtrl syncCtrl_;
    /**
     * May be null; the choice between it and the connection's own reader is made anew on each
     * refresh.
     */
    private final IMetaDataCtrl givenMetaDataCtrl_;
    private final JdbcConfigListPanel configPanel_;
    private final TableModelBasic model_;
    private final JTable grid_;
    private final ServerStatusBar statusBar_ = new ServerStatusBar();
    private final JButton btnRefresh_ = new JButton("Refresh");
    private final JButton btnSync_ = new JButton("Sync Design");
    /**
     * Headers fixed at construction; syncDesign finds the class and name columns by header text,
     * not by position.
     */
    private final List colNames_;

    /**
     * @param metaDataCtrl reads the server's database; null uses the one of the chosen connection
     */
    public RevSyncPanel(DbUser user, Database db, IMetaDataCtrl metaDataCtrl) {
        syncCtrl_ = new RevSyncCtrl(db);
        givenMetaDataCtrl_ = metaDataCtrl;
        configPanel_ = new JdbcConfigListPanel(user);
        colNames_ = Arrays.asList(syncCtrl_.getColNames());
        // Zero rows with the controller's headers until a refresh fills them.
        model_ = new TableModelBasic(new Object[0][colNames_.size()], syncCtrl_.getColNames());
        // Read-only, so the cells always show the controller's values.
        model_.setEditable(false);
        grid_ = new JTable(model_);
        layoutComponents();
        setNames();
        addListeners();
        // From here on, controller notifications reach update.
        syncCtrl_.addObserver(this);
    }

    private void layoutComponents() {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        buttons.add(btnRefresh_);
        buttons.add(btnSync_);
        JPanel top = new JPanel(new BorderLayout(4, 4));
        top.add(configPanel_, BorderLayout.CENTER);
        top.add(buttons, BorderLayout.EAST);

        setLayout(new BorderLayout(4, 4));
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(grid_), BorderLayout.CENTER);
        add(statusBar_, BorderLayout.SOUTH);
        GuiHelper.addEmptyBorder(this);
    }

    private void setNames() {
        setName(TITLE);
        btnRefresh_.setName("btnRefresh");
        btnSync_.setName("btnSync");
        grid_.setName("grid");
    }

    private void addListeners() {
        btnRefresh_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startRevEng();
            }
        });
        btnSync_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                syncDesign();
            }
        });
    }

    /**
     * Another design: the differences found for the earlier one are dropped.
     */
    public void setDb(Database db) {
        syncCtrl_.setDesignDb(db);
        // Keeps the headers but drops every row, so no difference found for the old design can be
        // synced against the new one.
        model_.setDataVector(new Object[0][colNames_.size()], syncCtrl_.getColNames());
    }

    private JdbcConfig getConfig() {
        // startRevEng treats a null result as no selection.
        return (JdbcConfig) configPanel_.getSelectedConfig();
    }

    /** Reads the server's database in the background; threadDone compares it. */
    private void startRevEng() {
        JdbcConfig config = getConfig();
        // Without a selected connection, Refresh does nothing and shows no message.
        if (config == null) {
            return;
        }
        // A reader given to the constructor takes precedence over the one from the connection.
        IMetaDataCtrl metaDataCtrl = givenMetaDataCtrl_ != null ? givenMetaDataCtrl_ : config.getMetaDataCtrl();
        RevEngWorker worker = new RevEngWorker();
        worker.setForRevSync(false);
        worker.setDisabledButton(btnRefresh_);
        worker.setStatusDisplayer(statusBar_);
        // Passing this makes the worker call threadDone when it finishes.
        worker.startRevEng(config, metaDataCtrl, this);
    }

    @Override
    public void threadDone(SwingWorker threadWorker) {
        // When no server database came back, the controller keeps its earlier state, but the table
        // is still rebuilt from it.
        Database svrDb = ((RevEngWorker) threadWorker).getRevEngDb();
        if (svrDb != null) {
            syncCtrl_.setSvrDb(svrDb);
            syncCtrl_.setConfig(getConfig());
            syncCtrl_.refresh();
        }
        refreshTable();
    }

    private void refreshTable() {
        model_.setDataVector(syncCtrl_.getDataMatrix(), syncCtrl_.getColNames());
        GuiHelper.optimizeTableColumnWidths(grid_, 250);
    }

    /**
     * Takes the selected differences over; a difference is named by its class and object name,
     * e.g. "Table.orders".
     */
    private void syncDesign() {
        // Looked up by header text, so the lookup still works if the controller orders its columns
        // differently.
        int clzIdx = colNames_.indexOf(RevSyncCtrl.OBJ_CLZ_HDR);
        int nmIdx = colNames_.indexOf(RevSyncCtrl.OBJ_NM_HDR);
        List diffNms = new ArrayList();
        int[] rows = grid_.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            // Selected rows are view indexes; converting maps them to model rows in case the table
            // is sorted.
            int row = grid_.convertRowIndexToModel(rows[i]);
            diffNms.add(model_.getValueAt(row, clzIdx) + "." + model_.getValueAt(row, nmIdx));
        }
        // With no row selected, neither the check nor the sync runs.
        if (diffNms.isEmpty()) {
            return;
        }
        // A failed check is shown to the user, and nothing is taken over.
        ITestResult validRslt = syncCtrl_.getIsSyncValid(diffNms);
        if (!validRslt.getPassed()) {
            GuiMessageHelper.showInputErrMsg(null, validRslt);
            return;
        }
        // The controller gets its own copy of the list.
        syncCtrl_.syncDb(new ArrayList(diffNms));
        // Rebuilds the table so rows already taken over reflect the controller's new state.
        refreshTable();
    }

    /** The sync controller tells how many differences were taken over. */
    @Override
    public void update(UpdateChain chain) {
        // The chain is not inspected; any notification refreshes the message.
        statusBar_.setStatusMsg(syncCtrl_.getSyncedCountMsg());
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

    @Override
    public String getToolTip() {
        return TITLE;
    }

    @Override
    public ImageIcon getIcon() {
        return Icons.REV_SYNC;
    }

    @Override
    public Rectangle getPreferredBounds() {
        // Opens at 40,40 with a size of 700 by 450.
        return new Rectangle(40, 40, 700, 450);
    }
}
