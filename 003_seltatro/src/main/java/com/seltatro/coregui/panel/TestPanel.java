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
 * General test panel (checks status of a specific connection, dependency...etc) and
 * returns detail to user.
 */
public final class TestPanel extends JPanel implements IThreadObserver  {


	/**
	 * Read again on every getCtrl call, so the test controller can change between tests.
	 */
	private ITestCtrlSource ctrlSource_;

	/**
	 * Stays null when the controller has no help links; showHelpLinks checks for that.
	 */
	private InternetLinksPanel helpLinksPanel = null;

	private String detailMsg_ = "";
	/**
	 * One of the *_ID constants; refresh leaves the status field unchanged for any other value.
	 */
	private int statusId_;

	// Variables declaration - do not modify
	private javax.swing.JButton btnTest_;
	/**
	 * Created in setTexts, which buildPanel calls before it places them, so buildPanel must run
	 * before setCosmetics and setNames.
	 */
	private javax.swing.JLabel lblStatus_;
	private javax.swing.JLabel lblDetail_;
	private javax.swing.JTextField txtStatus_;
	private javax.swing.JTextArea txtDetail_;

	/**
	 * Loaded by initMsgs, which runs before refresh first reads them.
	 */
	private String untestedStr;
	private String testingStr;
	private String failedStr;

	private SwingThemeCtrl themeCtrl_;

	/**
	 * Constructor
	 * @param ctrlSource source of the test controller
	 */
	public TestPanel(ITestCtrlSource ctrlSource) {
		this.ctrlSource_ = ctrlSource;
		// get looks and feel
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		// get status
		statusId_ = TestPanel.UNTESTED_ID;
		// init strings
		initMsgs();
		// Build panel
		buildPanel();
		// Action listeners
		addListeners();
		// Set looks and cosmetics
		setCosmetics();
		// Set component name
		setNames();
		// refresh visual controls
		refresh();
	}


	// *********
	// Interface
	// *********

	/**
	 * Build the panel
	 */
	private void buildPanel() {
		// Set texts
		setTexts();
		// Set layout manager
		this.setLayout(new BorderLayout(5, 5));

		// This GridBagLayout is replaced two lines down by gbl.
		JPanel panLabel = new JPanel(new GridBagLayout());
		GridBagLayout gbl = new GridBagLayout();
		panLabel.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		int row = 0;
		// add status label and status text field
		GuiHelper.addGridbagPair(lblStatus_, txtStatus_, gbc, panLabel, row++);
		// add reason
		JScrollPane scr = new JScrollPane(txtDetail_);
		// row++ places the detail pair on the row after the status pair.
		GuiHelper.addGridbagPair(lblDetail_, scr, gbc, panLabel, row++);

		// decorate
		themeCtrl_.process(panLabel);
		// The border title is a literal, unlike the resource-loaded label texts.
		GuiHelper.setTitledBorderBuffered(this, "Connection Test");

		// add panel
		this.add(panLabel, BorderLayout.CENTER);
		// The button sits to the east so it stays beside the status and detail rows.
		this.add(btnTest_, BorderLayout.EAST);

		// Check links panel
		checkAddLinksPanel();
	}

	/**
	 * If the ctrl instance has not empty list of help links, then create the GUI
	 * links panel in the south
	 */
	private void checkAddLinksPanel() {
		// getHelpLinks must not return null here, as isEmpty is called on its result straight
		// away.
		List<InternetLink> links = getCtrl().getHelpLinks();
		if (!links.isEmpty()) {
			helpLinksPanel = new InternetLinksPanel(links);
			// Links start hidden; showHelpLinks reveals them only after a failed test.
			helpLinksPanel.showLinks(false);
			this.add(helpLinksPanel, BorderLayout.SOUTH);
		}
	}

	/**
	 * If test failed, then show help links
	 */
	private void showHelpLinks() {
		// if helpLinksPanel exists and there's a failure
		if (statusId_ == TestPanel.FAILED_ID && helpLinksPanel != null) {
			// Links are never hidden again, so they stay shown through later tests.
			helpLinksPanel.showLinks(true);
		}
	}

	/**
	 * Change to looks and feel
	 */
	private void setCosmetics() {
		// button
		btnTest_.setMnemonic('T');
		// non-editable fields
		txtStatus_.setEditable(false);
		txtDetail_.setEditable(false);
		// Both read-only fields share the theme's uneditable-column background.
		txtStatus_.setBackground(themeCtrl_.getUneditColumnBackground());
		txtDetail_.setBackground(themeCtrl_.getUneditColumnBackground());
		// set theme
		themeCtrl_.process(this);
		themeCtrl_.process(btnTest_);
		themeCtrl_.process(lblStatus_);
		themeCtrl_.process(txtStatus_);
		themeCtrl_.process(lblDetail_);
		themeCtrl_.process(txtDetail_);
	}

