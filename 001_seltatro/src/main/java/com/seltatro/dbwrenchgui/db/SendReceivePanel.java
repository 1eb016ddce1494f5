/*
 * Edits SQL and sends it through a driver over the connection chosen in the connection list, then
 * shows the driver's reply as a grid and as a message. The constructor builds and names the
 * components, wires the buttons, and registers the panel as an observer of both the driver and the
 * connection list. update routes the notifications: a change in the connection list reconnects,
 * while a reply from the driver refreshes the results. Scripts are opened and saved with file
 * choosers and recorded under one key with the optional file-use manager, and the title follows
 * the current file.
 */
package com.seltatro.dbwrenchgui.db;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.file.IFileUseMgr;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgrSvr;
import com.seltatro.coreclasses.script.IConnectionConfig;
import com.seltatro.coreclasses.script.ISendReceiveDriver;
import com.seltatro.coreclasses.text.IAbbreviationSrv;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.text.TextPanel;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.panel.JdbcConfigListPanel;
import com.seltatro.dbwrenchgui.table.popup.TablePopupListener;
import com.seltatro.util.FileHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * The SQL communicator of the main window: SQL typed (or opened from a file) is sent through the
 * driver over the connection chosen above; the reply is shown as a grid and as a message.
 */
public final class SendReceivePanel extends JPanel implements ITitled, ISized, IObserver {

    /**
     * Key for the default folder and recent files of SQL scripts; ScriptExplorerPanel passes the
     * same string to its file-use manager.
     */
    private static final String FILE_KEY = "SqlScript";

    /**
     * Sends the SQL and holds the reply (grid data, message, error flag); the panel reads the
     * reply only when the driver notifies it.
     */
    private final ISendReceiveDriver driver_;
    private final JdbcConfigListPanel configPanel_ = new JdbcConfigListPanel(App.getUser());
    private final TextPanel txtSend_ = new TextPanel("");
    private final JButton btnSend_ = new JButton("Send");
    private final JButton btnOpen_ = new JButton("Open...");
    private final JButton btnSave_ = new JButton("Save...");
    private final JTable resultGrid_ = new JTable();
    private final JTextArea txtMessage_ = new JTextArea();
    /**
     * May stay null; then file choosers open without a default folder and nothing is recorded as
     * recent.
     */
    private IFileUseMgr fileUseMgr_;
    /**
     * Null until a file is opened or saved; the title then shows "untitled".
     */
    private File file_ = null;

    public SendReceivePanel(ISendReceiveDriver driver) {
        driver_ = driver;
        txtSend_.setKeywordScanner(driver_.getKeywordScanner());
        txtMessage_.setEditable(false);
        resultGrid_.addMouseListener(new TablePopupListener(resultGrid_));
        // Observers are registered last, so no notification reaches the panel before its
        // components are laid out and wired.
        layoutComponents();
        setNames();
        addListeners();
        driver_.addObserver(this);
        configPanel_.addObserver(this);
    }

    private void layoutComponents() {
        JPanel top = new JPanel(new BorderLayout(4, 4));
        top.add(configPanel_, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        buttons.add(btnOpen_);
        buttons.add(btnSave_);
        buttons.add(btnSend_);
        top.add(buttons, BorderLayout.EAST);

        JTabbedPane results = new JTabbedPane();
        results.addTab("Results", new JScrollPane(resultGrid_));
        results.addTab("Messages", new JScrollPane(txtMessage_));

        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, txtSend_, results);
        // Extra height is split evenly between the editor and the results.
        split.setResizeWeight(0.5);

        setLayout(new BorderLayout(4, 4));
        add(top, BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);
        GuiHelper.addEmptyBorder(this);
    }

    private void setNames() {
        // These names are how the GUI test droids find components, so renaming one breaks their
        // lookups.
        setName("SendReceivePanel");
        txtSend_.setName("sendTextBox");
        btnSend_.setName("sendButton");
        btnOpen_.setName("btnOpen");
        btnSave_.setName("btnSave");
        resultGrid_.setName("resultGrid");
        txtMessage_.setName("txtMessage");
    }

