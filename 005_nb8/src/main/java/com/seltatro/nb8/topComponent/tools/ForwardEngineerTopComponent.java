package com.seltatro.nb8.topComponent.tools;

import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.script.text.ScriptTextBldr;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.script.JdbcScriptCtrl;
import com.seltatro.dbwrench.script.ScriptMgr;
import com.seltatro.dbwrench.script.builder.DatabaseScriptBuilder;
import com.seltatro.dbwrenchgui.db.worker.meta.SqlScriptWorker;
import com.seltatro.dbwrenchnb.server.conn.ConnChecker;
import com.seltatro.dbwrenchnb.server.display.FadingStatusPanel;
import com.seltatro.dbwrenchnb.server.forward.ForEngCtrl;
import com.seltatro.dbwrenchnb.server.forward.ForEngLogger;
import com.seltatro.dbwrenchnb.server.forward.IScriptClient;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.windows.TopComponent;

/**
 * Top component which forward engineers the design: Recalculate builds the script that brings the
 * server of the current connection in step with the design (the script explorer shows it as a
 * tree), and Execute runs it on that server, logging to the Forward Engineer Log.
 */
@TopComponent.Description(
        preferredID = "ForwardEngineerTopComponent",
        iconBase = "com/seltatro/coregui/images/ToSvrEc16.gif",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS
)
public final class ForwardEngineerTopComponent extends TopComponent implements IScriptClient, IObserver, IThreadObserver {

    private final ForEngCtrl forEngCtrl_ = ForEngCtrl.getInstance();
    private final ScriptMgr scriptMgr_ = ScriptMgr.getInstance();
    private final JButton btnRecalc_ = new JButton("Recalculate");
    private final JButton btnExec_ = new JButton("Execute Script");
    private final JLabel lblConn_ = new JLabel();
    private final JTextArea txtScript_ = new JTextArea();
    private final FadingStatusPanel statusDisplayer_ = new FadingStatusPanel(0);
    /**
     * It starts out empty, so Execute refuses until a recalculation has delivered a script.
     */
    private IScript script_ = DatabaseScriptBuilder.getEmptyScript();
    /**
     * The design the current script belongs to. update compares against it to notice when another
     * design is loaded.
     */
    private Database db_ = LookupUtil.getLookupDb();
    /**
     * The connection of the recalculation last started. It moves to scriptCfg_ only when its
     * script arrives, so the shown script stays tied to the connection it was built for.
     */
    private JdbcConfig recalcCfg_;
    private JdbcConfig scriptCfg_;

    public ForwardEngineerTopComponent() {
        setName(Bundle.CTL_ForwardEngineerTopComponent());
        setToolTipText(Bundle.HINT_ForwardEngineerTopComponent());
        layoutPanel();
        addListeners();
        refreshConnLabel();
        // One update method serves all four subjects; it tells them apart by the class name in the
        // chain.
        forEngCtrl_.addObserver(this);
        scriptMgr_.addObserver(this);
        // The label follows the connection picked in the toolbar, which Execute runs on.
        ConnMgr.getInstance().addObserver(this);
        CentralLookup.getDefault().addObserver(this);
    }

    public static String getTitle() {
        return Bundle.CTL_ForwardEngineerTopComponent();
    }

