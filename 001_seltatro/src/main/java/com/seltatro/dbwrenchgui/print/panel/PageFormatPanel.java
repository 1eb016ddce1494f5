/*
 * Shows the current paper size and orientation from a PageFormatCtrl in two text fields, and
 * offers a button that opens the page setup dialog. The panel observes the controller, so when the
 * dialog closes and the controller notifies, update refreshes the fields from the new format. The
 * setup button is exposed so that a parent panel can place it in its own button bar.
 */
package com.seltatro.dbwrenchgui.print.panel;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrenchgui.print.ctrl.PageFormatCtrl;
import com.seltatro.util.LogUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Panel for page format config
 */
public class PageFormatPanel extends JPanel implements IObserver {
	
	private PageFormatCtrl formatCtrl_;
	/**
	 * A copy of the controller's format is taken at each refresh and used only for the null check.
	 */
	private PageFormat pageFormat_;
	
	// GUI components
	private JLabel lblOrientation_ = new JLabel("Orientation: ");
	private JLabel lblPaper_ = new JLabel("Paper Size: ");
	private JTextField txtOrientation_ = new JTextField();
	private JTextField txtPaper_ = new JTextField();
	private JButton btnSetup_ = new JButton("Page Setup");
	
	public static final String PAGE_SETUP_TXT = "Page Setup";
	
	public PageFormatPanel(PageFormatCtrl formatCtrl) {
		formatCtrl_ = formatCtrl;
		// Registering before the first refresh means no format change after construction is
		// missed.
		formatCtrl_.addObserver(this);
		init();
		refresh();
	}
	
	
	private void init() {
		setupGui();
		buildListeners();
	}
	
	private void refresh() {	
		pageFormat_ = formatCtrl_.getPageFormat();
		// On a null format, the fields keep their previous text and an error is logged.
		if (pageFormat_ != null) {
			txtOrientation_.setText(formatCtrl_.getOrientationStr());
			txtPaper_.setText(formatCtrl_.getDimensionStr());
		} else {
			LogUtil.logErr("PageFormatPanel.error: Page Format is NULL.");
		}
	}
	
	
	public JButton getPageSetupBtn() {
		// A Swing component has one parent, so a container that adds this button takes it out of
		// this panel's button panel.
		return btnSetup_;
	}
	
	// Show page setup dialog (after updating display)
	private void showPageSetupDlg() {
		// The text is set first and the dialog is deferred with invokeLater, so the new label can
		// be painted before the modal dialog blocks the event queue.
		btnSetup_.setText("Updating Setup (please wait)....");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// This call notifies observers, so this panel's refresh runs before the button
				// text is restored.
				formatCtrl_.showPageSetupDlg();
				btnSetup_.setText(PAGE_SETUP_TXT);
			}
		});
	}
	
	/********************************************
	 * GUI Setup
	 ********************************************/
	private void setupGui() { 
		layoutComponents();
		setCosmetics();
	}
	
	private void layoutComponents() {
		setLayout(new BorderLayout(4, 4));
		add(getCenterPanel(), BorderLayout.CENTER);
		add(getButtonPanel(), BorderLayout.SOUTH);
	}
		
	private void setCosmetics() {
		btnSetup_.setMnemonic(KeyEvent.VK_G);
		this.setBorder(new TitledBorder("Print Setup"));
	}
	
	private JPanel getCenterPanel() {
		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(gbl);
		
		int row = 0;
		// row++ puts paper size on row 0 and orientation on row 1.
		GuiHelper.addGridbagPair(lblPaper_, txtPaper_, gbc, panel, row++);
		GuiHelper.addGridbagPair(lblOrientation_, txtOrientation_, gbc, panel, row++);
		
	    GuiHelper.addEmptyBorder(panel);
		return panel;
	}
	
	private JPanel getButtonPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		// The glue ahead of the button pushes it to the right edge.
		panel.add(Box.createGlue());
		panel.add(btnSetup_);
		
		GuiHelper.addEmptyBorder(panel);
		return panel;
	}
	
	
	private void buildListeners() {
		btnSetup_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				showPageSetupDlg();
			}
		});
	}
	
	/*********************************************************************
	 * Methods for implementing IObserver
	 ********************************************************************/
	@Override
	public void update(UpdateChain chain) {
		// Any chain reloads the fields; its contents are not inspected.
		refresh();
	}
}
