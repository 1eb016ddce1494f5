/*
 * Maps control ids and header levels to fixed colors for a light beige and blue look, mostly
 * taking colors from Colors. The control id constants are used unqualified, so they are inherited
 * through IColorTheme. Ids with no case of their own fall back to a default.
 */
package com.seltatro.coreclasses.display;

import java.awt.Color;

public final class BlueAngelTheme implements IColorTheme
{
	@Override
	public Color getBackground(int controlId)
	{
		Color color;
		// Unknown ids land in default and get beige, the same as the container panel.
		switch(controlId)
		{
		case(COMBO_BOX_ID):
			color = Color.WHITE;
			break;
		case(LIST_BOX_ID):
			color = Color.WHITE;
			break;
		case(TEXT_BOX_ID):
			color = Color.WHITE;
			break;
		case(MENU_ITEM_ID):
			color = Colors.getGrayVeryLight();
			break;
		case(TABLE_ID):
			color = Colors.getYellowSoft();
			break;
		case(CONTAINER_PANEL_ID):
			color = Colors.getBeige();
			break;
		case(BUTTON_ID):
			color = Colors.getBeigeLight();
			break;
		case(SCROLL_PANE_ID):
			color = Colors.getGrayVeryLight();
			break;
		case(TOOL_BAR_ID):
			color = Colors.getBeige();
			break;
		case(TEXT_AREA_ID):
			color = Color.WHITE;
			break;
		case(SPLIT_PANE_ID):
			color = Color.WHITE;
			break;
		case(MENU_BAR_ID):
			color = Colors.getBeige();
			break;
		case(EDITOR_PANE_ID):
			color = Color.WHITE;
			break;
		default:
			color = Colors.getBeige();
		}
		return color;
	}
	
	@Override
	public Color getForeground(int controlId)
	{
		Color color;
		// Every id, listed or not, gets black.
		switch(controlId)
		{
		case(COMBO_BOX_ID):
			color = Color.BLACK;
			break;
		default:
			color = Color.BLACK;
		}
		return color;
	}
	
	@Override
	public Color getHeaderBackground(int headerLevel)
	{
		Color color;
		// Levels up to 2, including 0 and negatives, get mild blue, 3 to 5 get white and 6 upward
		// get plain blue.
		if(headerLevel <= 2)
			color = Colors.getBlueMild();
		else if (headerLevel <= 5)
			color = Color.WHITE;
		else
			color = Color.BLUE;
		return color;
	}

	@Override
	public Color getHeaderForeground(int headerLevel)
	{
		// Levels 3 to 5 get mild blue text on the white background they
		// get, since white text would vanish there.
		if (headerLevel >= 3 && headerLevel <= 5)
			return Colors.getBlueMild();
		// For example level 1 gives white on mild blue and level 7 gives white on blue.
		return Color.WHITE;
	}

	@Override
	public Color getTextBackground(int controlId, boolean editable)
	{
		// The control id is ignored, so only editability picks the color.
		if (editable)
			return Color.WHITE;
		return Colors.getGrayUltraLight();
	}

	@Override
	public Color getTextForeground(int controlId, boolean editable)
	{
		return Color.BLACK;
	}
	
	@Override
	public Color getUneditColumnBackground()
	{
		return Colors.getGrayUltraLight();
	}
}
