/*
 * Computes click-action rectangles from one base font. Buttons are squares as tall as the font's
 * line height, and text actions are as wide as their measured text plus padding on both sides, at
 * that same height. The bold and enlarged-bold variants and the theme scale factor are derived
 * once in the constructor.
 */
package com.seltatro.sketch.command.clickAction.action;

import com.seltatro.coreclasses.display.StandardFontTheme;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.coregui.helper.GuiHelper;

import java.awt.Font;
import java.awt.geom.Rectangle2D;

public final class ClickActionSizeCalc {
    private final Font font;
    private final Font boldFont;
    private final Font enlargedBoldFont;
    private Zoom zoom = new Zoom(1.0);
    private final double scaleFactor;

    /**
     * This padding goes on each side of a text action; BaseClickAction also shifts the text origin
     * left by it.
     */
    public static final int TEXT_SIDE_PAD = 3;

    public ClickActionSizeCalc(Font font) {
        this.font = font;
        boldFont = GuiHelper.getBoldFont(this.font);
        enlargedBoldFont = GuiHelper.getEnlargedBoldFont(this.font);
        this.scaleFactor = StandardFontTheme.getScaleFactor(this.font);
    }

    public Rectangle2D getButtonDrawRect(double x, double y) {
        // The button side equals the base font's string height, so buttons match the height of
        // text actions.
        double side = getHeight();

        return new Rectangle2D.Double(x, y, side, side);
    }

    private Rectangle2D zoomRect(Rectangle2D rawRect) {
        return Zoomer.zoom(rawRect, zoom.getLevel());
    }

    public Rectangle2D getTextDrawRect(String text, boolean isBold, boolean isEnlargedFont,
                                       double x, double y) {
        double width = getTextWidth(text, isBold, isEnlargedFont);
        // The height always comes from the base font, even when a bold or enlarged font sets the
        // width.
        double height = getHeight();
        return new Rectangle2D.Double(x, y, width, height);
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    public void setZoom(Zoom zoom) {
        this.zoom = zoom;
    }

    private double getHeight() {
        return GuiHelper.getSwingStringHeight(font);
    }

    private double getTextWidth(String text, boolean isBold, boolean isEnlargedFont) {
        Font fontA = isBold ? boldFont : font;
        // The enlarged choice overrides bold, and the enlarged variant is itself bold.
        Font fontB  = isEnlargedFont ? enlargedBoldFont : fontA;

        double textWidth = GuiHelper.getSwingStringLength(text, fontB);
        // For example, text measuring 40 wide gives 40 + 2 × 3 = 46.
        return textWidth + 2 * ClickActionSizeCalc.TEXT_SIDE_PAD;
    }
}
