/*
 * Title, tooltip and icon used to label an element in the user interface.
 */
package com.seltatro.coreclasses.interfaces;

import javax.swing.ImageIcon;

public interface ITitled
{
	String getTitle();
	String getToolTip();
	ImageIcon getIcon();
}