    private void addListeners() {
        btnSend_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                send();
            }
        });
        btnOpen_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openFile();
            }
        });
        btnSave_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveFile();
            }
        });
    }

    public void setAbbreviationSvr(IAbbreviationSrv abbreviationSvr) {
        txtSend_.setAbbreviationSvr(abbreviationSvr);
    }

    public void setOptionMgrSvr(IOptionMgrSvr optionMgrSvr) {
        txtSend_.setEditOptionMgr(optionMgrSvr.getOptionMgr(IOptionMgrSvr.EDIT_OPTION_MGR));
    }

    public void setFileUseMgr(IFileUseMgr fileUseMgr) {
        fileUseMgr_ = fileUseMgr;
    }

    /**
     * Offers the connections of the database and connects with the one chosen.
     */
    public void setDatabase(Database db) {
        configPanel_.setFilterDatabase(db);
        // Connects straight away; with no connections offered, or none selected, connect returns
        // without a message.
        connect();
    }

    /**
     * Selects the connection of the DBMS, server and database given; choosing it connects.
     */
    public void setConfig(int dbmsId, String serverNm, String dbNm) {
        configPanel_.setConfig(dbmsId, serverNm, dbNm);
    }

    /**
     * Opens the connection chosen above; a failure is shown in the messages.
     */
    public void connect() {
        if (configPanel_.getConfigCount() == 0) {
            return;
        }
        IConnectionConfig config = configPanel_.getSelectedConfig();
        if (config == null) {
            return;
        }
        try {
            driver_.setConnectionConfig(config);
            driver_.openConnection();
            // The message is the "connection.label" resource, a space and the config's text, shown
            // in black.
            showMessage(FileHelper.getRes("connection.label") + " " + config, false);
        } catch (Exception e) {
            // Any exception from setting or opening the connection is caught, and its message is
            // shown in fire-brick.
            showMessage(e.getMessage(), true);
        }
    }

    private void send() {
        // The send runs on the calling thread, which is the event thread when it comes from the
        // button, so the busy cursor shows while it blocks.
        GuiHelper.setBusyCursor(this);
        try {
            driver_.sendMessage(txtSend_.getText());
        } finally {
            GuiHelper.setDefaultCursor(this);
        }
    }

    /**
     * The driver tells of its reply; the connection panel tells of another connection chosen.
     */
    @Override
    public void update(UpdateChain chain) {
        // The connection list is checked first. A driver reply is recognised by the very array
        // that getInData returns, so the chain must carry that same instance.
        if (chain.hasInstance(configPanel_)) {
            connect();
        } else if (chain.hasInstance(driver_.getInData())) {
            showResults();
        }
    }

    private void showResults() {
        Object[][] data = driver_.getInData();
        // Null or empty data leaves the previous grid in place. For example, a statement that
        // returns no rows keeps the last query's rows, and only the message changes.
        if (data != null && data.length > 0) {
            resultGrid_.setModel(GuiHelper.getTableModel(data, false));
        }
        // The message and its colour are always replaced, even when the grid is not.
        showMessage(driver_.getInMessage(), driver_.getErrorFlag());
    }

    private void showMessage(String msg, boolean isError) {
        txtMessage_.setText(msg);
        txtMessage_.setForeground(isError ? Colors.getFireBrick() : Color.BLACK);
    }

    private void openFile() {
        // If getDefaultFile returns null, JFileChooser starts in the user's default directory.
        JFileChooser chooser = new JFileChooser(getDefaultFile());
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            file_ = chooser.getSelectedFile();
            txtSend_.setText(FileHelper.readFileToString(file_));
            // false records the file as opened; saveFile passes true.
            addRecentFile(false);
        }
    }

    private void saveFile() {
        JFileChooser chooser = new JFileChooser(getDefaultFile());
        if (file_ != null) {
            // Preselecting the current file makes a second save suggest the same name.
            chooser.setSelectedFile(file_);
        }
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            // file_ is switched before writing, so the title names the new file from now on.
            file_ = chooser.getSelectedFile();
            FileHelper.saveStringToFile(txtSend_.getText(), file_);
            addRecentFile(true);
        }
    }

    private File getDefaultFile() {
        return fileUseMgr_ == null ? null : fileUseMgr_.getDefaultFile(FILE_KEY, null);
    }

    private void addRecentFile(boolean saveFlag) {
        if (fileUseMgr_ != null) {
            fileUseMgr_.addRecentFile(FILE_KEY, file_, saveFlag);
        }
    }

    @Override
    public String getTitle() {
        String fileNm = file_ == null ? "untitled" : file_.getName();
        // For example, a driver titled "SQL" and the file "a.sql" give "SQL: a.sql".
        return driver_.getTitle() + ": " + fileNm;
    }

    @Override
    public String getToolTip() {
        return getTitle();
    }

    @Override
    public ImageIcon getIcon() {
        return driver_.getIcon();
    }

    @Override
    public Rectangle getPreferredBounds() {
        // Default frame bounds: 640 by 480 at 40,40.
        return new Rectangle(40, 40, 640, 480);
    }
}
