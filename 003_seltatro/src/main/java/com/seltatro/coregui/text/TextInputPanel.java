/*
 * Small themed panel with a prompt label and one text field on a single grid row. Existing text is
 * selected when the panel is built and again each time the field gains focus, so typing replaces
 * it rather than appending.
 */
package com.seltatro.coregui.text;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
	A quick fire panel for data input into a JTextField.
*/
public final class TextInputPanel extends JPanel
	implements ISized
{
	private JLabel promptLabel_ = new JLabel("");
	
	private JTextField mainText_ = new JTextField("");
	
	private SwingThemeCtrl themeCtrl_ =
		SwingThemeCtrl.getDefaultCtrlInstance();
	
	public TextInputPanel(String prompt, String currentText)
	{
		promptLabel_.setText(prompt);
		setText(currentText);
		
		buildPanel();
		setNames();
		setCosmetics();
		addListeners();
	}
	
	private void buildPanel()
	{
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		setLayout(gbl);

		int row = 0;

		// Post-increment passes row 0, placing the only label-field pair on the first row.
		GuiHelper.addGridbagPair(promptLabel_,
				mainText_, gbc, this, row++);
	}
	
	private void addListeners()
	{
		mainText_.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent evt)
			{
				mainText_.selectAll();
			}
		});
	}
	
	/**
		Sets cosmetic tasks
	*/
	private void setCosmetics()
	{
		themeCtrl_.process(this);
		themeCtrl_.process(promptLabel_);
		themeCtrl_.process(mainText_);
	
		// Selection is applied only to nonempty text, since empty text has nothing to select.
		if(mainText_.getText().length() > 0)
		{
			mainText_.selectAll();
		}
		
		// Adds 10-pixel margins on the left and right only.
		setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
	}
	
	private void setNames()
	{
		promptLabel_.setName("promptLabel");
		mainText_.setName("mainText");
	}
	
	public void setText(String text)
	{
		mainText_.setText(text);
	}
	
	public String getText()
	{
		return mainText_.getText();
	}
	
	@Override
	public Rectangle getPreferredBounds()
	{
		// Fixed bounds: origin at 500,50, width 325, height 165.
		return new Rectangle(500, 50, 325, 165);
	}
}
