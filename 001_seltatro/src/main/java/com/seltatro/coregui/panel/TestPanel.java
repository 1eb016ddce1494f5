/*
 * Shows a connection test with a status field, a detail area and a Test button. The button sets
 * the testing state and hands the ITestCtrl from the source to a TestPanelWorker, which reports
 * back through threadDone. statusId_ and detailMsg_ are written by startTest and threadDone and
 * are shown by refresh, which picks the status text and colour. Help links, when the controller
 * supplies any, are added hidden and are shown only after a failed test.
 */
package com.seltatro.coregui.panel;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.element.InternetLink;
import com.seltatro.coreclasses.interfaces.ITestCtrl;
import com.seltatro.coreclasses.interfaces.ITestCtrlSource;
import com.seltatro.coregui.dataEntry.internet.InternetLinksPanel;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.threadWorker.TestPanelWorker;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.util.FileHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Panel that allows quick testing
 */

public final class TestPanel extends JPanel implements IThreadObserver {
    // MEMBER FIELDS
    private ITestCtrlSource ctrlSource_;
    /**
     * Stays null when the controller offers no help links, so showHelpLinks checks it before use.
     */
    private InternetLinksPanel helpLinksPanel = null;
    private String detailMsg_ = "";
    private int statusId_; // untested as default
    private JButton btnTest_;
    private JLabel lblStatus_;
    private JLabel lblDetail_;
    private JTextField txtStatus_;
    private JTextArea txtDetail_;
    private String untestedStr, testingStr, failedStr;
    private SwingThemeCtrl themeCtrl_;
    // test status
    public static final int UNTESTED_ID = 0;
    public static final int TESTING_ID = 1;
    public static final int PASSED_ID = 2;
    public static final int FAILED_ID = 4;
    /**
     * Looked up once when the class loads, while the other status strings are loaded per instance
     * in initMsgs.
     */
    public static final String PASSED_STR = FileHelper.getResource("test.status.passed");

    // CONSTRUCTOR
    public TestPanel(ITestCtrlSource ctrlSource) {
        // assignments
        ctrlSource_ = ctrlSource;
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        statusId_ = UNTESTED_ID;

        // initMsgs must precede refresh, which reads the loaded strings; buildPanel creates the
        // components that the later steps use; the final refresh shows the untested state.
        initMsgs();
        buildPanel();
        addListeners();
        setCosmetics();
        setNames();
        refresh();
    }

    private void buildPanel() {
        setTexts();

        setLayout(new BorderLayout(5, 5));
        JPanel panLabel = new JPanel(new GridBagLayout());
        GridBagLayout gbl = new GridBagLayout();
        panLabel.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        int row = 0;
        // row++ places the status pair in row 0 and the detail pair in row 1.
        GuiHelper.addGridbagPair(lblStatus_, txtStatus_, gbc, panLabel, row++);
        JScrollPane scr = new JScrollPane(txtDetail_);
        GuiHelper.addGridbagPair(lblDetail_, scr, gbc, panLabel, row++);

        themeCtrl_.process(panLabel);
        GuiHelper.setTitledBorderBuffered(this, "Connection Test");
        add(panLabel, BorderLayout.CENTER);
        add(btnTest_, BorderLayout.EAST);

        // Added at SOUTH but hidden until showHelpLinks runs after a failure.
        checkAddLinksPanel(); // only add this if there are any links to show
    }

    // link panel
    private void checkAddLinksPanel() {
        // An empty list means no links panel is created at all.
        List<InternetLink> links = getCtrl().getHelpLinks();
        if (!links.isEmpty()) {
            helpLinksPanel = new InternetLinksPanel(links);
            helpLinksPanel.showLinks(false);
            add(helpLinksPanel, BorderLayout.SOUTH);
        } // IF
    }

    private void showHelpLinks() {
        if (statusId_ == FAILED_ID && helpLinksPanel != null)
            helpLinksPanel.showLinks(true);
    }

