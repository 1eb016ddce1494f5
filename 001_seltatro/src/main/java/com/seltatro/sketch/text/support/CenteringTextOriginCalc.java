/*
 * Finds the x at which text, drawn in the given font, sits centred in a box, using the text's
 * measured length.
 */
package com.seltatro.sketch.text.support;

import com.seltatro.coregui.helper.GuiHelper;

import java.awt.Font;

public final class CenteringTextOriginCalc{
    public int getCenteringX(String text, Font font, int leftMargin, int boxWidth){
        final double textWidth = GuiHelper.getSwingStringLength(text, font);
        final double halfTextWidth = textWidth / 2f;
        final double boxMidX = leftMargin + 0.5 * boxWidth;
        // E.g. margin 10, box 100, text 40 wide gives 60 - 20 = 40.
        final double centeringX = boxMidX - halfTextWidth;

        return (int)centeringX;
    }
}
