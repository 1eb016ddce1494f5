/*
 * Contract for colour themes: colours for a control id from IThemeIds, header colours for a header
 * level such as HD_MAJOR_ID, and text colours chosen by editability.
 */
package com.seltatro.coreclasses.display;

import java.awt.Color;

public interface IColorTheme extends IThemeIds{
    Color getForeground(int controlId);
    Color getBackground(int controlId);
    Color getHeaderBackground(int headerLevel);
    Color getHeaderForeground(int headerLevel);
    Color getTextBackground(int controlId, boolean editable);
    Color getTextForeground(int controlId, boolean editable);
    Color getUneditColumnBackground();
}
