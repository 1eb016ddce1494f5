/*
 * Builds a read-only warning panel reporting a transaction rollback: a warning icon on the left,
 * then a notice, the error message and the failing SQL in wrapped text areas. The constructor
 * stores both strings before setupGui, because buildControls copies them into the text areas and
 * buildPanel then adds those areas, so the order of the setup steps matters. The ISized and
 * ITitled methods give fixed 550x400 bounds, a fixed title and tooltip, and no icon.
 */
package com.seltatro.dbwrenchgui.db;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coregui.helper.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * GUI component used to display data associated with a transactional
 * rollback.
 */
public class TransactionErrorPanel extends JPanel implements ISized, ITitled {
    private JTextArea txtErr_;
    private JTextArea txtSql_;
    private JLabel lblTrans_ = new JLabel("An error was reported and the script's transaction will be rolled back.");
    private JLabel lblErr_ = new JLabel("The following error occured:");
    private JLabel lblSql_ = new JLabel("The error occured during execution of:");
    private String errMsg_;
    private String sql_;
    /**
     * Row count for both text areas, which sets their preferred height before scrolling.
     */
    public static final int TXT_AREA_LINES = 6;

    /** Class constructor (arguments are error message and sql statement). */
    public TransactionErrorPanel(String errMsg, String sql) {
        errMsg_ = errMsg;
        sql_ = sql;
        setupGui();
    }

    private void setupGui() {
        // The text areas must exist before buildPanel wraps them in scroll panes, and before
        // setCosmetics sets their fonts.
        this.buildControls();
        this.buildPanel();
        this.setCosmetics();
        this.setNames();
    }

    private void buildControls() {
        txtErr_ = new JTextArea();
        this.setTextAreaProps(txtErr_);
        txtErr_.setText(errMsg_);
        txtSql_ = new JTextArea();
        this.setTextAreaProps(txtSql_);
        txtSql_.setText(sql_);
    }

    private void buildPanel() {
        JPanel iconPanel = GuiHelper.getIconSidePanel(UIManager.getIcon("OptionPane.warningIcon"));
        this.setLayout(new BorderLayout(4, 4));
        this.add(iconPanel, BorderLayout.WEST);
        this.add(getMainPanel(), BorderLayout.CENTER);
    }

    private JPanel getMainPanel() {
        JPanel panel = new JPanel();
        // Stacks the components top to bottom, with 15-pixel struts between the notice, the error
        // block and the SQL block.
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.add(lblTrans_);
        panel.add(Box.createVerticalStrut(15));
        panel.add(lblErr_);
        panel.add(new JScrollPane(txtErr_));
        panel.add(Box.createVerticalStrut(15));
        panel.add(lblSql_);
        panel.add(new JScrollPane(txtSql_));
        return panel;
    }

    private void setTextAreaProps(JTextArea txtArea) {
        txtArea.setRows(TXT_AREA_LINES);
        txtArea.setLineWrap(true);
        txtArea.setWrapStyleWord(true);
        txtArea.setEditable(false);
        txtArea.setBackground(Colors.getGrayUltraLight());
    }

    private void setCosmetics() {
        GuiHelper.addBodyPanelBorder(this);
        GuiHelper.setBoldFont(lblTrans_);
        // Both text areas take the plain label font instead of the default text-area font.
        Font lblFont = lblSql_.getFont();
        txtErr_.setFont(lblFont);
        txtSql_.setFont(lblFont);
    }

    private void setNames() {
        txtErr_.setName("txtErr");
        txtSql_.setName("txtSql");
    }

    @Override
    public Rectangle getPreferredBounds() {
        return new Rectangle(550, 400);
    }

    @Override
    public ImageIcon getIcon() {
        return null;
    }

    @Override
    public String getTitle() {
        return "Transaction Rollback";
    }

    @Override
    public String getToolTip() {
        return "Transaction Rollback";
    }
}
