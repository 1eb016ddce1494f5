package com.seltatro.coregui.option;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Note at the bottom of an options panel whose changes take effect only after a restart.
 */
@SuppressWarnings("serial")
public class RestartReqPanel extends JPanel {
    public RestartReqPanel() {
        super(new BorderLayout());
        // The icon comes from the look and feel. If it has none, the label shows only the text.
        JLabel lblRestart = new JLabel("Changes take effect after the application is restarted.",
                UIManager.getIcon("OptionPane.informationIcon"), JLabel.LEFT);
        // The name lets code find this label by name.
        lblRestart.setName("lblRestart");
        add(lblRestart, BorderLayout.CENTER);
        // This adds 5 pixels of empty space on each side of the note.
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }
}
