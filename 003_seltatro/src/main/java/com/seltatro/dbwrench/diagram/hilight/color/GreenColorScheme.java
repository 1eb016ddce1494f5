/*
 * Supplies four green highlight colors for diagram highlighting by delegating each getter to the
 * Colors palette; callers share the one instance from getInstance.
 */
package com.seltatro.dbwrench.diagram.hilight.color;

import com.seltatro.coreclasses.display.Colors;

import java.awt.Color;

public class GreenColorScheme implements IColorScheme {

    private final static GreenColorScheme instance = new GreenColorScheme();

    /**
     * Typed as GreenColorScheme rather than the interface, so callers get the concrete class.
     */
    public static GreenColorScheme getInstance() {
        return instance;
    }

    @Override
    public Color getColorA() {
        return Colors.getGreenLight();
    }

    @Override
    public Color getColorB() {
        return Colors.getGreenLighter();
    }

    @Override
    public Color getColorC() {
        return Colors.getGreenVeryLight();
    }

    @Override
    public Color getColorD() {
        return Colors.getGreenUltraLight();
    }
}
