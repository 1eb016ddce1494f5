/*
 * Wraps a DbwEditor with Execute, Execute All, Find and Save File buttons and passes SQL text to
 * the shared SqlSender singleton; QueryResultsTopComponent is registered as that sender's observer
 * at construction. Execute sends the selection, else the editor's current command, else the whole
 * text. Each run clears and shows the results window, but sends only when the current JDBC config
 * passes ConnChecker. An optional backing file is tracked, and textChangedMgr_ holds the last
 * loaded or saved text so the title gains a trailing asterisk when the editor differs from it.
 */
package com.seltatro.nb8.topComponent.tools;

import com.google.common.base.Strings;
import com.seltatro.coreclasses.dataEntry.ITextEditor;
import com.seltatro.coreclasses.db.SqlResult;
import com.seltatro.coreclasses.file.IFileUseMgr;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.system.OsUtil;
import com.seltatro.coreclasses.text.TextChangedMgr;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.button.ButtonUtil;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.coregui.search.SearchCaller;
import com.seltatro.coregui.search.SearchPanel;
import com.seltatro.coregui.search.TextCompSearchCtrl;
import com.seltatro.coregui.text.FocusRestorer;
import com.seltatro.dbwrench.db.comm.ISqlResultObserver;
import com.seltatro.dbwrench.db.comm.SqlSender;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.sub.editor.DbwEditor;
import com.seltatro.dbwrenchgui.sub.editor.ICommandExecutor;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.server.conn.ConnChecker;
import com.seltatro.util.FileHelper;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.Border;

import org.openide.windows.TopComponent;

/**
 * Top component with an SQL editor that sends statements to the server.
 */
@TopComponent.Description(
        preferredID = "SqlCommunicatorTopComponent",
        iconBase = "com/seltatro/nb8/topComponent/tools/SqlCommEc16.gif",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS
)
public final class SqlCommunicatorTopComponent extends TopComponent implements ISqlResultObserver, IObserver, ICommandExecutor, ITextEditor, SearchCaller {
    
    /**
     * Display name used when no file is set; refreshTitle may append an asterisk to it.
     */
    public static final String UNTITLED = "(untitled)";

    // Components
    private final JButton btnFind = new JButton("Find");
    private final JButton btnSaveFile_ = new JButton("Save File");
    /**
     * The Execute and Execute All buttons are handed to sendSql as the triggering button, and
     * refresh enables them only while sqlSender_ reports it is finished.
     */
    private final JButton btnExec_ = new JButton("Execute");
    private final JButton btnExecAll_ = new JButton("Execute All");
    /**
     * Status label passed to sendSql on each run.
     */
    private final JLabel lblStatus_ = new JLabel("");
    private DbwEditor editor;
    /**
     * Holds the baseline text; setText and save reset it, and refreshTitle compares the editor
     * text against it to decide the asterisk.
     */
    private final TextChangedMgr textChangedMgr_ = new TextChangedMgr();
    private final SqlSender sqlSender_ = SqlSender.getInstance();
    /**
     * Can be null, so getDefaultPromptFile and updateFileUseMgr both check it before use.
     */
    private final IFileUseMgr fileUseMgr_ = App.getFileUseMgr();

    // Variables
    private File file_ = null;
    private FocusRestorer focusRestorer_;
    /**
     * The last computed display name, including any asterisk.
     */
    private String title;

    /**
     * initPanel must come before layoutPanel, setCosmetics, refreshFileStrs and buildFocusRestorer
     * because each of them uses editor.
     */
    public SqlCommunicatorTopComponent() {
        initComponents();

        setName(Bundle.CTL_SqlCommunicatorTopComponent());
        setToolTipText(Bundle.HINT_SqlCommunicatorTopComponent());

        initPanel();
        layoutPanel();
        setCosmetics();
        addListeners();
        // getResultsTC opens the results component, so building this component also opens that
        // window.
        attachSqlProcessObservers();
        refreshFileStrs();
        buildFocusRestorer();

        // Clearing through setText also makes the empty string the baseline, so a new editor does
        // not show as modified.
        setText("");
    }

    /**
     * Resets the baseline together with the editor text, so the loaded text counts as unchanged;
     * the title is not refreshed here.
     */
    public final void setText(String text) {
        editor.setText(text);
        textChangedMgr_.setLastText(text);
    }

    public void setFile(File file) {
        file_ = file;
        // The title is refreshed only after setText, so the asterisk test compares against the
        // newly loaded baseline.
        setText(FileHelper.readFileToString(file_));
        refreshFileStrs();
    }

    @Override
    protected void componentActivated() { }

