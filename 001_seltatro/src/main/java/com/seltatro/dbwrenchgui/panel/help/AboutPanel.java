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

public class AboutPanel extends JPanel implements ISized, ITitled {
	private ICodeStore codeStore_;
	private ICodeMgr codeMgr_;
	private String appVersionStr_;
	private boolean addBorder_;
	private boolean hasLicenseInfo_ = false;		// adds the license line if TRUE
	
	/**
	 * These two labels are kept as fields, unlike the other text labels, because setTexts fills
	 * them after getTextPanel has already placed them.
	 */
	private JLabel lblVersion_ = new JLabel ("(unset)");
	private JLabel lblLicense_ = new JLabel ("(unset)");
	
	private Font defFont_;
	private Font boldFont_;
	private Font plainFont_;
	
	private int gap_ = 5;

	public static final String TITLE = ResMgr.getRes( "about.label" );
	
	public AboutPanel(ICodeMgr codeMgr, ICodeStore codeStore, String appVersionStr, boolean addBorder) {
		codeMgr_ = codeMgr;
		codeStore_ = codeStore;
		appVersionStr_ = appVersionStr;
		addBorder_ = addBorder;
		// This must be set before buildPanel, because getTextPanel reads it to choose the row
		// count and whether to add the license label. A single null argument drops the license
		// line entirely.
		hasLicenseInfo_ = (codeMgr_ != null && codeStore_ != null);
		buildPanel();
		setCosmetics();
		refresh();
	}
	
	private void refresh() {
		setTexts();
	}

	private void setTexts() {
		// The version line joins a resource label and the given string, so a label resolving to L
		// with version "1.2" gives "L: 1.2".
		String versionStr = FileHelper.getRes("version.label") + ": " + appVersionStr_;
		lblVersion_.setText(versionStr);

		if (hasLicenseInfo_) {
		    // The license text comes from having the code manager validate the stored code and
		    // then describe that validation id. Both collaborators are non-null here because of
		    // the flag check.
		    Code code = codeStore_.getCode();
			int validateId = codeMgr_.getValidateId(code);
			String licenseStr = codeMgr_.getValidateDesc(code, validateId);
			lblLicense_.setText(licenseStr);
		}
	}

	private void buildPanel() {
		setLayout(new BorderLayout());
		
		add(getTopPanel(), BorderLayout.CENTER);
	}
	
	private JPanel getTopPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(BorderLayout.CENTER, getImagePanel());
		panel.add(BorderLayout.SOUTH, getTextPanel());
		return panel;
	}
	
	private JPanel getImagePanel() {
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		panel.add(getImageLabel());
		return panel;
	}
	
	private JPanel getTextPanel() {
		JPanel panel = new JPanel();

		JLabel lblDbDesign = new JLabel( "Database Design &" );
		JLabel lblSync = new JLabel( "Synchronization Software" );
		JLabel lblWww = new JLabel( "www.product-site.example" );
		JLabel lblCopyright = new JLabel( "\u00a9 2002-2008  Acme Corp" );
		
		// This must run before setLabelA and setLabelB below, which apply boldFont_ and
		// plainFont_. Until this call those fields are still unset.
		initFonts(lblDbDesign);
		
		lblDbDesign.setHorizontalAlignment(SwingConstants.CENTER);
		lblSync.setHorizontalAlignment(SwingConstants.CENTER);

		setLabelA(lblDbDesign);
		setLabelA(lblSync);

		setLabelB(lblVersion_);
		setLabelB(lblLicense_);
		setLabelB(lblWww);
		setLabelB(lblCopyright);
		
		
		// build panel: one grid row per label, plus one for the license line

		int lblCount = 6;
		if (hasLicenseInfo_) {
			lblCount++;
		}
		panel.setLayout(new GridLayout(lblCount,1,0,0));

		panel.add(lblDbDesign);
		panel.add(lblSync);
		// The empty label acts as a spacer row between the taglines and the version line.
		panel.add(new JLabel());
		panel.add(lblVersion_);
		
		if (hasLicenseInfo_) {
			panel.add(lblLicense_);
		}
		
		panel.add(lblWww);
		panel.add(lblCopyright);
		
		panel.setBackground(Color.white);
		
		GuiHelper.addEmptyBorder(panel);
		return panel;
	}
	
	private JLabel getImageLabel() {
        JLabel lblImage = new JLabel(Icons.SPLASH);
		lblImage.setVerticalTextPosition(SwingConstants.BOTTOM);
		return lblImage;
	}
	
	private void setLabelA(JLabel lbl) {
		lbl.setOpaque(true);
		lbl.setBackground(Color.white);
		lbl.setForeground(Colors.getBlueKeyword());
		lbl.setFont(boldFont_);
	}

	private void setLabelB(JLabel lbl) {
		lbl.setOpaque(true);
		lbl.setBackground(Color.white);
		lbl.setForeground(Color.gray);
		lbl.setFont(plainFont_);
	}

	private void initFonts(JLabel lbl) {
		defFont_ = lbl.getFont();
		String family = "Tahoma";
		// Both fonts are fixed at 11 points in one family: bold for the tagline labels, plain for
		// the grey lines.
		plainFont_ = new Font(family, Font.PLAIN, 11);
		boldFont_ = new Font(family, Font.BOLD, 11);
	}
	
	private void setCosmetics() {
		setBackground(Color.white);
		
		// Only the standalone about box gets the raised-outside, lowered-inside bevel. SplashPanel
		// passes false because it draws the same bevel around itself.
		if (addBorder_) {
		    Border raisedbevel = BorderFactory.createRaisedBevelBorder();
		    Border loweredbevel = BorderFactory.createLoweredBevelBorder();
		    Border compound = BorderFactory.createCompoundBorder(
		                            raisedbevel, loweredbevel);
		    setBorder(compound);
		}
	}
	
	/**
	 * The bounds are a fixed 360x245 at origin 0,0, and getPreferredSize derives its size from
	 * them so the two stay in step.
	 */
	public Rectangle getPreferredBounds() {
		return new Rectangle(360, 245);
	}

	public Dimension getPreferredSize() {
		Rectangle bounds = getPreferredBounds();
		return new Dimension((int)bounds.getWidth(), (int)bounds.getHeight());
	}

	public String getTitle() {
		return TITLE;
	}

	/**
	 * The tooltip is the same resource text as the title.
	 */
	public String getToolTip() {
		return getTitle();
	}

	public ImageIcon getIcon() {
		return Icons.QUESTION_DLG;
	}
}
