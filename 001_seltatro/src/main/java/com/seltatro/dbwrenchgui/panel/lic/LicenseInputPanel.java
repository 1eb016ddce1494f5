/*
 * Shows the current standard license key, plus the upgrade key when licensing reports that one is
 * needed. Each key appears in a read-only field next to a button that opens a modal edit dialog. A
 * confirmed entry is wrapped in a Code of the matching type and its text is passed to
 * LicensingCtrl, and a failed result is shown as an input error. The key texts come from the
 * License singleton, and they and the visible rows are reloaded only by refresh(), which clears
 * and rebuilds the layout.
 */
package com.seltatro.dbwrenchgui.panel.lic;

import com.seltatro.coreclasses.auth.lic.License;
import com.seltatro.coreclasses.auth.lic.LicensingCtrl;
import com.seltatro.coreclasses.auth.pin.IPIN;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.security.Code;
import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.text.TextEditPanel;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LicenseInputPanel extends JPanel {
	private JLabel lblStandard_ = new JLabel("Standard License Key");
	private JLabel lblUpgrade_ = new JLabel("Upgrade License Key");
	
	private JTextField txtStandard_ = new JTextField();
	private JTextField txtUpgrade_ = new JTextField();
	
	private JButton btnStandard_ = new JButton("Set License Key");
	private JButton btnUpgrade_ = new JButton("Set License Key");
		
	/**
	 * The row panels are built once in createComponents and reused. Each refresh places these same
	 * row panels into a newly built grid panel.
	 */
	private JPanel standardTextPanel;
	private JPanel upgradeTextPanel;

	/**
	 * Constructor
	 */
	public LicenseInputPanel() {
		// init has already laid the components out once, and refresh clears and lays them out
		// again before loading the key texts.
		init();
		refresh();
	}
	
	private boolean getShowUpgradePanel() {
		return LicensingCtrl.getInstance().getNeedsUpgradeLicense();
	}

	public void refresh() {
		// The previous input panel is cleared away before layoutComponents adds a newly built one.
		removeAll();
		layoutComponents();
		refreshLicenseTexts();
	}
	
	private String extractPIN_Text(IPIN pin) {
		// A missing PIN shows as an empty field instead of reaching getPIN_Text.
		if(pin != null) {
			return pin.getPIN_Text();
		}
		else {
			return "";
		}
	}
	
	private void init() {
		setupGui();
		buildListeners();
	}
	
	private void setupGui() {
		createComponents();
		layoutComponents();
		setCosmetics();
	}
	
	private void createComponents() {
		buildStandardTextPanel();
		buildUpgradeTextPanel();
	}
	
	private void refreshLicenseTexts() {
		txtStandard_.setText(getCurrentStandardPIN_Text());
		txtUpgrade_.setText(getCurrentUpgradePIN_Text());
	}
	
	private void layoutComponents() {
		setLayout(new BorderLayout(4,4));
		add(getInputPanel(), BorderLayout.NORTH);
	}
	
	private JPanel getInputPanel() {
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel panel = new JPanel();
		panel.setLayout(gbl);
		
		int row = 0;
		// row++ passes the current row and then advances it, so when the upgrade pair is shown it
		// lands in row 1, below the standard pair in row 0.
		GuiHelper.addGridbagPair(lblStandard_, standardTextPanel, gbc, panel, row++);
		// This is checked on every rebuild, so the upgrade row appears or disappears according to
		// the licensing state at refresh time.
		if (getShowUpgradePanel()) {
			GuiHelper.addGridbagPair(lblUpgrade_, upgradeTextPanel, gbc, panel, row++);
		}
		
		GuiHelper.addBodyPanelBorder(panel);
		return panel;
	}
	
	private void buildStandardTextPanel() {
		standardTextPanel = new JPanel();
		standardTextPanel.setLayout(new BoxLayout(standardTextPanel, BoxLayout.X_AXIS));
		standardTextPanel.add(txtStandard_);
		// Each row is the field, a 4-pixel gap, the button, and then glue that takes up the
		// leftover width.
		standardTextPanel.add(Box.createHorizontalStrut(4));
		standardTextPanel.add(btnStandard_);
		standardTextPanel.add(Box.createHorizontalGlue());
	}
	
	private void buildUpgradeTextPanel() {
		upgradeTextPanel = new JPanel();
		upgradeTextPanel.setLayout(new BoxLayout(upgradeTextPanel, BoxLayout.X_AXIS));
		upgradeTextPanel.add(txtUpgrade_);
		upgradeTextPanel.add(Box.createHorizontalStrut(4));
		upgradeTextPanel.add(btnUpgrade_);
		upgradeTextPanel.add(Box.createHorizontalGlue());
	}
	
	private void setCosmetics() {
		// The border is set on this panel itself rather than on a child, so it survives the
		// removeAll in refresh.
		GuiHelper.addEmptyBorder(this);
		
		// The fields are display-only, and keys change only through the button dialogs.
		txtStandard_.setEditable(false);
		txtUpgrade_.setEditable(false);
	}
	
	private void buildListeners() {
		btnStandard_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				showSetStandardLicense();
			}
		});

		btnUpgrade_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				showSetUpgradeLicense();
			}
		});
	}
	
	private void showSetStandardLicense() {
		// code type 0: standard license
		String newPIN_Text = showInputDlg(getCurrentStandardPIN_Text(), ResMgr.getRes("license.enter.prompt"), 0);
		// Null means the dialog was not confirmed, and in that case nothing is sent.
		if (newPIN_Text != null) {
			ITestResult result = LicensingCtrl.getInstance().setStandardPIN(newPIN_Text);
			// On success no message is shown, and the field keeps its old text until refresh is
			// called.
			if (!result.getPassed()) {
				GuiMessageHelper.showInputErrMsg(null, result);
			}
		}
	}
	
	private void showSetUpgradeLicense() {
		// code type 1: upgrade license
		String newPIN_Text = showInputDlg(getCurrentUpgradePIN_Text(), "Upgrade " + ResMgr.getRes("license.enter.prompt"), 1);
		if (newPIN_Text != null) {
			ITestResult result = LicensingCtrl.getInstance().setUpgradePIN(newPIN_Text);
			if (!result.getPassed()) {
				GuiMessageHelper.showInputErrMsg(null, result);
			}
		}
	}
	
	/**
	 * Returns null unless OK was pressed. Otherwise the edited text is wrapped in a Code of the
	 * given type (0 for standard and 1 for upgrade, per the callers), and that Code's getText
	 * result is returned.
	 */
	private String showInputDlg(String currentPIN_Text, String promptText, int codeType) {
		String PIN_Text = null;
		TextEditPanel editPanel = new TextEditPanel(Code.clazz(), promptText, currentPIN_Text);
		editPanel.setTitle(ResMgr.getRes("license.update.label"));

		EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(), true, editPanel);
		// The dialog is modal, so this call blocks until it closes and getOkHit can then be read.
		dlg.setVisible(true);
		if (dlg.getOkHit() ) {
			String inStr = editPanel.getText();
			Code newCode = new Code(inStr, codeType);
			String inputStr = newCode.getText();
			PIN_Text = inputStr;
		}
		return PIN_Text;
	}
	
	private String getCurrentStandardPIN_Text() {
		return extractPIN_Text(License.getIntance().getStandardPIN());
	}
	
	private String getCurrentUpgradePIN_Text() {
		return extractPIN_Text(License.getIntance().getUpgradePIN());
	}
}
