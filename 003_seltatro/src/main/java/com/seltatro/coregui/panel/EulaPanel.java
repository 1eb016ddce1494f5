/*
 * Shows license text as read-only HTML above a decline/accept radio pair and a finish button, and
 * records the user's choice. The text comes from the IEulaTextSvr when the panel is built. The
 * finish button writes whether accept is selected into the IEulaMgr and closes the enclosing
 * dialog, so setParentDialog must be called before the user can press it. getEulaAccepted reads
 * the stored choice back from the same manager, and the remaining overrides supply the default
 * button, icon, title and bounds that a hosting dialog uses.
 */
package com.seltatro.coregui.panel;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.eula.IEulaMgr;
import com.seltatro.coreclasses.eula.IEulaTextSvr;
import com.seltatro.coreclasses.interfaces.IErgonomicPanel;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public final class EulaPanel extends JPanel implements IErgonomicPanel, ISized {

    private IEulaTextSvr eulaTextSvr_;
    private IEulaMgr eulaMgr_;
    /**
     * Set only through setParentDialog; the finish listener disposes it.
     */
    private JDialog parentDlg_;
    private HeaderPanel headerPanel_;
    private JEditorPane editorPane_ = new JEditorPane();
    private JButton btnEnter_ = new JButton(ResMgr.getRes("finish.label"));

    // decline and accept radio buttons share a button group;
    // decline is selected by default.
    private JRadioButton radDecline_ = new JRadioButton(ResMgr.getRes("eula.not.accept.label"));
    private JRadioButton radAccept_ = new JRadioButton(ResMgr.getRes("eula.accept.label"));
    private ButtonGroup buttonGroup_ = new ButtonGroup();
    private JScrollPane scroll_;
    /**
     * Side inset in pixels shared by the text panel and the action panel, which keeps their left
     * and right edges aligned.
     */
    private int borderSz_ = 40;
    private SwingThemeCtrl themeCtrl_;

    /**
     * Creates new form <code>EulaPanel</code>.
     *
     */
    public EulaPanel(IEulaTextSvr eulaTextSvr, IEulaMgr eulaMgr) {

        this.eulaTextSvr_ = eulaTextSvr;
        this.eulaMgr_ = eulaMgr;
        // The theme controller must be set before buildPanel, because its radio and button
        // sub-panels already pass through it.
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        this.buildPanel();
        // setCosmetics runs after buildPanel because it needs scroll_, which getTextPanel creates.
        this.setCosmetics();
        this.addListeners();
        this.setNames();
    }

    private void setNames() {
        this.editorPane_.setName("editorPane");
        this.btnEnter_.setName("btnEnter");
        this.radDecline_.setName("radDecline");
        this.radAccept_.setName("radAccept");
    }

    /**
     * Delegates to the manager, so it reports whatever was last stored there, not the current
     * radio selection.
     */
    public boolean getEulaAccepted() {
        return this.eulaMgr_.getEulaAccepted();
    }

    private void buildPanel() {
        this.setLayout(new BorderLayout());
        // The header goes in NORTH, the text in CENTER and the actions in SOUTH, so extra window
        // height goes to the scrolling text.
        this.add(this.getHeaderPanel(), BorderLayout.NORTH);
        this.add(this.getTextPanel(), BorderLayout.CENTER);
        this.add(this.getActionPanel(), BorderLayout.SOUTH);
        GuiHelper.addEmptyBorder(this);
    }

    private JPanel getHeaderPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        JLabel lblTitle = new JLabel("End User License Agreement");
        lblTitle.setForeground(Colors.getBlueKeyword());
        lblTitle.setFont(new Font("Dialog", Font.BOLD, 20));
        panel.add(lblTitle);

        GuiHelper.addEmptyBorder(panel);
        return panel;
    }

    private JPanel getTextPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        this.editorPane_.setFont(new Font("Dialog", Font.PLAIN, 10));
        // The content type is set before the text so the served string is rendered as HTML rather
        // than shown as plain markup.
        this.editorPane_.setContentType("text/html");
        this.editorPane_.setText(this.eulaTextSvr_.getEulaHtml());
        this.editorPane_.setEditable(false);
        this.scroll_ = new JScrollPane(this.editorPane_);
        panel.add(this.scroll_, BorderLayout.CENTER);
        // Insets of 20 pixels above, 15 below and borderSz_ (40) on each side.
        panel.setBorder(BorderFactory.createEmptyBorder(20, this.borderSz_, 15, this.borderSz_));
        return panel;
    }

    private JPanel getActionPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, this.borderSz_, 0, this.borderSz_));
        panel.add(this.getRadioPanel(), BorderLayout.NORTH);
        panel.add(this.getButtonPanel(), BorderLayout.SOUTH);
        return panel;
    }

    private JPanel getRadioPanel() {
        // Two rows and one column, with 5 pixels between the rows.
        JPanel panel = new JPanel(new GridLayout(2, 1, 0, 5));
        this.buttonGroup_.add(this.radDecline_);
        this.buttonGroup_.add(this.radAccept_);
        panel.add(this.radDecline_);
        panel.add(this.radAccept_);
        // Because decline is selected up front, pressing finish without touching the radios stores
        // false.
        this.radDecline_.setSelected(true);
        this.themeCtrl_.process(panel);
        return panel;
    }

    private JPanel getButtonPanel() {
        JPanel buttonPanel = new JPanel(new BorderLayout());
        this.themeCtrl_.process(buttonPanel);
        buttonPanel.add(this.btnEnter_, BorderLayout.EAST);
        return buttonPanel;
    }

    private void setCosmetics() {
        this.themeCtrl_.process(this.radDecline_);
        this.themeCtrl_.process(this.radAccept_);
        this.themeCtrl_.process(this.btnEnter_);
        this.themeCtrl_.process(this.editorPane_);
        // Replaces the font set in getTextPanel with the themed radio button font, so the license
        // text matches the rest of the panel.
        this.editorPane_.setFont(this.radAccept_.getFont());
        GuiHelper.scrollUpInvokeLater(this.scroll_);
    }

    private void addListeners() {
        this.btnEnter_.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent evt) {
                // Stores true only if accept is selected at the moment of the click; the button
                // group keeps the two choices mutually exclusive.
                EulaPanel.this.eulaMgr_.setEulaAccepted(EulaPanel.this.radAccept_.isSelected());
                // Closes the dialog right after the choice is saved.
                EulaPanel.this.parentDlg_.dispose();
            }
        });
    }

    public void setParentDialog(final JDialog parentDlg) {
        this.parentDlg_ = parentDlg;
    }

    @Override
    public JButton getDefaultButton() {
        return this.btnEnter_;
    }

    @Override
    public ImageIcon getIcon() {
        return Icons.HELP_CONTENTS;
    }

    @Override
    public String getTitle() {
        return ResMgr.getRes("eula.label");
    }

    @Override
    public String getToolTip() {
        return ResMgr.getRes("eula.label");
    }

    @Override
    public Rectangle getPreferredBounds() {
        // Example: the dialog opens with its top-left corner at (150, 50) and spans 640 by 480,
        // reaching x 790 and y 530.
        final int w = 640;
        final int h = 480;
        final int xOffset = 150;
        final int yOffset = 50;
        return new Rectangle(xOffset, yOffset, w, h);
    }
}
