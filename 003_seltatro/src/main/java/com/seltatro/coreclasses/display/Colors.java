/*
 * Provides named RGB colors as static factories, each call building a new Color. It also provides
 * helpers that add transparency. getTransparentColor makes an alpha copy of a base color, and the
 * four Trans getters use it for highlight colors. getSvgOpacityStr turns a color's alpha into an
 * SVG opacity rule.
 */
package com.seltatro.coreclasses.display;

import java.awt.Color;

public final class Colors
{
	public static Color getYellowSoft()
	{
		return new Color(255, 255, 230);
	}
	
	public static Color getBlueMild()
	{
		return new Color(133, 166, 230);
	}
	
	public static Color getBlueGreenMild()
	{
		return new Color(102, 153, 255);
	}
	
	public static Color getBlueLight()
	{
		return new Color(237, 237, 255);
	}

	public static Color getBlueLightNb()
	{
		return new Color(127, 157, 185);
	}

	public static Color getBlueDark()
	{
		return new Color(83, 114, 169);
	}

	public static Color getBlueKeyword()
	{
		return new Color(56, 146, 147);
	}

	public static Color getBlueBrown()
	{
		return new Color(216, 220, 218);
	}

	public static Color getBlueMetallic()
	{
		return new Color(204, 204, 255);
	}

	public static Color getBlue3_0()
	{
		return new Color(102, 102, 255);
	}

	public static Color getBlueNumber()
	{
		return new Color(0, 118, 163);
	}

	public static Color getBlueXpTitle()
	{
		return new Color(0, 70, 213);
	}

	public static Color getBlueHiLightA()
	{
		return new Color(73, 182, 241);
	}

	public static Color getBlueHiLightB()
	{
		return new Color(107, 195, 245);
	}

	public static Color getBlueHiLightC()
	{
		return new Color(157, 216, 248);
	}

	public static Color getBlueHiLightD()
	{
		return new Color(210, 237, 250);
	}

	public static Color getBlueEditor()
	{
		return new Color(102, 109, 255);
	}

	public static Color getFireBrick()
	{
		return new Color(178, 34, 34);
	}

	public static Color getGreenComment()
	{
		return new Color(0, 153, 153);
	}

	public static Color getGreenMilitary()
	{
		return new Color(0, 153, 102);
	}

	public static Color getGreenLight()
	{
		return new Color(95, 217, 95);
	}

	public static Color getGreenLighter()
	{
		return new Color(143, 245, 143);
	}

	public static Color getGreenVeryLight()
	{
		return new Color(160, 255, 160);
	}

	public static Color getGreenUltraLight()
	{
		return new Color(190, 255, 190);
	}

	public static Color getGreenEditor()
	{
		return new Color(78, 168, 98);
	}

	public static Color getGrayLight()
	{
		return new Color(195, 195, 195);
	}

	public static Color getGrayLighter()
	{
		return new Color(212, 212, 212);
	}

	public static Color getGrayVeryLight()
	{
		return new Color(230, 230, 230);
	}

	public static Color getGrayUltraLight()
	{
		return new Color(242, 242, 242);
	}

	public static Color getGrayAlmostWhite()
	{
		return new Color(247, 247, 247);
	}

	public static Color getGrayEditor()
	{
		return new Color(150, 150, 150);
	}

	public static Color getMaroon()
	{
		return new Color(128, 0, 0);
	}

	public static Color getPurpleLiteral()
	{
		return new Color(153, 0, 107);
	}

	public static Color getBeige()
	{
		return new Color(236, 233, 216);
	}

	public static Color getBeigeLight()
	{
		return new Color(243, 243, 240);
	}
	
	public static Color getOrangeEditor()
	{
		return new Color(206, 123, 0);
	}
	
	// Returns a rule which can applied to an SVG element to set its color to the intended color with opacity (alpha)
	public static String getSvgOpacityStr(Color color, String cmdPrefix)
	{
		// Stays empty for a fully opaque color, so the caller adds no opacity rule.
		String svgStr = "";
		int alpha = color.getAlpha();
		if(alpha < Colors.FULL_ALPHA)
		{
			// Dividing by the double constant avoids integer division, which would give 0 for
			// every alpha below 255; for example alpha 150 with prefix "fill" gives
			// "fill-opacity:0.5882352941176471;".
			double opacity = alpha / Colors.FULL_ALPHA_DBL;
			svgStr = cmdPrefix+"-opacity:"+opacity+";";
		}
		return svgStr;
	}
	
	// Returns a semi-transparent or fully opaque version of colorIn
	public static Color getTransparentColor(Color colorIn, int alpha)
	{
		// Any alpha already in colorIn is replaced, and an alpha outside 0 to 255 makes the Color
		// constructor throw IllegalArgumentException.
		return new Color(colorIn.getRed(), colorIn.getGreen(), colorIn.getBlue(), alpha);
	}
	
	public static Color getBlueHiLightCTrans()
	{
		// Alpha 150 is about 59% opaque; the D variants below use 70, which is about 27%.
		return Colors.getTransparentColor(Colors.getBlueHiLightC(), 150);
	}
	
	public static Color getBlueHiLightDTrans()
	{
		return Colors.getTransparentColor(Colors.getBlueHiLightD(), 70);
	}
	
	public static Color getGreenHiLightCTrans()
	{
		// Built from green lighter and very light so the green highlights get the same two alpha
		// levels as the blue C and D ones.
		return Colors.getTransparentColor(Colors.getGreenLighter(), 150);
	}
	
	public static Color getGreenHiLightDTrans()
	{
		return Colors.getTransparentColor(Colors.getGreenVeryLight(), 70);
	}
		
	/**
	 * 255 is the alpha of a fully opaque Color; the double copy serves the floating division in
	 * getSvgOpacityStr.
	 */
	public static final int FULL_ALPHA = 255;
	public static final double FULL_ALPHA_DBL = 255.0;
}
