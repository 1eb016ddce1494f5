package com.seltatro.dbwrenchgui.panel.help;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.security.Code;
import com.seltatro.coreclasses.security.ICodeMgr;
import com.seltatro.coreclasses.security.ICodeStore;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.FileHelper;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

// Application Help --> About panel
public class AboutPanel extends JPanel implements ISized, ITitled {
    private ICodeStore codeStore_;
    private ICodeMgr codeMgr_;
    private String appVersionStr_;
    private boolean addBorder_;
    /**
     * Set once in the constructor; it decides both whether the license label is filled and whether
     * the grid gets a row for it.
     */
    private boolean hasLicenseInfo_ = false;
    private JLabel lblVersion_ = new JLabel("(unset)");
    private JLabel lblLicense_ = new JLabel("(unset)");
    private Font defFont_;
    private Font boldFont_;
    private Font plainFont_;
    private int gap_ = 5;

    /**
     * Looked up once when the class loads and shared by all instances.
     */
    public static final String TITLE = ResMgr.getRes("about.label");
    
    // appVersionStr: version passed in externally
    public AboutPanel(ICodeMgr codeMgr,
                      ICodeStore codeStore,
                      String appVersionStr,
                      boolean addBorder)    {
        this.codeMgr_ = codeMgr;
        this.codeStore_ = codeStore;
        this.appVersionStr_ = appVersionStr;
        this.addBorder_ = addBorder;
        // Both are needed, because setTexts reads the code from the store and asks the manager
        // about it.
        hasLicenseInfo_ = ((codeMgr_ != null) && (codeStore_ != null));
        this.buildPanel();
        this.setCosmetics();
        this.refresh();
    }


    private void refresh() {
        this.setTexts();
    }

    private void setTexts() {
        // appVersionStr_ is appended as given, so a null version shows as "null".
        String versionStr = FileHelper.getRes("version.label") + ": " +
                appVersionStr_;
        lblVersion_.setText(versionStr);

        if(hasLicenseInfo_) {
            Code code = codeStore_.getCode();
            // The manager first maps the code to a validation id, then turns code and id into the
            // text shown.
            int validateId = codeMgr_.getValidateId(code);
            String licenseStr =
                codeMgr_.getValidateDesc(code, validateId);
            lblLicense_.setText(licenseStr);
        }
    }

    private void buildPanel() {
        this.setLayout(new BorderLayout());
        this.add(this.getTopPanel(), BorderLayout.CENTER);
    }

    private JPanel getTopPanel() {
        JPanel panel =  new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(BorderLayout.CENTER, this.getImagePanel());
        panel.add(BorderLayout.SOUTH, getTextPanel());
        return panel;
    }

    private JPanel getImagePanel() {
        JPanel panel = new JPanel();
        panel.setBackground(Color.WHITE);
        panel.add(this.getImageLabel());
        return panel;
    }

    private JPanel getTextPanel() {
        JPanel panel = new JPanel();
        JLabel lblDbDesign = new JLabel("Database Design &");
        JLabel lblSync = new JLabel("Synchronization Software");
        JLabel lblWww = new JLabel("www.app-vendor.example");
        JLabel lblCopyright = new JLabel("\u00a9 2002-2008  Sample Vendor");

        // Must run before setLabelA and setLabelB, which apply boldFont_ and plainFont_ and would
        // otherwise set null fonts.
        this.initFonts(lblDbDesign);
        lblDbDesign.setHorizontalAlignment(SwingConstants.CENTER);
        lblSync.setHorizontalAlignment(SwingConstants.CENTER);

        this.setLabelA(lblDbDesign);
        this.setLabelA(lblSync);
        this.setLabelB(lblVersion_);
        this.setLabelB(lblLicense_);
        this.setLabelB(lblWww);
        this.setLabelB(lblCopyright);

        int lblCount = 6;
        if(hasLicenseInfo_)
            lblCount ++;

        panel.setLayout(new GridLayout(lblCount, 1, 0, 0));
        panel.add(lblDbDesign);
        panel.add(lblSync);
        // The empty label fills the spacer row between the product lines and the version.
        panel.add(new JLabel());
        panel.add(lblVersion_);
        if(hasLicenseInfo_)
            panel.add(lblLicense_);
        panel.add(lblWww);
        panel.add(lblCopyright);

        panel.setBackground(Color.WHITE);
        GuiHelper.addEmptyBorder(panel);
        return panel;
    }

    // effects: creates a label from an icon
    //          and returns it
    private JLabel getImageLabel() {
        JLabel lblImage = new JLabel(Icons.SPLASH);
        lblImage.setVerticalTextPosition(SwingConstants.BOTTOM);
        return lblImage;
    }
    /**
     * Product-line style: bold, in the blue keyword colour, on opaque white.
     */
    private void setLabelA(JLabel lbl) {
        lbl.setOpaque(true);
        lbl.setBackground(Color.WHITE);
        lbl.setForeground(Colors.getBlueKeyword());
        lbl.setFont(boldFont_);
    }
    private void setLabelB(JLabel lbl) {
        lbl.setOpaque(true);
        lbl.setBackground(Color.WHITE);
        lbl.setForeground(Color.GRAY);
        lbl.setFont(plainFont_);
    }


    private void initFonts(JLabel lbl) {
        defFont_ = lbl.getFont();
        String family = "Tahoma";

        // Both fonts are 11-point Tahoma and differ only in weight.
        plainFont_ = new Font(family, Font.PLAIN, 11);
        boldFont_ = new Font(family, Font.BOLD, 11);
    }



    private void setCosmetics() {
        this.setBackground(Color.WHITE);
        // The bevel border is added only on request; SplashPanel passes false and draws its own.
        if(addBorder_)  {
            Border raisedbevel = BorderFactory.createRaisedBevelBorder();
            Border loweredbevel = BorderFactory.createLoweredBevelBorder();
            Border compound = BorderFactory.createCompoundBorder(
                raisedbevel, loweredbevel);
            this.setBorder(compound);
        }
    }

    public Rectangle getPreferredBounds()   {  return new Rectangle(360, 245); }

    /**
     * Overridden to return the fixed bounds, so layouts size the panel at 360x245 whatever its
     * content asks for.
     */
    public Dimension getPreferredSize() {
        Rectangle bounds = this.getPreferredBounds();
        return new Dimension((int)bounds.getWidth(), (int)bounds.getHeight());
    }

    public String getTitle() {  return TITLE; }

    public String getToolTip()  {  return this.getTitle(); }

    public ImageIcon getIcon()  {  return Icons.QUESTION_DLG; }
}
