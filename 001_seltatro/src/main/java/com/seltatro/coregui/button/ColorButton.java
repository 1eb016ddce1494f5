/*
 * A JButton whose background shows a fixed color, which getColor hands back to callers.
 */
package com.seltatro.coregui.button;

import java.awt.Color;

import javax.swing.JButton;

/**
 * Displays a color box.
 */
public class ColorButton extends JButton
{
	private Color color_;

	public ColorButton(Color color)
	{
		color_ = color;
		setBackground(color_);
	}

	public Color getColor()
	{
		return color_;
	}
}
