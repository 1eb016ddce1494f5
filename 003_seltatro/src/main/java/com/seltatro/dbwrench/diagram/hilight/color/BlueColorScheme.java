/*
 * Supplies a fixed set of four blue highlight colors for diagram highlighting, each getter
 * delegating to the shared Colors palette; callers share the one instance from getInstance.
 */
package com.seltatro.dbwrench.diagram.hilight.color;

import com.seltatro.coreclasses.display.Colors;

import java.awt.Color;

public class BlueColorScheme implements IColorScheme {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private final static IColorScheme instance = new BlueColorScheme();

    public static IColorScheme getInstance() {
        return instance;
    }

    @Override
    public Color getColorA() {
        return Colors.getBlueHiLightB();
    }

    @Override
    public Color getColorB() {
        return Colors.getBlueHiLightC();
    }

    @Override
    public Color getColorC() {
        return Colors.getBlueHiLightD();
    }

    /**
     * Returns the same palette color as getColorC.
     */
    @Override
    public Color getColorD() {
        return Colors.getBlueHiLightD();
    }
}