    /**
     * The handlers call the same executeCommand, executeAllCommands, save and showSearchPanel
     * methods that the ICommandExecutor and ITextEditor overrides reach.
     */
    private void addListeners() {
        btnExec_.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                executeCommand();
            }
        });

        btnExecAll_.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                executeAllCommands();
            }
        });

        btnSaveFile_.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });

        btnFind.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showSearchPanel();
            }
        });
    }

    /**
     * Builds a fresh search controller and dialog on each call; registering this as SearchCaller
     * lets searchClosed turn the editor's auto suggestor back on.
     */
    private void showSearchPanel() {
        TextCompSearchCtrl searchCtrl = new TextCompSearchCtrl(editor.getEditorPane(), null);
        SearchPanel searchPanel = new SearchPanel(searchCtrl);
        searchPanel.setSearchCaller(this);
        JDialog dialog = GuiHelper.createDialog("Find and Replace", false, searchPanel);

        searchPanel.setDialog(dialog);

        GuiHelper.locateDialog(dialog, searchPanel.getPreferredBounds());
        dialog.setVisible(true);
    }

    private void attachSqlProcessObservers() {
        QueryResultsTopComponent resultsTC = getResultsTC();

        sqlSender_.addSqlProcessObserver(resultsTC);
    }

    private void clearResults() {
        QueryResultsTopComponent resultsTC = getResultsTC();
        resultsTC.clear();
    }

    /**
     * Called from the observer callbacks, so both execute buttons stay disabled until the sender
     * finishes.
     */
    private void refresh() {
        btnExec_.setEnabled(sqlSender_.isFinished());
        btnExecAll_.setEnabled(sqlSender_.isFinished());
    }

    private void refreshFileStrs() {
        refreshTitle();
        refreshToolTip();
    }

    /**
     * With file q.sql and edited text the title becomes q.sql*; with no file and unchanged text it
     * is just (untitled).
     */
    private void refreshTitle() {
        title = isFileSet() ? file_.getName() : UNTITLED;

        if (textChangedMgr_.getHasChanged(editor.getText())) {
            title = title + "*";
        }

        setDisplayName(title);
    }

    private void refreshToolTip() {
        String tip;
        if (isFileSet()) {
            tip = file_.getPath();
        }
        else {
            tip = "SQL Editor & Communicator";
        }

        setToolTipText(tip);
    }

    /**
     * The focus restorer holds only the editor, so save returns focus there after writing.
     */
    private void buildFocusRestorer() {
        List comps = new ArrayList();
        comps.add(editor);
        focusRestorer_ = new FocusRestorer(comps);
    }

    /**
     * Opens the results window only if needed, then activates it and requests attention.
     */
    private void showResultsWindow() {
        QueryResultsTopComponent resultsTC = getResultsTC();

        if (!resultsTC.isOpened()) {
            resultsTC.open();
        }

        resultsTC.requestActive();
        resultsTC.requestAttention(true);
    }

    /**
     * Returns the full text of the sql editor.
     */
    @Override
    public String getText() {
        return editor.getText();
    }

    /**
     * Returns null when no file is set.
     */
    @Override
    public String getFilePath() {
        String result = null;
        if (isFileSet()) {
            result = file_.getPath();
        }

        return result;
    }

    @Override
    public void saveFile() {
        save();
    }

    /**
     * Nothing happens when checkFileSet returns false, for example when the save prompt is
     * cancelled.
     */
    private void save() {

        if (checkFileSet()) {
            FileHelper.saveStringToFile(editor.getText(), file_);

            // The baseline must be updated before refreshFileStrs, or the title would keep its
            // asterisk after saving.
            textChangedMgr_.setLastText(editor.getText());

            refreshFileStrs();
            updateFileUseMgr();

            focusRestorer_.restoreFocus();
        }
    }

    /**
     * Besides reporting whether a file is set, stores the chosen file in file_ when the prompt
     * returns one.
     */
    private boolean checkFileSet() {
        boolean isSet = false;

        if (isFileSet()) {
            isSet = true;
        }
        else {
            File promptFile = GuiMessageHelper.promptForSaveFile(getDefaultPromptFile());
            if (promptFile != null) {
                isSet = true;
                file_ = promptFile;
            }
        }

        return isSet;
    }

    /**
     * Uses the current file if one is set, else the file use manager's default for SqlScript, else
     * an empty File when there is no manager.
     */
    private File getDefaultPromptFile() {
        // Check last file from use mgr
        File defaultFile;
        if (fileUseMgr_ != null) {
            defaultFile = fileUseMgr_.getDefaultFile("SqlScript", null);
        } else {
            defaultFile = new File("");
        }

        File mgrFile = defaultFile;
        return file_ != null ? file_ : mgrFile;
    }

    /**
     * Records the saved file under the SqlScript key.
     */
    private void updateFileUseMgr() {
        if (fileUseMgr_ != null) {
            fileUseMgr_.addRecentFile("SqlScript", file_, true);
        }
    }

    /**
     * Note that if the TC is not opened, it will be created and opened
     */
    private QueryResultsTopComponent getResultsTC() {
        return (QueryResultsTopComponent) NbUtil.openActivateTc("QueryResultsTopComponent");
    }

    /**
     * Results are cleared and the window is shown even when the config check fails and nothing is
     * sent.
     */
    private void execSql(JButton btn, String sqlText) {
        clearResults();
        showResultsWindow();

        // Pass cmd to the sql communicator
        final JdbcConfig currentCfg = ConnMgr.getInstance().getCurrentCfg();

        if (ConnChecker.isConfigValid(currentCfg)) {
            sqlSender_.sendSql(btn, lblStatus_, sqlText);
        }
    }

    /**
     * Returns the sql text to send: the selection, else the current command, else the whole text
     */
    private String getSendText() {
        String selectedText = editor.getSelectedText();

        String sendText;
        if (!Strings.isNullOrEmpty(selectedText)) {
            sendText = selectedText;
        }
        else {
            if (editor.getCurrentText().isPresent()) {
                // Use the current command
                sendText = editor.getCurrentText().get();
            }
            else {
                sendText = editor.getText();
            }
        }

        return sendText;
    }

    // Setup
    private void initPanel() {
        initEditor();
    }

    private void initEditor() {
        editor = new DbwEditor();
        editor.setCommandExecutor(this);
    }

    /**
     * Replaces the GroupLayout set in initComponents with a BorderLayout: header on top, editor in
     * the center, buttons at the bottom.
     */
    private void layoutPanel() {
        setLayout(new BorderLayout());

        add(getHeaderPanel(), BorderLayout.NORTH);
        add(editor, BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);


    }

    private JPanel getHeaderPanel() {
        return new XpHeaderPanel("SQL Editor & Communicator", "Send SQL statements to the server");
    }

    private JPanel getSouthPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        panel.add(new JSeparator());
        panel.add(getBtnPanel());

        return panel;
    }

    /**
     * The status label sits at the left; the glue pushes the buttons to the right edge with 5
     * pixel gaps between them.
     */
    private JPanel getBtnPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        panel.add(lblStatus_);
        panel.add(Box.createGlue());
        panel.add(btnExec_);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(btnExecAll_);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(btnFind);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(btnSaveFile_);

        Border border = BorderFactory.createEmptyBorder(5, 10, 5, 10);
        panel.setBorder(border);

        return panel;
    }

    /**
     * Icons are added to only two buttons, and only when ButtonUtil allows button icons.
     */
    private void setCosmetics() {
        refreshTitle();
        refreshToolTip();
        setIcon(Icons.SQL_COMM.getImage());

        btnSaveFile_.setMnemonic('S');
        btnFind.setMnemonic('F');
        btnExec_.setMnemonic('X');
        btnExec_.setToolTipText(OsUtil.getMainCommandButtonText() + " + Enter");
        btnExecAll_.setToolTipText("Shift + Enter");

        if (ButtonUtil.getUseButtonIcons()) {
            btnSaveFile_.setIcon(Icons.SAVE_AS);
            btnExec_.setIcon(Icons.EXECUTE);
        }
    }

    /**
     * Returns only-opened persistence here, whereas the class annotation gives PERSISTENCE_ALWAYS.
     */
    @Override
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_ONLY_OPENED;
    }

    /**
     * Returns SqlEditor, whereas the class annotation declares a different preferredID.
     */
    @Override
    protected String preferredID() {
        return "SqlEditor";
    }

    private boolean isFileSet() {
        return file_ != null;
    }

    /**
     * Sender callbacks only refresh the button states; the result itself is not used here.
     */
    @Override
    public void updateResult(SqlResult result, int resultIdx) {
        refresh();
    }

    @Override
    public void updateGeneral() {
        refresh();
    }

    /**
     * The command count is ignored.
     */
    @Override
    public void setCmdCount(int cmdCount) {

    }

    /**
     * Notifications only recompute the title, so the asterisk follows edits.
     */
    @Override
    public void update(UpdateChain chain) {
        refreshTitle();
    }
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    /**
     * Only a version entry is written; no editor text or file path is persisted.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }
    
    void readProperties(java.util.Properties p) {
        p.getProperty("version");
    }

    /**
     * Sends the text chosen by getSendText, using the Execute button for sendSql.
     */
    @Override
    public void executeCommand() {
        String sqlText = getSendText();
        execSql(btnExec_, sqlText);
    }

    /**
     * Always sends the whole editor text, ignoring any selection.
     */
    @Override
    public void executeAllCommands() {
        execSql(btnExecAll_, editor.getText());
    }

    @Override
    public void showFind() {
        // Shares the dialog path used by the Find button.
        showSearchPanel();
    }

    @Override
    public void searchClosed() {
        // Re-enable the auto suggestor once the search is closed
        editor.setAutoSuggestorEnabled(true);
    }
}
