/*
 * Combines the header, the key input panel, a license-description text pane and the purchase area
 * into one panel. It registers with LicensingCtrl as an observer, and each update refreshes the
 * key fields, the purchase area and the description, which is built from the License singleton's
 * current license type. Title, tooltip and icon are supplied through ITitled for a host window.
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
    
    /**
     * Field initializers build both child panels, and each refreshes itself, before the
     * constructor body runs.
     */
    private final LicenseInputPanel licenseInputPanel = new LicenseInputPanel();
    private final PurchaseLinksPanel purchaseLinksPanel = new PurchaseLinksPanel();
    private final JTextPane txtStatusDesc = new JTextPane();
    private final XpHeaderPanel headerPanel_ = new XpHeaderPanel("Licensing", "Update Licensing Information");
    
    static final String TITLE = ResMgr.getRes("license.info.title");
    
    public LicensePanel(){
        // Runs before this panel's own refresh, so the children's second refresh and the
        // description come after it; their first refresh in the field initializers came earlier.
        LicensePolicy.getInstance().refreshLicenseType();
        
        init();
        LicensingCtrl.getInstance().addObserver(this);
        refresh();
    }
    
    void setShowCloseBtn(boolean showCloseBtn){
        purchaseLinksPanel.setShowCloseBtn(showCloseBtn);
    }
    
    private void init(){
        setupGui();
    }
    
    private License getLicense(){
        return License.getInstance();
    }
    
    private void setupGui(){
        // DO NOT CHANGE THE ORDER
        layoutComponents();
        setCosmetics();
    }
    
    private void refresh(){
        licenseInputPanel.refresh();
        purchaseLinksPanel.refresh();
        refreshDescText();
    }
    
    /**
     * The text is the type's name, a blank line, and then its full description evaluated for the
     * current date and time.
     */
    private void refreshDescText(){
        ILicenseType licenseType = getLicense().getLicenseType();
        String nmText = licenseType.getName();
        String descrText = licenseType.getFullDescr(new GregorianCalendar());
        String fullText = nmText + "\n\n" + descrText;
        txtStatusDesc.setText(fullText);
    }
    
    /**
     * Laid out only once; later changes happen inside the child panels, which rebuild their own
     * contents on refresh.
     */
    private void layoutComponents(){
        setLayout(new BorderLayout(4, 4));
        
        add(getNorthPanel(), BorderLayout.NORTH);
        add(getDescriptionPanel(), BorderLayout.CENTER);
        add(purchaseLinksPanel, BorderLayout.SOUTH);
    }
    
    private JPanel getNorthPanel(){
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(headerPanel_, BorderLayout.NORTH);
        panel.add(licenseInputPanel, BorderLayout.CENTER);
        
        return panel;
    }
    
    private JPanel getDescriptionPanel(){
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(txtStatusDesc);
        GuiHelper.addEmptyBorder(txtStatusDesc);
        GuiHelper.addTitledEmptyBorder(panel, "License Description");
        return panel;
    }
    
    private void setCosmetics(){
        txtStatusDesc.setEditable(false);
    }
    
    /**
     * Fixed window bounds of 550 by 440 pixels at offset 50, 50.
     */
    public Rectangle getPreferredBounds(){
        return new Rectangle(50, 50, 550, 440);
    }
    
    @Override
    public String getTitle(){
        return TITLE;
    }
    
    @Override
    public String getToolTip(){
        return TITLE;
    }

    @Override
    public ImageIcon getIcon(){
        return Icons.SECURITY;
    }
    
    /**
     * The chain is ignored; any notification triggers a full refresh of all three parts.
     */
    @Override
    public void update(UpdateChain chain){
        refresh();
    }
    
    /**
     * Package-private hook for the host window; the container must not be null, because the
     * purchase panel uses it at once.
     */
    void setParentContainer(RootPaneContainer parentContainer) {
        purchaseLinksPanel.setParentContainer(parentContainer);
    }
    
    
}
