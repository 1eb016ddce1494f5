/*
 * Shows a startup splash made of an about box without a license line or border, with a "loading"
 * strip beneath it. Both sit inside a raised-over-lowered bevel at a fixed 300x190 preferred size.
 */
package com.seltatro.dbwrenchgui.panel.help;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.display.Colors;
import com.seltatro.util.FileHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * SplashPanel  
 */
public class SplashPanel extends JPanel implements ISized {
	private String appVersionStr_;
	private AboutPanel aboutPanel_;
	private JLabel lblVersion_;

	private Font defFont_;
	private Font plainFont_;
	
	public SplashPanel(String appVersionStr) {
		appVersionStr_ = appVersionStr;
		// The null code manager and store make the about box skip its license lookup and its
		// license row. The false flag leaves the about box's border off, so only this panel's
		// bevel shows.
		aboutPanel_ = new AboutPanel(null, null, appVersionStr_, false);
		buildPanel();
		setCosmetics();
	}
	
	private void buildPanel() {
		setLayout(new BorderLayout());
		
		add(aboutPanel_, BorderLayout.CENTER);
		add(getVersionLabel(), BorderLayout.SOUTH);
	}

	private JLabel getVersionLabel() {
		// The field must be assigned here, before initFonts runs, because initFonts reads
		// lblVersion_ rather than its parameter.
		lblVersion_ = new JLabel(" " + FileHelper.getRes("loading.label") + "...");
		initFonts(lblVersion_);
		lblVersion_.setForeground(Color.white);
		lblVersion_.setBackground(Colors.getBlueGreenMild());
		// The label has to be opaque for its blue-green background to paint behind the white text,
		// since a JLabel paints no background by default.
		lblVersion_.setOpaque(true);
		lblVersion_.setFont(plainFont_);
		lblVersion_.setBorder(BorderFactory.createRaisedBevelBorder());
		return lblVersion_;
	}
	
	private void initFonts(JLabel lbl) {
		defFont_ = lblVersion_.getFont();
		String family = "Tahoma";
		plainFont_ = new Font(family, Font.PLAIN, 11);
	}
	
	private void setCosmetics() {
		setBackground(Color.white);
		
	    Border raisedbevel = BorderFactory.createRaisedBevelBorder();
	    Border loweredbevel = BorderFactory.createLoweredBevelBorder();
	    Border compound = BorderFactory.createCompoundBorder(
	                            raisedbevel, loweredbevel);
	    setBorder(compound);
	}

	public Rectangle getPreferredBounds() {
		return new Rectangle(300, 190);
	}
	
	public Dimension getPreferredSize() {
		Rectangle bounds = getPreferredBounds();
		return new Dimension((int)bounds.getWidth(), (int)bounds.getHeight());
	}
	
}
