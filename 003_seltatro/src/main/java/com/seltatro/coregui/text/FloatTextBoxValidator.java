/*
 * Key listener that limits typing in a text field to digits, at most one decimal point, and
 * backspace.
 */
package com.seltatro.coregui.text;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
	Uses key listeners to compare JTextfield values to a 
	valid decimal number format
*/
public final class FloatTextBoxValidator implements KeyListener
{
	private JTextField floatField;
	
	// The flag prevents multiple decimals entered by user.
	private int flag = 0;
	
	/**
	 * Set to 1 between the press and the release of backspace, so the backspace character typed in
	 * between passes the filter in keyTyped.
	 */
	private int bkSpace = 0;
	
	public FloatTextBoxValidator(JTextField jtf)
	{
		floatField = jtf;
	}
	
	public JTextField getFloatField()
	{
		return floatField;
	}

	public boolean isDot(String text)
	{
		int val = 0;

		for(int i = 0; i < text.length(); ++i)
		{
			if(text.charAt(i) == '.')
			{
				val = 1;
				break;
			}
		}

		if(val == 0)
		{
			return false;
		}

		return true;
	}
	
	@Override
	public void keyPressed(KeyEvent e)
	{	
		if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
		{
			bkSpace = 1;
		}
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		bkSpace = 0;
	}

	@Override
	public void keyTyped(KeyEvent ke)
	{
		char c = ke.getKeyChar();
		
		String curVal = floatField.getText().trim();
		
		// Example: with text "12", typing '.' raises flag to 2, the reset below finds no dot yet
		// and sets it to 0, so the dot is kept. With "12.5", a second '.' raises flag to 2 while a
		// dot exists, so there is no reset and it is consumed.
		if(c == '.')
		{
			flag += 2;
		}
		
		Character letter = new Character(c);
		
		if(Character.getNumericValue(c) == -1
			&& flag > 1 && !isDot(curVal))
		{
			flag = 0;
		}
		
		if((c >= '0' && c <= '9') || c == '.' || bkSpace == 1)
		{
			if(flag > 1 && c == '.')
			{
				ke.consume(); // Disallow the letter pressed
			}
		}
		else
		{
			ke.consume(); // Disallow the letter pressed
		}
	}
	
	public void setFlag(int newFlag)
	{
		flag = newFlag;
	}
	
	public void setFloatField(JTextField newFloatField)
	{
		floatField = newFloatField;
	}
	
}