    private void setCosmetics() {
        btnTest_.setMnemonic('T');
        txtStatus_.setEditable(false);
        txtDetail_.setEditable(false);
        // The read-only fields get the theme's uneditable background.
        txtStatus_.setBackground(themeCtrl_.getUneditColumnBackground());
        txtDetail_.setBackground(themeCtrl_.getUneditColumnBackground());

        themeCtrl_.process(this);
        themeCtrl_.process(btnTest_);
        themeCtrl_.process(lblStatus_);
        themeCtrl_.process(txtStatus_);
        themeCtrl_.process(lblDetail_);
        themeCtrl_.process(txtDetail_);
    }

    private void initMsgs() {
        untestedStr = FileHelper.getResource("test.status.untested");
        testingStr = FileHelper.getResource("test.status.testing");
        failedStr = FileHelper.getResource("test.status.failed");
    }

    private void setTexts() {
        btnTest_ = new JButton(FileHelper.getResource("test.button.label"));
        String div = "";
        lblStatus_ = new JLabel(FileHelper.getResource("test.status") + div, SwingConstants.RIGHT);
        txtStatus_ = new JTextField();
        lblDetail_ = new JLabel(FileHelper.getResource("test.detail") + div, SwingConstants.RIGHT);

        // Gives the detail area the label's font; three wrapped rows are shown, and the scroll
        // pane handles longer text.
        Font defaultFont = lblDetail_.getFont(); // use the label's font for the detail area
        txtDetail_ = new JTextArea();
        txtDetail_.setFont(defaultFont);
        txtDetail_.setRows(3);
        txtDetail_.setLineWrap(true);
        txtDetail_.setWrapStyleWord(true);
    }

    /**
     * Attach listeners
     */
    private void addListeners() {
        btnTest_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                startTest();
            }
        });
    }

    private void setNames() {
        btnTest_.setName("btnTest");
        lblStatus_.setName("lblStatus");
        txtStatus_.setName("txtStatus");
        txtDetail_.setName("txtDetail");
    }

    /// OPERATIONS
    private void refresh() {
        txtDetail_.setText(detailMsg_);
        switch (statusId_) {
            case UNTESTED_ID:
                txtStatus_.setText(untestedStr);
                txtStatus_.setForeground(Colors.getBlueMild());
                break;
            case TESTING_ID:
                txtStatus_.setText(testingStr);
                txtStatus_.setForeground(Color.BLACK);
                break;
            case PASSED_ID:
                txtStatus_.setText(PASSED_STR);
                txtStatus_.setForeground(Colors.getGreenMilitary());
                break;
            case FAILED_ID:
                txtStatus_.setText(failedStr);
                txtStatus_.setForeground(Color.RED);
                break;
            default:
                break;
        } // SWITCH
    }

    // CONTROLLER OPERATIONS
    private void startTest() {
        // The testing state is shown and the old detail is cleared before the worker starts, so
        // the panel reflects a test in progress.
        statusId_ = TESTING_ID;
        detailMsg_ = "";
        refresh();
        TestPanelWorker worker = new TestPanelWorker();
        // Passing this as the IThreadObserver lets the worker call threadDone when it finishes.
        worker.startTest(getCtrl(), this);
    } // startTest

    private ITestCtrl getCtrl() {
        // The source is asked on every call, so the test and the help links use whatever
        // controller it currently returns.
        return ctrlSource_.getTestCtrl();
    }

    /**
     * Called by thread
     */
    public void threadDone(SwingWorker threadWorker) {
        // Expects the TestPanelWorker created in startTest, and copies its status and detail
        // before refreshing.
        TestPanelWorker worker = (TestPanelWorker) threadWorker;
        statusId_ = worker.getStatusId();
        detailMsg_ = worker.getDetailMsg();
        refresh();
        showHelpLinks();
    } // threadDone

}
