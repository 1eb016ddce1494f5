package com.seltatro.coreclasses.display;

import java.awt.Font;

/**
 * One shared plain Verdana 9 font, with headers sized by level.
 */
public final class StandardFontTheme implements IFontTheme{
    public static final String FONT_NAME_DEFAULT = "Verdana";
    public static final int FONT_SIZE_DEFAULT = 9;

    public static Font getStandardFont(){
        // Returns the shared instance; Font is immutable, so sharing it is harmless.
        return standardFont__;
    }

    public Font getFont(int controlId){
        return standardFont__;
    }

    public Font getHeaderFont(int headerLevel) {
        int style = standardFont__.getStyle();
        int size = 10;
        // Only the four header ids change the size; any other level gets 10 point.
        switch(headerLevel) {
            case HD_MAJOR_ID:
                size = 36;
                break;

            case HD_MED_ID:
                size = 18;
                break;

            case HD_MINOR_ID:
                size = 14;
                break;

            case HD_MINOR_SUB_ID:
                size = 12;
                // The smallest header is made bold to stand out from the 9-point body text.
                style = Font.BOLD;
                break;

            default:
                size = 10;
                break;
        }
        return new Font(standardFont__.getName(), style, size);
    }

    public Font getGlyphHeaderFont(){
        return new Font(StandardFontTheme.FONT_NAME_DEFAULT, Font.BOLD, StandardFontTheme.FONT_SIZE_DEFAULT);
    }

    public Font getGlyphBodyFont(){
        return new Font(StandardFontTheme.FONT_NAME_DEFAULT, Font.PLAIN, StandardFontTheme.FONT_SIZE_DEFAULT);
    }

    /**
     * Scale factor of a font relative to the default font size.
     * @param font font object which you want get the scale factor of.
     * @return point size of the font divided by the default point size.
     */
    public static double getScaleFactor(Font font){
        final int fontSize = font.getSize();
        // For example, a 36-point major header gives 36 / 9 = 4.0, and a 12-point one gives
        // 1.333....
        return (double)fontSize / (double)FONT_SIZE_DEFAULT;
    }

    private static final Font standardFont__ = new Font(FONT_NAME_DEFAULT, Font.PLAIN, FONT_SIZE_DEFAULT);
}
