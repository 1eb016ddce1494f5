/*
 * Shows the current standard license key, and an upgrade key when the licensing controller reports
 * that one is needed, in read-only fields, and lets the user replace either key through a dialog.
 * Construction builds the two field-and-button rows once and wires the listeners, then refresh()
 * rebuilds the grid and reloads the key texts from the License singleton. A click on a field or
 * its button leads to showInputDlg, whose text is trimmed and passed to LicensingCtrl, and a
 * failed check shows an error message. The panel keeps no key state of its own, so every refresh
 * reads the current values again.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LicenseInputPanel extends JPanel {
    
    private final JLabel lblStandard_ = new JLabel("Standard License Key");
    private final JLabel lblUpgrade_ = new JLabel("Upgrade License Key");
    
    private final JTextField txtStandard_ = new JTextField();
    private final JTextField txtUpgrade_ = new JTextField();
    
    private final JButton btnStandard_ = new JButton("Set License Key");
    private final JButton btnUpgrade_ = new JButton("Set License Key");
    
    /**
     * Built once by createComponents and reused by every getInputPanel call; they must exist
     * before layoutComponents runs, because the grid adds them by reference.
     */
    private JPanel standardTextPanel;
    private JPanel upgradeTextPanel;
    
    /**
     * init runs layoutComponents once and refresh runs it again, so the grid is built twice during
     * construction; only the second pass also fills the fields.
     */
    public LicenseInputPanel(){
        init();
        refresh();
    }
    
    /**
     * Asked on every layout, so a change in the controller's upgrade need only shows up after
     * refresh is called.
     */
    private boolean getShowUpgradePanel(){
        return LicensingCtrl.getInstance().getNeedsUpgradeLicense();
    }
    
    /**
     * Being final, it cannot be overridden, so the call from the constructor runs this version.
     * removeAll drops the previous grid first; without it, old grids would stay as child
     * components of this panel.
     */
    public final void refresh(){
        removeAll();
        layoutComponents();
        refreshLicenseTexts();
    }
    
    // PURPOSE : Do not use (IPIN.getPIN_Text()) directly b/c PIN may not be initialized
    private String extractPIN_Text(IPIN pin){
        // A null PIN yields an empty string, so the fields show blank when no key is set.
        if (pin!=null){
            return pin.getPIN_Text();
        } else {
            return "";
        }
    }
    
    private void init(){
        setupGui();
        buildListeners();
    }
    
    private void setupGui(){
        // DO NOT CHANGE THE ORDER
        createComponents();
        // Reads the row panels that createComponents has just built; called earlier, it would lay
        // out null panels.
        layoutComponents();
        setCosmetics();
    }
    
    private void createComponents(){
        buildStandardTextPanel();
        buildUpgradeTextPanel();
    }
    
    private void refreshLicenseTexts(){
        txtStandard_.setText(getCurrentStandardPIN_Text());
        txtUpgrade_.setText(getCurrentUpgradePIN_Text());
    }
    
    private void layoutComponents(){
        setLayout(new BorderLayout(4, 4));
        add(getInputPanel(), BorderLayout.NORTH);
    }
    
    /**
     * Builds a fresh grid on each call, with rows counted from 0, so the standard key is row 0 and
     * the upgrade key, when shown, is row 1.
     */
    private JPanel getInputPanel(){
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel panel = new JPanel();
        panel.setLayout(gbl);
        
        int row = 0;
        
        GuiHelper.addGridbagPair(lblStandard_, standardTextPanel, gbc, panel, row++);
        
        if (getShowUpgradePanel()){
            GuiHelper.addGridbagPair(lblUpgrade_, upgradeTextPanel, gbc, panel, row++);
        }
        
        GuiHelper.addBodyPanelBorder(panel);
        
        return panel;
    }
    
    /**
     * Each row is the read-only field, a 4-pixel gap, the button, and then glue that takes up any
     * spare width.
     */
    private void buildStandardTextPanel(){
        standardTextPanel = new JPanel();
        standardTextPanel.setLayout(new BoxLayout(standardTextPanel, BoxLayout.X_AXIS));
        standardTextPanel.add(txtStandard_);
        standardTextPanel.add(Box.createHorizontalStrut(4));
        standardTextPanel.add(btnStandard_);
        standardTextPanel.add(Box.createHorizontalGlue());
    }
    
    private void buildUpgradeTextPanel(){
        upgradeTextPanel = new JPanel();
        upgradeTextPanel.setLayout(new BoxLayout(upgradeTextPanel, BoxLayout.X_AXIS));
        upgradeTextPanel.add(txtUpgrade_);
        upgradeTextPanel.add(Box.createHorizontalStrut(4));
        upgradeTextPanel.add(btnUpgrade_);
        upgradeTextPanel.add(Box.createHorizontalGlue());
    }
    
    private void setCosmetics(){
        GuiHelper.addEmptyBorder(this);
        // The fields are read-only, so a key can only change through the dialog, whose result
        // LicensingCtrl checks.
        txtStandard_.setEditable(false);
        txtUpgrade_.setEditable(false);
    }
    
    /**
     * A mouse click on a field and a press of its button both open the same dialog for that key.
     */
    private void buildListeners(){
        txtStandard_.addMouseListener(new StandardPinMouseListener());
        txtUpgrade_.addMouseListener(new UpgradePinMouseListener());
        
        btnStandard_.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt){
                showSetStandardLicense();
            }
        });
        
        btnUpgrade_.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt){
                showSetUpgradeLicense();
            }
        });
    }
    
    private void showSetStandardLicense(){
        // The dialog opens with the current key prefilled; code type 0 marks the standard key,
        // against 1 for the upgrade key.
        String newPIN_Text = showInputDlg(getCurrentStandardPIN_Text(), ResMgr.getRes("license.enter.prompt"), 0);
        
        // null means the dialog was not confirmed, so nothing changes. The text is trimmed before
        // LicensingCtrl checks it, and a failed result is shown with no parent component.
        if (newPIN_Text != null){
            ITestResult result = LicensingCtrl.getInstance().setStandardPIN(newPIN_Text.trim());
            
            if (!result.getPassed()){
                GuiMessageHelper.showInputErrMsg(null, result);
            }
        }
    }
    
    private void showSetUpgradeLicense(){
        // Same flow as the standard key, with code type 1 and the prompt prefixed by "Upgrade ".
        String newPIN_Text = showInputDlg(getCurrentUpgradePIN_Text(), "Upgrade " + ResMgr.getRes("license.enter.prompt"), 1);
        
        if (newPIN_Text != null){
            ITestResult result = LicensingCtrl.getInstance().setUpgradePIN(newPIN_Text.trim());
            
            if (!result.getPassed()){
                GuiMessageHelper.showInputErrMsg(null, result);
            }
        }
    }
    
    /**
     * Returns null unless OK was hit; otherwise the edited text is wrapped in a Code of the given
     * type, and that Code's text is returned. The result is read right after setVisible returns,
     * so this relies on setVisible blocking until the dialog closes.
     */
    private String showInputDlg(String currentPIN_Text, String promptText, int codeType){
        String PIN_Text = null;
        
        TextEditPanel editPanel = new TextEditPanel(Code.clazz(), promptText, currentPIN_Text);
        editPanel.setTitle(ResMgr.getRes("license.update.label"));
        
        EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(), true, editPanel);
        
        dlg.setVisible(true);
        
        if (dlg.getOkHit()){
            String inStr = editPanel.getText();
            Code newCode = new Code(inStr, codeType);
            
            String inputStr = newCode.getText();
            
            PIN_Text = inputStr;
        }
        
        return PIN_Text;
    }
    
    /**
     * Read from the License singleton on each call, so the dialog and the fields show the stored
     * key rather than a cached copy.
     */
    private String getCurrentStandardPIN_Text(){
        return extractPIN_Text(License.getInstance().getStandardPIN());
    }
    
    private String getCurrentUpgradePIN_Text(){
        return extractPIN_Text(License.getInstance().getUpgradePIN());
    }
    
    /**
     * Opens the dialog on the first click, since the click count is not checked.
     */
    private class StandardPinMouseListener extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e){
            showSetStandardLicense();
        }
    }
    
    private class UpgradePinMouseListener extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e){
            showSetUpgradeLicense();
        }
    }
}
