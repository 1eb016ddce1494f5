package com.seltatro.dbwrenchnb.panel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Placeholder a window shows while it has nothing to display: one centred message, e.g. "No
 * Database Open".
 */
public class EmptyPanel extends JPanel {

    private JLabel lblMsg_;

    public EmptyPanel(String msg) {
        lblMsg_ = new JLabel(msg, SwingConstants.CENTER);
        lblMsg_.setEnabled(false);
        setLayout(new BorderLayout());
        add(lblMsg_, BorderLayout.CENTER);
    }
}
