package com.seltatro.coreclasses.display;

import java.awt.Color;

public final class BlueAngelTheme implements IColorTheme
{
	@Override
	public Color getBackground(int controlId)
	{
		Color color;
		// Ids that are not listed get beige, so the explicit beige cases only document intent.
		switch(controlId)
		{
		case(1):
			color = Color.WHITE;
			break;
		case(3):
			color = Color.WHITE;
			break;
		case(4):
			color = Color.WHITE;
			break;
		case(6):
			color = Colors.getGrayVeryLight();
			break;
		case(7):
			color = Colors.getYellowSoft();
			break;
		case(9):
			color = Colors.getBeige();
			break;
		case(11):
			color = Colors.getBeigeLight();
			break;
		case(13):
			color = Colors.getGrayVeryLight();
			break;
		case(14):
			color = Colors.getBeige();
			break;
		case(15):
			color = Color.WHITE;
			break;
		case(16):
			color = Color.WHITE;
			break;
		case(18):
			color = Colors.getBeige();
			break;
		case(21):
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
		switch(controlId)
		{
		case(1):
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
		// Levels 2 and below get a mild blue, levels 3 to 5 get white, and anything higher gets
		// pure blue.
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
		return Color.WHITE;
	}

	@Override
	public Color getTextBackground(int controlId, boolean editable)
	{
		// Read-only text gets a near-white gray so that it stands out from editable fields.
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
