/*
 * Contract for a scheme of four colors, A through D, used in diagram highlighting.
 */
package com.seltatro.dbwrench.diagram.hilight.color;

import java.awt.Color;

public interface IColorScheme {
    Color getColorA();
    Color getColorB();
    Color getColorC();
    Color getColorD();
}
