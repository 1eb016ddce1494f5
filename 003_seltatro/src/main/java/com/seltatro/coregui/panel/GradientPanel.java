/*
 * Fills the panel with a horizontal gradient, paints the shadow band over its bottom, then draws
 * the text on top, so later layers cover earlier ones. Preferred size is derived from the same
 * font and inset used for painting.
 */
package com.seltatro.coregui.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Paints a left to right gradient from the start to the end color with a bold white text on it,
 * and a shadow band of the given height along its bottom edge fading into the end color.
 */
@SuppressWarnings("serial")
public class GradientPanel extends JPanel {
    /**
     * Left margin of the text; preferred size adds it twice to the width and once to the height.
     */
    private static final int TEXT_INSET = 6;

    private final Color startColor_;
    private final Color endColor_;
    private final int shadow_;
    private String text_;

    public GradientPanel(Color startColor, Color endColor, int shadow, String text) {
        startColor_ = startColor;
        endColor_ = endColor;
        shadow_ = shadow;
        text_ = text;
        setFont(getFont().deriveFont(Font.BOLD));
    }

    public void setText(String text) {
        text_ = text;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        int width = fm.stringWidth(text_ == null ? "" : text_) + 2 * TEXT_INSET;
        // Example: text 50 px wide, font height 16, shadow 10 gives 62 by 27; shadow_ / 2 is
        // integer division.
        return new Dimension(width, fm.getHeight() + TEXT_INSET + shadow_ / 2);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Works on a copy so paint, font and hint changes do not leak to other painting; the copy
        // is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        int width = getWidth();
        int height = getHeight();
        g2.setPaint(new GradientPaint(0, 0, startColor_, width, 0, endColor_));
        g2.fillRect(0, 0, width, height);

        // Clamped at 0: a shadow taller than the panel covers all of it.
        int shadowTop = Math.max(0, height - shadow_);
        Color clear = new Color(endColor_.getRed(), endColor_.getGreen(), endColor_.getBlue(), 0);
        // Fades from a fully transparent end color at shadowTop to a darker end color at the
        // bottom edge.
        g2.setPaint(new GradientPaint(0, shadowTop, clear, 0, height, endColor_.darker()));
        g2.fillRect(0, shadowTop, width, height - shadowTop);

        if (text_ != null) {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setFont(getFont());
            FontMetrics fm = g2.getFontMetrics();
            // Centers the text box vertically, then adds the ascent to reach the baseline.
            int y = (height - fm.getHeight()) / 2 + fm.getAscent();
            g2.setColor(Color.WHITE);
            g2.drawString(text_, TEXT_INSET, y);
        }
        g2.dispose();
    }
}
