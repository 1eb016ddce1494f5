/*
 * A Swing panel that lets the user pick a JDBC configuration, read an existing database's
 * structure through that configuration's metadata controller, and optionally install the result as
 * the current database. The start button asks a ServerScriptPanel, which was built with this panel
 * as its controller, to start its script. The panel's IServerScriptCtrl methods supply the work:
 * preProcess checks that a configuration is selected, start fills newDb_, and postProcess offers
 * newDb_ to the database store. While it runs, the panel observes the metadata controller, relays
 * its notifications to its own observers and reports the controller's milestone and status text.
 */
package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.IStorable;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.script.IServerScriptCtrl;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.ServerScriptPanel;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.dbwrench.diagram.autoLayout.DbLayoutCtrl;
import com.seltatro.dbwrench.diagram.bldr.DbTableLayoutDisp;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.metaData.IMetaDataCtrl;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.IDatabaseStore;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.diagram.DbwDiagramPanelMouseHelper;
import com.seltatro.sketch.core.Diagram;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Reverse Engineering Panel.
 */
@Deprecated
public class ReverseEngineerPanel extends JPanel implements IServerScriptCtrl, IObserver, ISized, IStorable, ITitled {
    /**
     * Construct a new Reverse Engineer Panel.
     *
     * @param user The user.
     * @param databaseStore The database store.
     */
    @Deprecated
    public ReverseEngineerPanel(final DbUser user, final IDatabaseStore databaseStore) {
        this.user_ = user;
        this.databaseStore_ = databaseStore;
        this.observable_ = new BasicObservable();
        // The panel observes the user too, but update forwards only chains that carry
        // IMetaDataCtrl, so user notifications alone are not passed on.
        this.user_.addObserver(this);

        // This panel is handed over as the script controller here, before buildPanel places the
        // script panel in the layout.
        this.serverScriptPanel_ = new ServerScriptPanel(this, true);
        this.configPanel_ = new JdbcConfigListPanel(this.user_);

        // The data type server reads its settings from the user's "data.type.opt.mgr" option
        // manager and is used after a load to enable the loaded database's types.
        this.dataTypeSvr_ = new DataTypeSvr(this.user_.getOptionMgr("data.type.opt.mgr"));
        // Must be set before buildPanel, because getMainPanel and setCosmetics call
        // themeCtrl_.process.
        this.themeCtrl_ = App.getThemeCtrl();
        // Order matters: buildPanel creates btnStart_, so addListeners and setNames would hit a
        // null button if called first.
        this.buildPanel();
        this.addListeners();
        this.setNames();
    }

    /**
     * Set auto load db.
     * @param autoload Autoload indicator.
     */
    public void setAutoloadDb(final boolean autoload) {
        // When true, promptLoadDb loads the reverse engineered database without showing the yes/no
        // dialog.
        this.autoloadDb_ = autoload;
    }

    /**
     * Build the panel.
     */
    private void buildPanel() {
        this.setLayout(new BorderLayout());
        this.add(this.getHeaderPanel(), BorderLayout.NORTH);
        this.add(this.getMainPanel(), BorderLayout.CENTER);

        this.setCosmetics();
    }

    /**
     * Get the header panel.
     * @return Header panel.
     */
    private JPanel getHeaderPanel() {
        return new XpHeaderPanel(ReverseEngineerPanel.TITLE,
            "Reverse Engineer the Design of an Existing Database");
    }

    /**
     * Get the main panel.
     * @return Main panel.
     */
    private JPanel getMainPanel() {
        JPanel buttonPanel = new JPanel();
        themeCtrl_.process(buttonPanel);
        // The start button is created here rather than in the constructor, and shares its label
        // with the panel title.
        this.btnStart_ = new JButton(ReverseEngineerPanel.TITLE, Icons.START);
        btnStart_.setMnemonic('R');

        // The configuration list and the start button sit side by side, separated by a 25 pixel
        // strut.
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        GuiHelper.addBodyPanelBorder(buttonPanel);
        buttonPanel.add(this.configPanel_);
        buttonPanel.add(Box.createHorizontalStrut(25));
        buttonPanel.add(this.btnStart_);

        // Main panel.
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        themeCtrl_.process(mainPanel);
        mainPanel.add(buttonPanel, BorderLayout.NORTH);
        mainPanel.add(this.getScriptPanel(), BorderLayout.CENTER);

        return mainPanel;
    }

