package com.seltatro.coregui.display;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.LogUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Shows a panel to choose and set a look and feel.
 */

public class LafPanel extends JPanel implements ITitled, ISized {
    private JLabel lblAvailableLafs_ = new JLabel("Available Look and Feels:");

    private JComboBox cboLaf_;

    private ILafSettable lafSettable_;

    private JButton btnSetLaf_ = new JButton("Set As Look and Feel");

    public static final String TITLE = "Set Look and Feel";

    /**
     * Makes a LafPanel object.
     */
    public LafPanel(ILafSettable lafSettable) {
        lafSettable_ = lafSettable;
        setItems();
        layoutPanel();
        addListeners();
    }

    /**
     * Sets the combo box items.
     */
    private void setItems() {
        UIManager.LookAndFeelInfo[] info = UIManager.getInstalledLookAndFeels();
        String humanReadableName, className;

        Vector v = new Vector();

        for (int i = 0; i < info.length; i++) {
            humanReadableName = info[i].getName();
            className = info[i].getClassName();

            // The class name is stored, not the readable name, because setLaf is given the
            // selected item.
            v.add(className);
            
            LogUtil.logMsg("lafPanel.readableName: " + humanReadableName);
            LogUtil.logMsg("lafPanel.className: " + className);
        }

        // This class name is added even if it is not installed, so choosing it depends on setLaf
        // coping with a missing class.
        v.add("com.jgoodies.plaf.plastic.PlasticXPLookAndFeel");

        cboLaf_ = new JComboBox(v);
    }

    /**
     * Lays out this panel.
     */
    private void layoutPanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createVerticalStrut(5));
        add(getCboPanel());
        add(Box.createVerticalStrut(5));
        add(getButtonPanel());
        add(Box.createGlue());

        GuiHelper.addEmptyBorder(this);
    }

    /**
     * Gets the panel holding the combo box.
     */
    private JPanel getCboPanel() {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel panel = new JPanel();
        panel.setLayout(gbl);

        int row = 0;
        GuiHelper.addGridbagPair(lblAvailableLafs_, cboLaf_, gbc, panel, row);

        return panel;
    }

    /**
     * Gets the panel holding the set LAF button.
     */
    private JPanel getButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createGlue());
        buttonPanel.add(btnSetLaf_);

        return buttonPanel;
    }

    /**
     * Adds listeners to the buttons.
     */
    private void addListeners() {
        btnSetLaf_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String className = (String) cboLaf_.getSelectedItem();
                lafSettable_.setLaf(className);
            }
        });
    }

    /**
     * Gets the title for this panel.
     */
    public String getTitle() {
        return TITLE;
    }

    /**
     * Gets the tool tip for this panel (which may be used as the title for the
     * containing object).
     */
    public String getToolTip() {
        return TITLE;
    }

    /**
     * Gets the icon for this panel.
     */
    public ImageIcon getIcon() {
        return Icons.NULL_ICON;
    }

    /**
     * Gets the preferred initial size and position of this panel.
     */
    public Rectangle getPreferredBounds() {
        // Only the 450 by 100 size is used by FrameDisplayCtrl; the 50, 50 origin is ignored.
        return new Rectangle(50, 50, 450, 100);
    }
}
