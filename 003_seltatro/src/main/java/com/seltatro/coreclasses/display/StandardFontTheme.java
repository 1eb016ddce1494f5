/*
 * Supplies fonts derived from one shared plain 11 point Verdana font. Control fonts ignore the
 * control id. Header fonts change the size by level and make only the smallest header level bold.
 * getScaleFactor compares a font's size with the default size.
 */
package com.seltatro.coreclasses.display;

import java.awt.Font;

public final class StandardFontTheme implements IFontTheme
{
	@Override
	public Font getFont(int controlId)
	{
		return StandardFontTheme.getStandardFont();
	}
	
	@Override
	public Font getHeaderFont(int headerLevel)
	{		
		// Starts from the standard plain style; only the minor sub level switches to bold.
		int style = StandardFontTheme.getStandardFont().getStyle();	// keep style as default unless otherwise specified
		int size;
		// With the 11 point base, the sizes are 12 for minor sub, 14 for minor, 18 for medium, 36
		// for major and 10 for any other level.
		switch(headerLevel)
		{
		case(HD_MINOR_SUB_ID):
			style = Font.BOLD;
			size = StandardFontTheme.getStandardFont().getSize()+1;
			break;
		case(HD_MINOR_ID):
			size = StandardFontTheme.getStandardFont().getSize()+3;
			break;
		case(HD_MED_ID):
			size = StandardFontTheme.getStandardFont().getSize()+7;
			break;
		case(HD_MAJOR_ID):
			size = StandardFontTheme.getStandardFont().getSize()+25;
			break;
		default:
			size = StandardFontTheme.getStandardFont().getSize()-1;
		}
		return new Font(StandardFontTheme.getStandardFont().getName(), style, size);
	}
	
	// Get this from our Swing component to determine scaling factor based on font size
	public static double getScaleFactor(Font font)
	{
		int fontSize = font.getSize();
		// For example a 22 point font gives 2.0, and an 11 point font gives 1.0.
		return (double)fontSize / (double)StandardFontTheme.FONT_SIZE_DEFAULT;
	}
	
	/* So we can display text using this font elsewhere */
	public static Font getStandardFont()
	{
		return StandardFontTheme.standardFont__;
	}
	
	@Override
	public Font getGlyphBodyFont()
	{
		// Gives a new font equal in name, style and size to the standard font on each call.
		return new Font(StandardFontTheme.FONT_NAME_DEFAULT, Font.PLAIN, StandardFontTheme.FONT_SIZE_DEFAULT);
	}
	
	@Override
	public Font getGlyphHeaderFont()
	{
		return new Font(StandardFontTheme.FONT_NAME_DEFAULT, Font.BOLD, StandardFontTheme.FONT_SIZE_DEFAULT);
	}
	
	public static final int FONT_SIZE_DEFAULT = 11;
	public static final String FONT_NAME_DEFAULT = "Verdana";
	private static final Font standardFont__ = new Font(StandardFontTheme.FONT_NAME_DEFAULT, Font.PLAIN, StandardFontTheme.FONT_SIZE_DEFAULT);
}