    /**
     * Get the script panel.
     * @return Script panel.
     */
    private JPanel getScriptPanel() {
        // Script panel.
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(this.serverScriptPanel_, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Add listeners.
     */
    private void addListeners() {
        this.btnStart_.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                // The status text is set first so it shows while the script panel starts its work.
                serverScriptPanel_.setStatusMsg("Connecting to server...");
                serverScriptPanel_.startScript();
            }
        });
    }

    /**
     * Set the cosmetics.
     */
    private void setCosmetics() {
        this.btnStart_.setToolTipText(App.getRes("engineer.reverse.start.tooltip"));

        // Applied after all children are added, so the theme reaches the whole component tree.
        this.themeCtrl_.process(this);
    }

    /**
     * Set the names of the components.
     */
    private void setNames() {
        this.setName(ReverseEngineerPanel.TITLE);
        this.serverScriptPanel_.setName("serverScriptPanel");
        this.btnStart_.setName("btnStart");
    }

    /**
     * Display a prompt to load the db.
     * @param db Db to load.
     */
    private void promptLoadDb(final Database db) {
        // The database is loaded either automatically when autoloadDb_ is set, or only if the user
        // answers yes in the dialog.
        boolean loadDb = false;

        if (this.autoloadDb_) {
            loadDb = true;
        }
        else {
            loadDb = GuiMessageHelper.showYesNoMsg(null, App.getResouceStringApp("load.db.title"),
                App.getResouceStringApp("load.new.db.reverse.engineer.msg"));
        }

        if (loadDb) {
            // With no database store, nothing is loaded even after a yes answer.
            if (this.databaseStore_ != null) {
                // checkSave runs against the current database before setDatabase replaces it with
                // the new one.
                this.databaseStore_.checkSave();
                this.databaseStore_.setDatabase(db);

                // Auto layout the glyphs.
                this.autoLayoutGlyphs(db);

                // Auto enable any database types in data type server.
                this.dataTypeSvr_.autoEnableDbType(db);
            }
        }
    }

    /**
     * Auto place the table glyphs.
     * @param db Current Database.
     */
    private void autoLayoutGlyphs(final Database db) {
        // Tables are laid out only when checkTooManyGlyphs passes for the table count; otherwise
        // no automatic layout is done.
        DbLayoutCtrl layoutCtrl = new DbLayoutCtrl(db);
        DbwDiagramPanelMouseHelper helper = new DbwDiagramPanelMouseHelper();
        int tblCount = db.getAllTables().size();
        // Check if too many glyphs.
        ITestResult result = layoutCtrl.checkTooManyGlyphs(tblCount);

        if (result.getPassed()) {
            // The tables are placed on the diagram named "diagramA" of the new database.
            Diagram diagram = db.getDiagram("diagramA");

            // Layout the glyphs.
            new DbTableLayoutDisp().layoutTables(diagram, db.getAllTables());
        }
    }

    /*********************************************************
     * ISized
     ********************************************************/

    /**
     * {@inheritDoc}.
     */
    @Override
    public Rectangle getPreferredBounds() {
        // Opens at x 400, y 50 with a size of 575 by 450 pixels.
        return new Rectangle(400, 50, 575, 450);
    }

    /*********************************************************
     * ITitled
     ********************************************************/

    /**
     * {@inheritDoc}.
     */

    @Override
    public String getTitle() {
        return ReverseEngineerPanel.TITLE;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public ImageIcon getIcon() {
        return Icons.FROM_SERVER;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String getToolTip() {
        // The tooltip is the title text itself.
        return this.getTitle();
    }

    /*********************************************************
     * IServerScriptCtrl
     ********************************************************/

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean preProcess() {
        // Returns false when no JDBC configuration is selected in the list.
        return this.configPanel_.getSelectedConfig()!= null;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void postProcess() {
        // Uses the database stored by start; promptLoadDb relies on start having set newDb_.
        this.promptLoadDb(this.newDb_);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void start() {
        // The selected configuration is cast to JdbcConfig, so the list is expected to hold only
        // that type.
        long start = System.currentTimeMillis();

        try {
            // Get meta data.
            JdbcConfig config = (JdbcConfig) this.configPanel_.getSelectedConfig();
             this.metaDataCtrl_ = config.getMetaDataCtrl();
             // Registered before reverseEngineer runs, so progress notifications from the
             // controller reach update and are relayed while the work is in progress.
             this.metaDataCtrl_.addObserver(this);
             this.newDb_ = this.metaDataCtrl_.reverseEngineer();
             // A default diagram is added to the new database right after it is read, before
             // postProcess lays out its tables.
             this.newDb_.addDefaultDiagram();
        }
        catch (Exception e) {
            // If any step throws, the message is shown in an error dialog and newDb_ keeps
            // whatever value it had before.
            GuiMessageHelper.showGeneralAppErrMsg(null, e.getMessage());
        }

        long duration = System.currentTimeMillis() - start;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void stop() {
        // Do nothing
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String getMilestoneDesc() {
        // Empty until start has set a metadata controller; after that the controller supplies the
        // text.
        String msDesc = "";

        if (this.metaDataCtrl_ != null) {
            msDesc = this.metaDataCtrl_.getMilestoneDesc();
        }

        return msDesc;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String getStatusDesc() {
        // Before a controller exists the status is a single space rather than an empty string.
        String statusDesc = " ";

        if (this.metaDataCtrl_ != null) {
            statusDesc = this.metaDataCtrl_.getStatusDesc();
        }

        return statusDesc;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean toServer() {
        return false;
    }

    /*********************************************************
     * IObservable
     ********************************************************/

    /**
     * {@inheritDoc}.
     */
    @Override
    public void addObserver(final IObserver observer) {
        // All observer management is delegated to the BasicObservable created in the constructor.
        this.observable_.addObserver(observer);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int getObserverCount() {
        return this.observable_.getObserverCount();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void removeAllObservers() {
        this.observable_.removeAllObservers();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void removeObserver(final IObserver observer) {
        this.observable_.removeObserver(observer);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void notifyObservers(final UpdateChain chain) {
        // The panel adds itself to the chain before passing it on, so its observers can see that
        // the update came through this panel.
        chain.add(this);
        this.observable_.notifyObservers(chain);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void update(final UpdateChain chain) {
        // Only chains that include an IMetaDataCtrl are forwarded; each forwarded chain then also
        // holds this panel.
        if (chain.hasInteface(IMetaDataCtrl.class.getName())) {
            this.notifyObservers(chain);
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String getStorageName() {
        // The storage name is the fixed CLAZZ constant, "ReverseEngineerPanel".
        return ReverseEngineerPanel.CLAZZ;
    }

    /** User. */
    private DbUser user_;

    /** Database store. */
    private IDatabaseStore databaseStore_;

    /** Script panel. */
    private ServerScriptPanel serverScriptPanel_;

    /** Meta data controller. */
    private IMetaDataCtrl metaDataCtrl_;

    /** Config panel. */
    private JdbcConfigListPanel configPanel_;

    /** Data type server. */
    private DataTypeSvr dataTypeSvr_;

    /** Start button. */
    private JButton btnStart_;

    /** Observable. */
    private IObservable observable_;

    /** Auto load database. */
    private boolean autoloadDb_ = false;

    /** New database. */
    private Database newDb_;

    /** Theme controller. */
    private SwingThemeCtrl themeCtrl_;

    /** Clazz name. */
    public static final String CLAZZ = "ReverseEngineerPanel";

    /** Title. */
    public static final String TITLE = App.getResource("engineer.reverse.title");
}
