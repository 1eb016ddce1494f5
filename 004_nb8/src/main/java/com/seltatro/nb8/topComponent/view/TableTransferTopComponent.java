/*
 * Displays the schema transfer history of the database currently held in the central lookup,
 * showing a "No Database Open" placeholder while there is none. Construction lays out the
 * placeholder, reads the lookup once and then subscribes as an observer. After that, update
 * repeats the check only for database lookup changes. The history panel is built on the first
 * database and reused afterwards, with each new database passed to it through setDb. The
 * placeholder is never shown again once the panel exists.
 */
package com.seltatro.nb8.topComponent.view;

import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrenchgui.transfer.SchemaTransferHistoryPanel;
import com.seltatro.dbwrenchnb.panel.EmptyPanel;

import java.awt.BorderLayout;
import java.util.Properties;

import javax.swing.GroupLayout;

import org.openide.windows.TopComponent;

/**
 * Top component which displays the schema transfer history.
 */
@TopComponent.Description(
        preferredID = "TableTransferTopComponent",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public final class TableTransferTopComponent 
    extends TopComponent
    implements IObserver
{
    //=================================
    // Member Data

    private SchemaTransferHistoryPanel   historyPanel_;
    /**
     * Database most recently taken from the lookup, kept so a notification that leaves the lookup
     * unchanged does not reset the panel.
     */
    private Database                     db_            = null;
    private EmptyPanel                   emptyPanel_    = new EmptyPanel("No Database Open");

    //================================
    // Constructors

    public TableTransferTopComponent() {
        initComponents();
        setName(Bundle.CTL_TableTransferTopComponent());
        setToolTipText(Bundle.HINT_TableTransferTopComponent());

        // Must run before checkDbChanged: checkHistoryPanelCreated clears the placeholder with
        // removeAll, and a placeholder added later to CENTER would take that slot from the history
        // panel.
        setupGui();
        checkDbChanged();
        // Subscribes only after the direct lookup read, so a database opened before this window
        // was created still appears immediately.
        CentralLookup.getDefault().addObserver(this);
    }
    
    //==========================================
    // Override Methods

    @Override
    public void update(UpdateChain chain)
    {
        // Filters the shared notification chain down to database lookup changes; every other
        // update is ignored.
        if (LookupUtil.isDbLookupUpdate(chain)) {
            checkDbChanged();
        }
    }

    //==========================================
    // Private Methods

    private void checkDbChanged() {
        Database newDb = getLookupDb();
        if (LookupUtil.isNewDbSet(db_, newDb)) {
            db_ = newDb;            
            checkHistoryPanelCreated();
            // Also runs right after creation, when the panel was just built with this database.
            // For any later database it is the only step, since the panel is kept.
            historyPanel_.setDb(db_);
        }
    }

    // Replaces the empty placeholder with the history panel the first time a database is available
    private void checkHistoryPanelCreated() {
        if (db_ != null && historyPanel_ == null) {
            // Removing the placeholder and adding the panel after the component may already be
            // visible requires the invalidate, revalidate and repaint that follow.
            removeAll();
            historyPanel_ = new SchemaTransferHistoryPanel(db_);
            add(historyPanel_, BorderLayout.CENTER);
            invalidate();
            revalidate();
            repaint();
        }
    }

    private Database getLookupDb() {
        return CentralLookup.getDefault().lookup(Database.class);
    }

    private void setupGui() {
        layoutComponents();
    }

    private void layoutComponents() {
        // Overrides the GroupLayout from initComponents, so the 400 by 300 gap sizes defined there
        // stop applying.
        setLayout(new BorderLayout());
        add(emptyPanel_, BorderLayout.CENTER);
    }

    private void initComponents() {

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }

    public void componentOpened() {
    }

    public void componentClosed() {
    }

    void writeProperties(Properties p) {
        // Saves just a version marker; the displayed database and history are not part of the
        // persisted state.
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        p.getProperty("version");
    }

}
