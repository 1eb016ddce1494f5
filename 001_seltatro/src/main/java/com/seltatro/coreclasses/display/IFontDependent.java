package com.seltatro.coreclasses.display;

import java.awt.Font;

// Base font setter Interface.
public interface IFontDependent {
    /**
     * Applies a font to the implementing object.
     */
    void setFont(Font font);

    Font getFont();
}