	/**
	 * Set initial status and detail message
	 */
	private void initMsgs() {
		// load status types
		untestedStr = FileHelper.getResource("test.status.untested");
		// Only three status texts are kept per instance; the passed text is the shared static
		// PASSED_STR.
		testingStr = FileHelper.getResource("test.status.testing");
		failedStr = FileHelper.getResource("test.status.failed");
	}

	/**
	 * Set all texts of controls
	 */
	private void setTexts() {
		// button
		btnTest_ = new JButton(FileHelper.getResource("test.button.label"));
		// status label and text field
		String div = "";
		// div is empty, so the label text is the resource string alone.
		lblStatus_ = new JLabel(FileHelper.getResource("test.status") + div, SwingConstants.RIGHT);
		txtStatus_ = new JTextField();
		// details label and text area
		lblDetail_ = new JLabel(FileHelper.getResource("test.detail") + div, SwingConstants.RIGHT);
		Font defaultFont = lblDetail_.getFont();
		txtDetail_ = new JTextArea();
		// The detail area uses the label font instead of the default text area font.
		txtDetail_.setFont(defaultFont);
		// Three rows high, with words wrapped, so long messages stay inside the scroll pane width.
		txtDetail_.setRows(3);
		txtDetail_.setLineWrap(true);
		txtDetail_.setWrapStyleWord(true);
	}

	/**
	 * Add action listeners
	 */
	private void addListeners() {
		btnTest_.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Each click starts a new worker; the button stays enabled while a test runs.
				startTest();
			}

		});
	}

	/**
	 *  write name of gui components
	 */
	private void setNames() {
		btnTest_.setName("btnTest"); //NOI18N
		lblStatus_.setName("lblStatus"); //NOI18N
		txtStatus_.setName("txtStatus"); //NOI18N
		txtDetail_.setName("txtDetail"); //NOI18N
	}

	/**
	 * Refresh visual controls
	 */
	private void refresh() {
		// Detail text is always replaced, so an empty detailMsg_ clears the area.
		txtDetail_.setText(detailMsg_);

		switch (statusId_) {
			case TestPanel.UNTESTED_ID:
				txtStatus_.setText(untestedStr);
				txtStatus_.setForeground(Colors.getBlueMild());
				break;
			case TestPanel.TESTING_ID:
				txtStatus_.setText(testingStr);
				txtStatus_.setForeground(Color.BLACK);
				break;
			case TestPanel.PASSED_ID:
				// The passed text comes from a static constant, unlike the other statuses.
				txtStatus_.setText(TestPanel.PASSED_STR);
				txtStatus_.setForeground(Colors.getGreenMilitary());
				break;
			case TestPanel.FAILED_ID:
				txtStatus_.setText(failedStr);
				txtStatus_.setForeground(Color.RED);
				break;
		}
	}

	// *******
	// Logic
	// *******

	/**
	 * Test the passed controller source
	 */
	private void startTest() {
		// Status and detail are reset and shown before the worker starts, so stale results never
		// show alongside "testing".
		statusId_ = TestPanel.TESTING_ID;
		detailMsg_ = "";
		refresh();
		// try to test connection
		TestPanelWorker worker = new TestPanelWorker();
		// This panel is passed as the observer; threadDone receives the result.
		worker.startTest(getCtrl(), this);
	}

	/**
	 * Get test controller
	 * @return test controller
	 */
	private ITestCtrl getCtrl() {
		return ctrlSource_.getTestCtrl();
	}

	// *****************
	// IObserver Methods
	// *****************

	/**
	 * Receive the status back from the thread worker
	 *
	 * @param threadWorker the thread worker
	 */
	@Override
	public void threadDone(SwingWorker threadWorker) {
		// Only TestPanelWorker instances are expected; any other worker throws ClassCastException.
		TestPanelWorker worker = (TestPanelWorker) threadWorker;

		// collect status details
		statusId_ = worker.getStatusId();
		detailMsg_ = worker.getDetailMsg();
		// set GUI
		refresh();
		// Runs after refresh so statusId_ already holds the new result.
		showHelpLinks();
	}

	// ******************
	// Static Final Ints
	// ******************

	/** Id of the untested status **/
	public static final int UNTESTED_ID = 0;
	/** Id of the testing status **/
	public static final int TESTING_ID = 1;
	/** Id of the passed status **/
	public static final int PASSED_ID = 2;
	/** Id of the failed status **/
	public static final int FAILED_ID = 4;

	/** String for passed status **/
	public static final String PASSED_STR = FileHelper.getResource("test.status.passed");
}
