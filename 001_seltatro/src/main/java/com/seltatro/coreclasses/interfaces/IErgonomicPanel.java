/*
 * A titled panel that also names the button to act as its default.
 */
package com.seltatro.coreclasses.interfaces;

import javax.swing.JButton;

public interface IErgonomicPanel extends ITitled
{
	JButton getDefaultButton();
}
