/*
 * Single shared controller that gates on the license. It first shows any policy warning in a modal
 * dialog, then asks the policy for an operable license. If that check fails, it opens the
 * licensing screen modally and asks once more. Whether the warning dialog asked for the licensing
 * screen afterwards is kept in a field for callers to read.
 */
package com.seltatro.dbwrenchgui.panel.lic;

import com.seltatro.coreclasses.auth.lic.LicensePolicy;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.nb8.lifecycle.CodeWarningPanel;
import com.seltatro.util.ResMgr;

import java.awt.Container;

import javax.swing.JDialog;

// LicensingUI_Ctrl
public class LicensingUI_Ctrl {
	private static LicensingUI_Ctrl instance = new LicensingUI_Ctrl();
	/**
	 * This is false until a warning dialog sets it, and it keeps its previous value when there is
	 * no warning.
	 */
	private boolean showLicensePanel;
	
	private LicensingUI_Ctrl() {
		
	}
	
	public static LicensingUI_Ctrl getInstance() {
		return instance;
	}
	
	/**
	 * check if user has an operable license; if not, let the user enter one and check again
	 */
	public ITestResult hasOperableLicense() {
		showWarningMsg();
		ITestResult result = getLicensePolicy().hasOperableLicense();
		if (result.getPassed()) {
			return result;
		}
		else {
			// expired
			showExpiredLicenseDlg();
			// This second check runs after the user closes the license dialog. Its result is
			// returned whether it passed or not, with no further retry.
			result = getLicensePolicy().hasOperableLicense();
			return result;
		}
	}
		
	public boolean getShowLicensePanel() {
		return showLicensePanel;
	}
	
	private void showWarningMsg() {
		String warningMsg = getLicensePolicy().getWarningMsg();
		if (warningMsg != null) {
			showWarningDlg(warningMsg);
		}
	}
	
	private void showWarningDlg(String warningMsg) {
		CodeWarningPanel warnPanel = new CodeWarningPanel(warningMsg);
		
		JDialog dlg = new JDialog();
		dlg.setModal(true);
		Container cp = dlg.getContentPane();
		cp.add(warnPanel);
		warnPanel.setParentContainer(dlg);
		
		GuiHelper.locateDialog(dlg, warnPanel.getPreferredBounds());
		dlg.setTitle(warnPanel.getTitle());
		// The dialog is modal, so setVisible blocks until it is closed, and only then is the
		// panel's choice read.
		dlg.setVisible(true);
		
		showLicensePanel = warnPanel.getShowLicensePanelAfter();
	}
	
	private void showExpiredLicenseDlg() {
		LicensePanel licensePanel = new LicensePanel();
		// The close button is turned on and the dialog is handed over as the panel's parent
		// container before it is shown.
		licensePanel.setShowCloseBtn(true);
		
		JDialog dlg = new JDialog();
		dlg.setModal(true);
		Container cp = dlg.getContentPane();
		cp.add(licensePanel);
		licensePanel.setParentContainer(dlg);
		
		GuiHelper.locateDialog(dlg, licensePanel.getPreferredBounds());
		dlg.setTitle(ResMgr.getRes("license.expired.title"));
		dlg.setVisible(true);
	}
	
	private LicensePolicy getLicensePolicy() {
		return LicensePolicy.getInstance();
	}
	
}
