package com.seltatro.coreclasses.display;

import java.awt.Font;

// Supplies fonts for controls and headers.
public interface IFontTheme extends IThemeIds{
    /**
     * Font for a control id from IThemeIds.
     */
    Font getFont(int controlId);
    Font getHeaderFont(int headerLevel);
    Font getGlyphHeaderFont();
    Font getGlyphBodyFont();
}
