/*
 * Builds, shows, saves and runs the forward-engineering script for the open design. Recalculate
 * records the chosen connection and asks the shared ForEngCtrl to build a script. The script comes
 * back through setForEngScript, which tags it with the connection of the last recalculation. Start
 * runs the script only while the chosen connection still equals that tag, and only after the user
 * confirms the warnings. The run happens on a SqlScriptWorker, and threadDone then asks the
 * controller to check the design against the server. Both controllers notify this panel, and
 * update shows their progress in the status line.
 */
package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.file.IFileUseMgr;
import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IScriptCtrl;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.script.IConnectionConfig;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.coregui.table.TablePanel;
import com.seltatro.coregui.treeNode.ScriptNode;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.script.builder.DatabaseScriptBuilder;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.db.worker.meta.SqlScriptWorker;
import com.seltatro.dbwrenchnb.server.forward.ForEngCtrl;
import com.seltatro.dbwrenchnb.server.forward.IScriptClient;
import com.seltatro.util.FileHelper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * Forward engineering panel of the main window: recalculates the script that brings the chosen
 * server (or, for a generic connection, an empty database) up to the open design, shows it as a
 * tree of steps and as runnable text, saves it to a file and runs it on the server.
 */
public final class ScriptExplorerPanel extends JPanel
        implements ITitled, ISized, IScriptClient, IThreadObserver, IObserver {

    /**
     * Same key as SendReceivePanel; here the default file is asked for with the current design.
     */
    private static final String FILE_KEY = "SqlScript";

    private final IScriptCtrl scriptCtrl_;
    /**
     * One shared controller instance; this panel registers as its observer and receives the
     * recalculated script from it.
     */
    private final ForEngCtrl forEngCtrl_ = ForEngCtrl.getInstance();
    private final JdbcConfigListPanel configPanel_;
    private final TablePanel conversionPanel_;
    private final JTree scriptTree_ = new JTree();
    private final JTextArea txtScript_ = new JTextArea();
    private final JLabel lblStatus_ = new JLabel(" ");
    private final JButton btnRecalc_ = new JButton("Recalculate");
    private final JButton btnStart_ = new JButton("Start");
    private final JButton btnClear_ = new JButton("Clear");
    private final JButton btnSave_ = new JButton("Save...");
    private IScript script_;
    private Database db_;
    /**
     * Connection of the latest recalculate request; it stays set across setDb and Clear.
     */
    private JdbcConfig recalcCfg_;
    /**
     * Connection the shown script was built for, copied from recalcCfg_ in setForEngScript; Start
     * requires the current selection to equal it.
     */
    private JdbcConfig scriptCfg_;
    private IFileUseMgr fileUseMgr_;

    public ScriptExplorerPanel(IScript script, ITableDriver conversionDriver, IScriptCtrl scriptCtrl, DbUser user) {
        scriptCtrl_ = scriptCtrl;
        configPanel_ = new JdbcConfigListPanel(user);
        // Generic connections are offered as well, for building a script against an empty
        // database.
        configPanel_.setIncludeGenericConfigs(true);
        conversionPanel_ = new TablePanel(conversionDriver);
        txtScript_.setEditable(false);
        layoutComponents();
        setNames();
        addListeners();
        scriptCtrl_.addObserver(this);
        forEngCtrl_.addObserver(this);
        // The first script is tagged with a null recalcCfg_, so Start refuses it until a
        // recalculation has been done.
        setForEngScript(script);
    }

    private void layoutComponents() {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        buttons.add(btnRecalc_);
        buttons.add(btnStart_);
        buttons.add(btnClear_);
        buttons.add(btnSave_);
        JPanel top = new JPanel(new BorderLayout(4, 4));
        top.add(configPanel_, BorderLayout.CENTER);
        top.add(buttons, BorderLayout.EAST);

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Script", new JScrollPane(txtScript_));
        tabs.addTab("Data Conversions", conversionPanel_);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(scriptTree_), tabs);
        split.setResizeWeight(0.3);

        setLayout(new BorderLayout(4, 4));
        add(top, BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);
        add(lblStatus_, BorderLayout.SOUTH);
        GuiHelper.addEmptyBorder(this);
    }

    private void setNames() {
        setName("ScriptExplorerPanel");
        btnRecalc_.setName("btnRecalcScript");
        btnStart_.setName("btnStart");
        btnClear_.setName("btnClear");
        btnSave_.setName("btnSaveScript");
        scriptTree_.setName("scriptTree");
        txtScript_.setName("txtScript");
    }

    private void addListeners() {
        btnRecalc_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                recalculate();
            }
        });
        btnStart_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                executeScript();
            }
        });
        btnClear_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clearing also retags the empty script with the last recalculation's connection.
                setForEngScript(DatabaseScriptBuilder.getEmptyScript());
            }
        });
        btnSave_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveScript();
            }
        });
    }

    /**
     * The design the script is built for; a script of the earlier design is dropped.
     */
    public void setDb(Database db) {
        db_ = db;
        // Switching designs drops the shown script; the last recalculation's connection is kept.
        setForEngScript(DatabaseScriptBuilder.getEmptyScript());
    }

    public void setFileUseMgr(IFileUseMgr fileUseMgr) {
        fileUseMgr_ = fileUseMgr;
    }

    private JdbcConfig getSelectedConfig() {
        IConnectionConfig config = configPanel_.getSelectedConfig();
        // The cast assumes every connection the list offers is a JdbcConfig; a null selection
        // passes through as null.
        return (JdbcConfig) config;
    }

    private void recalculate() {
        JdbcConfig config = getSelectedConfig();
        // Without a design or a selected connection, nothing is started.
        if (db_ == null || config == null) {
            return;
        }
        forEngCtrl_.setDisabledButton(btnRecalc_);
        // Stored before starting, so the script handed back later is tagged with this connection.
        recalcCfg_ = config;
        forEngCtrl_.startRecalculate(config, this, db_);
    }

    /** The recalculated script: shown as a tree and as the text that will run. */
    @Override
    public void setForEngScript(IScript script) {
        script_ = script;
        // Every script that arrives, including the initial or cleared one, gets the connection of
        // the latest recalculation.
        scriptCfg_ = recalcCfg_;
        scriptTree_.setModel(new DefaultTreeModel(new ScriptNode(script_)));
        txtScript_.setText(scriptCtrl_.asRunnableText(script_));
        // Puts the caret at the start so the first line of the script is in view.
        txtScript_.setCaretPosition(0);
    }

    /**
     * Runs the script on the chosen server once the user confirms the backup and data loss
     * warnings (and again when it was run before).
     */
    private void executeScript() {
        JdbcConfig config = getSelectedConfig();
        // An empty script is never run.
        if (db_ == null || config == null || script_.size() == 0) {
            return;
        }
        // For example, after recalculating for server A the user picks server B: B does not equal
        // A, so the run is refused until the script is recalculated.
        if (!config.equals(scriptCfg_)) {
            GuiMessageHelper.showWarningMsg(null, getTitle(), "The script was built for another connection. Recalculate first.");
            return;
        }
        // If the controller reports this script as already run, the user must confirm again;
        // answering No stops here.
        ITestResult executed = forEngCtrl_.getWasExecuted(script_);
        if (executed.getPassed()
                && !GuiMessageHelper.showYesNoMsg(null, executed.getSummary(), executed.getDetail())) {
            return;
        }
        // The controller builds the backup and data-loss warning from the connection, the script
        // and the design's name.
        String warning = forEngCtrl_.getBackupWarningStr(config, script_, db_.getName());
        if (!GuiMessageHelper.showYesNoMsg(null, getTitle(), warning)) {
            return;
        }
        SqlScriptWorker worker = new SqlScriptWorker();
        worker.setDisabledButton(btnStart_);
        // The worker runs the script and calls threadDone on this panel when it finishes.
        worker.startScript(config, scriptCtrl_, script_, this);
    }

    /** After a run the design is offered the objects the server made by itself. */
    @Override
    public void threadDone(SwingWorker worker) {
        // Uses the selection at completion time, which can differ from the one the script ran on
        // if the user changed it during the run.
        JdbcConfig config = getSelectedConfig();
        if (db_ != null && config != null) {
            forEngCtrl_.checkDbSynced(config, db_);
        }
    }

    /** Shows the progress of the recalculation and of the run. */
    @Override
    public void update(UpdateChain chain) {
        // The forward-engineering controller is checked first; otherwise the script controller's
        // status is shown.
        if (chain.hasInstance(forEngCtrl_)) {
            lblStatus_.setText(forEngCtrl_.getStatusMsg());
        } else if (chain.hasInstance(scriptCtrl_)) {
            String milestone = scriptCtrl_.getMilestoneDesc();
            // For example, status "Running" with milestone "Tables" shows "Running - Tables", and
            // an empty milestone shows only "Running". The milestone must not be null.
            lblStatus_.setText(scriptCtrl_.getStatusDesc() + (milestone.length() > 0 ? " - " + milestone : ""));
        }
    }

    private void saveScript() {
        File defaultFile = fileUseMgr_ == null ? null : fileUseMgr_.getDefaultFile(FILE_KEY, db_);
        JFileChooser chooser = new JFileChooser(defaultFile);
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            // Saves the runnable text from the text area, not the tree.
            FileHelper.saveStringToFile(txtScript_.getText(), file);
            if (fileUseMgr_ != null) {
                fileUseMgr_.addRecentFile(FILE_KEY, file, true);
            }
        }
    }

    @Override
    public String getTitle() {
        return App.getResource("engineer.forward.title");
    }

    @Override
    public String getToolTip() {
        return getTitle();
    }

    @Override
    public ImageIcon getIcon() {
        return Icons.TO_SERVER;
    }

    @Override
    public Rectangle getPreferredBounds() {
        // Default frame bounds: 700 by 500 at 40,40.
        return new Rectangle(40, 40, 700, 500);
    }
}
