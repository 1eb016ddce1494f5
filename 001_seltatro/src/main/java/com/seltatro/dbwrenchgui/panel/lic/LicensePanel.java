/*
 * Builds the licensing screen: a header and the key input rows at the top, the license type's name
 * and description in the middle, and purchase links at the bottom. The panel registers itself as
 * an observer of LicensingCtrl. Each update rebuilds the input rows, refreshes the links and
 * rewrites the description.
 */
package com.seltatro.dbwrenchgui.panel.lic;

import com.seltatro.coreclasses.auth.lic.License;
import com.seltatro.coreclasses.auth.lic.LicensePolicy;
import com.seltatro.coreclasses.auth.lic.LicensingCtrl;
import com.seltatro.coreclasses.auth.lic.type.ILicenseType;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.RootPaneContainer;

public class LicensePanel extends JPanel implements ITitled, IObserver {
	private LicenseInputPanel licenseInputPanel = new LicenseInputPanel();
	private PurchaseLinksPanel purchaseLinksPanel = new PurchaseLinksPanel();
	private JTextPane txtStatusDesc = new JTextPane();
	private XpHeaderPanel headerPanel_ = new XpHeaderPanel("Licensing", "Update Licensing Information");

	// static
	static final String TITLE = ResMgr.getRes("license.info.title");

	/**
	 * Constructor
	 */
	public LicensePanel() {
		// The policy's license type is refreshed before anything reads it, so the first
		// description matches the current license.
		LicensePolicy.getInstance().refreshLicenseType();
		init();
		
		// Registration happens after init, so any update arriving from this point finds the
		// components already built.
		LicensingCtrl.getInstance().addObserver(this);
	
		refresh();
	}
	
	void setShowCloseBtn(boolean showCloseBtn) {
		purchaseLinksPanel.setShowCloseBtn(showCloseBtn);
	}
	
	private void init() {
		setupGui();
	}
	
	private License getLicense() {
		return License.getIntance();
	}
	
	private void setupGui() {
		layoutComponents();
		setCosmetics();
	}

	private void refresh() {
		licenseInputPanel.refresh();
		purchaseLinksPanel.refresh();

		refreshDescText();		
	}
	
	private void refreshDescText() {
		ILicenseType licenseType = getLicense().getLicenseType();
		String nmText = licenseType.getName();		
		// The full description is computed for the current date and time, taken at the moment the
		// text is refreshed.
		String descrText = licenseType.getFullDescr(new GregorianCalendar());
		
		// The text is the name, a blank line, then the description, so name N with description D
		// gives "N\n\nD".
		String fullText = nmText + "\n\n" + descrText;
		
		txtStatusDesc.setText(fullText);
	}
	
	private void layoutComponents() {
		setLayout(new BorderLayout(4,4));
		add(getNorthPanel(), BorderLayout.NORTH);
		add(getDescriptionPanel(), BorderLayout.CENTER);
		add(purchaseLinksPanel, BorderLayout.SOUTH);
	}
	
	private JPanel getNorthPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(headerPanel_, BorderLayout.NORTH);
		panel.add(licenseInputPanel, BorderLayout.CENTER);
		return panel;
	}
	
	private JPanel getDescriptionPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(txtStatusDesc);
		GuiHelper.addEmptyBorder(txtStatusDesc);
		GuiHelper.addTitledEmptyBorder(panel, "License Description");
		
		return panel;
	}
	
	private void setCosmetics() {
		txtStatusDesc.setEditable(false);
	}

	public Rectangle getPreferredBounds() {
		// The bounds are at origin 50,50 with size 550x440, and LicensingUI_Ctrl uses them to
		// place its dialog.
		return new Rectangle(50,50,550,440);
	}

	public String getTitle() {
		return TITLE;
	}
	
	public String getToolTip() {
		return TITLE;
	}
	
	public ImageIcon getIcon() {
		return Icons.SECURITY;
	}

	/**
	 * The chain's contents are ignored, and every notification triggers a full refresh.
	 */
	public void update(UpdateChain chain) {
		refresh();
	}


	/**
	 * Passes the hosting dialog on to the purchase links panel. LicensingUI_Ctrl calls this after
	 * it adds this panel to a dialog.
	 */
	void setParentContainer(RootPaneContainer parentContainer) {
		purchaseLinksPanel.setParentContainer(parentContainer);
	}
}
