package com.seltatro.coregui.panel;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A text with a small button on its right, as shown in a table cell being edited.
 */
@SuppressWarnings("serial")
public class ButtonLabelPanel extends JPanel {
    private final JLabel lbl_;
    private final JButton btn_;

    public ButtonLabelPanel(String text, String btnText) {
        super(new BorderLayout());
        lbl_ = new JLabel(text);
        btn_ = new JButton(btnText);
        // The names let code find the label and button by name.
        lbl_.setName("lbl");
        btn_.setName("btn");
        // The label takes all spare width. The button keeps its preferred width at the right edge.
        add(lbl_, BorderLayout.CENTER);
        add(btn_, BorderLayout.EAST);
    }
}
