/*
 * Shows a startup panel: an AboutPanel with no license line and no border, plus a "loading" strip
 * along the bottom. The whole panel is framed by a raised-and-lowered bevel border, and its
 * preferred size is fixed at 300x190.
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

public class SplashPanel extends JPanel implements ISized {
    private String appVersionStr_;
    private AboutPanel aboutPanel_;
    private JLabel lblVersion_;
    private Font defFont_;
    private Font plainFont_;
   
    public SplashPanel(String appVersionStr)    {
        this.appVersionStr_ = appVersionStr;
        // A null manager and store make AboutPanel skip the license line and use six grid rows;
        // false suppresses its own border.
        this.aboutPanel_ = new AboutPanel(null, null, appVersionStr_, false);
        this.buildPanel();
        this.setCosmetics();
    }

    private void buildPanel() {
        this.setLayout(new BorderLayout());
        this.add(aboutPanel_, BorderLayout.CENTER);
        this.add(this.getVersionLabel(), BorderLayout.SOUTH);
    }

    private JLabel getVersionLabel() {
        // lblVersion_ must be assigned before initFonts, which reads its font from this field
        // rather than from its argument.
        lblVersion_ = new JLabel(" " + FileHelper.getRes("loading.label") + "...");
        this.initFonts(lblVersion_);
        lblVersion_.setForeground(Color.WHITE);
        lblVersion_.setBackground(Colors.getBlueGreenMild());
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
        this.setBackground(Color.WHITE);
        Border raisedbevel = BorderFactory.createRaisedBevelBorder();
        Border loweredbevel = BorderFactory.createLoweredBevelBorder();
        Border compound = BorderFactory.createCompoundBorder(
            raisedbevel, loweredbevel);
        this.setBorder(compound);
    }

    public Rectangle getPreferredBounds()   {
        return new Rectangle(300, 190);
    }

    /**
     * Fixed to the 300x190 bounds above, whatever the content asks for.
     */
    public Dimension getPreferredSize() {
        Rectangle bounds = this.getPreferredBounds();
        return new Dimension((int)bounds.getWidth(), (int)bounds.getHeight());
    }

}