    private void layoutPanel() {
        txtScript_.setEditable(false);
        txtScript_.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        btnPanel.add(btnRecalc_);
        btnPanel.add(btnExec_);
        btnPanel.add(lblConn_);
        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.add(new XpHeaderPanel(getTitle(), getToolTipText()), BorderLayout.NORTH);
        northPanel.add(btnPanel, BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(northPanel, BorderLayout.NORTH);
        add(new JScrollPane(txtScript_), BorderLayout.CENTER);
        add(statusDisplayer_, BorderLayout.SOUTH);
    }

    private void addListeners() {
        btnRecalc_.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                recalculate();
            }
        });
        btnExec_.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                executeScript();
            }
        });
    }

    /**
     * Builds the script from the open design and the current connection's server; the script
     * arrives in setForEngScript.
     */
    public void recalculate() {
        Database db = LookupUtil.findDb();
        JdbcConfig config = ConnMgr.getInstance().getCurrentCfg();
        // The label is refreshed before the early returns, so it is current even when nothing is
        // recalculated.
        refreshConnLabel();
        if (db == null) {
            GuiMessageHelper.showWarningMsg(null, getTitle(), "No database design file is open.");
            return;
        }
        if (!ConnChecker.isConfigSet(config)) {
            return;
        }
        // Hands the controller the button and the status panel it works with while recalculating.
        forEngCtrl_.setDisabledButton(btnRecalc_);
        forEngCtrl_.setStatusDisplayer(statusDisplayer_);
        // Set before starting, so setForEngScript can tag the arriving script with the connection
        // it was built against.
        recalcCfg_ = config;
        forEngCtrl_.startRecalculate(config, this, db);
    }

    @Override
    public void setForEngScript(IScript script) {
        script_ = script;
        // executeScript compares the current connection with this one and refuses to run on any
        // other.
        scriptCfg_ = recalcCfg_;
        // The script explorer shows the new script as a tree; the step selected before belongs to
        // the old script, so the whole new script is shown after it.
        scriptMgr_.setFullScript(script);
        txtScript_.setText(new JdbcScriptCtrl().asRunnableText(script));
        // Shows the top of the script, not its end.
        txtScript_.setCaretPosition(0);
        statusDisplayer_.setStatusMsg(forEngCtrl_.getRecalculateResult().getSummary());
    }

    /**
     * Runs the script on the current connection's server after the user confirms the backup and
     * data loss warnings, and again when it was run before.
     */
    private void executeScript() {
        Database db = LookupUtil.findDb();
        JdbcConfig config = ConnMgr.getInstance().getCurrentCfg();
        if (db == null || !ConnChecker.isConfigSet(config)) {
            return;
        }
        // Empty means no recalculation has finished yet, or the script was dropped when the design
        // changed.
        if (script_.size() == 0) {
            GuiMessageHelper.showWarningMsg(null, getTitle(), "There is no script to execute. Recalculate first.");
            return;
        }
        // Before the first script arrives scriptCfg_ is null, but the empty-script check above has
        // already returned by then.
        if (!config.equals(scriptCfg_)) {
            GuiMessageHelper.showWarningMsg(null, getTitle(), "The script was built for another connection. Recalculate first.");
            return;
        }
        // The extra confirmation appears only when the controller reports this script as run
        // before. Declining it stops here, before the backup warning.
        ITestResult executed = forEngCtrl_.getWasExecuted(script_);
        if (executed.getPassed()
                && !GuiMessageHelper.showYesNoMsg(null, executed.getSummary(), executed.getDetail())) {
            return;
        }
        String warning = forEngCtrl_.getBackupWarningStr(config, script_, db.getName());
        if (!GuiMessageHelper.showYesNoMsg(null, getTitle(), warning)) {
            return;
        }
        JdbcScriptCtrl scriptCtrl = new JdbcScriptCtrl();
        scriptCtrl.setDb(db);
        ForEngLogger logger = ForEngLogger.getInstance();
        // The log is cleared first so it holds only this run, and it gets this run's script
        // control before the worker starts.
        logger.clear();
        logger.setScriptCtrl(scriptCtrl);
        SqlScriptWorker worker = new SqlScriptWorker();
        worker.setDisabledButton(btnExec_);
        worker.setSvrStatusBar(statusDisplayer_);
        // Passing this makes threadDone run once the worker finishes.
        worker.startScript(config, scriptCtrl, script_, this);
    }

    /**
     * The script ran: the server may have created objects on its own (e.g. sequences), which the
     * design is then offered to take over.
     */
    @Override
    public void threadDone(SwingWorker threadWorker) {
        Database db = LookupUtil.findDb();
        JdbcConfig config = ConnMgr.getInstance().getCurrentCfg();
        // This checks only for a non-null connection, not isConfigSet as the buttons do.
        if (db != null && config != null) {
            forEngCtrl_.checkDbSynced(config, db);
        }
    }

    @Override
    public void update(UpdateChain chain) {
        // Only the first matching branch runs for a chain. A chain that names ForEngCtrl or
        // ScriptMgr is never treated as a design change.
        if (chain.hasClassName(ForEngCtrl.class.getName())) {
            statusDisplayer_.setStatusMsg(forEngCtrl_.getStatusMsg());
        } else if (chain.hasClassName(ScriptMgr.class.getName())) {
            showSelectedStep();
        } else if (LookupUtil.isDbLookupUpdate(chain) && LookupUtil.hasDbChanged(db_)) {
            // A script built for another design is dropped.
            db_ = LookupUtil.getLookupDb();
            script_ = DatabaseScriptBuilder.getEmptyScript();
            // The text is cleared too, so the dropped script doesn't stay on screen.
            txtScript_.setText("");
        }
        // Runs for every update, so a connection change in the toolbar shows up in the label.
        refreshConnLabel();
    }

    // A step picked in the script explorer is shown on its own; the whole script when none is.
    private void showSelectedStep() {
        IStep step = scriptMgr_.getSelectedStep();
        // The script is itself an IStep, so with nothing selected the whole script is rendered the
        // same way.
        IStep shown = (step != null) ? step : script_;
        txtScript_.setText(new ScriptTextBldr().asText(shown));
        txtScript_.setCaretPosition(0);
    }

    private void refreshConnLabel() {
        JdbcConfig config = ConnMgr.getInstance().getCurrentCfg();
        lblConn_.setText(config != null ? config.toString() : "<no connection selected>");
    }
}
