package com.seltatro.coregui.panel;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.util.Validator;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Header panel with title, description
 */
public class XpHeaderPanel extends JPanel {

	/** Panel title **/
	public JLabel lblTitle_;
	/** Panel description **/
	public JLabel lblDesc_;

	/**
	 * Constructor
	 */
	public XpHeaderPanel(String title, String desc) {
		// initialize panel elements
		this.lblTitle_ = new JLabel();
		// Without a valid desc the description label stays with empty text but still takes part in
		// layout.
		this.lblDesc_ = new JLabel();

		// set title and description
		lblTitle_.setText(title);
		// Validator.isStringValid decides whether desc is shown at all.
		if (Validator.isStringValid(desc)) {
			lblDesc_.setText(desc);
		}

		// Build panel
		buildPanel();

		// Set looks and cosmetics
		setCosmetics();

		// Set component name
		setNames();
	}

	/**
	 * Build panel
	 */
	private void buildPanel() {
		// Set layout
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Add strut on top
		this.add(Box.createVerticalStrut(VERT_GAP));

		//add text panel
		this.add(getTextPanel());

		// Add strut on bottom
		this.add(Box.createVerticalStrut(VERT_GAP));
	}

	/**
	 * Put text labels into panel
	 */
	public JPanel getTextPanel() {
		JPanel panel = new JPanel();
		panel.setBackground(Color.WHITE);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		// Add strut at start
		panel.add(Box.createHorizontalStrut(START_SPACE));

		panel.add(lblTitle_);
		// Glue pushes the description to the right edge, the title stays on the left.
		panel.add(Box.createHorizontalGlue());
		panel.add(lblDesc_);

		// Add strut at end
		panel.add(Box.createHorizontalStrut(START_SPACE));
		return panel;
	}

	/**
	 * Set the looks and feel
	 */
	private void setCosmetics() {

		this.setBackground(Color.WHITE);
		lblTitle_.setBackground(Color.WHITE);
		lblDesc_.setBackground(Color.WHITE);

		// Set fonts
		Font regFont = lblTitle_.getFont();
		// Both fonts keep the label's own family and size; only the style differs.
		Font plainFont = new Font(regFont.getFamily(),  Font.PLAIN, regFont.getSize());
		Font boldFont = new Font(regFont.getFamily(),  Font.BOLD, regFont.getSize());
		lblTitle_.setFont(boldFont);
		lblDesc_.setFont(plainFont);

		// Set text colours
		lblTitle_.setForeground(Colors.getGreenMilitary());
		lblDesc_.setForeground(Color.GRAY);
	}

	/**
	 * Set the component names
	 */
	private void setNames() {
		lblTitle_.setName("lblTitle"); //NOI18N
		lblDesc_.setName("lblDesc"); //NOI18N
	}

	/** Vertical gap **/
	public static final int VERT_GAP = 6;
	/** Start space for horizontal **/
	public static final int START_SPACE = 25;
}
