/*
 * Draws a 16x16 rectangle at (2,2) on a 20x20 RGB image, at zoom 1.0, with a red fill and a blue
 * stroke. Then it reads one pixel inside and one on the edge.
 */
package com.seltatro.sketch.j2d;

import static org.junit.Assert.assertEquals;

import com.seltatro.coreclasses.zoom.Zoom;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * A filled shape is painted inside with its fill colour and outlined with its stroke colour.
 */
public class EnhancedShapeTest {

    @Test
    public void fillUsesTheFillColourAndOutlineTheStrokeColour() {
        EnhancedShape shape = new EnhancedShape(new Rectangle(2, 2, 16, 16), Color.BLUE);
        shape.setFillColor(Color.RED);
        shape.setIsFilled(true);
        BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = img.createGraphics();
        shape.draw(g2, new Zoom(1.0));
        g2.dispose();

        // (10,10) lies well inside the rectangle, away from the outline.
        assertEquals(Color.RED.getRGB(), img.getRGB(10, 10));
        // x = 2 is the left edge, where the outline is drawn over the fill.
        assertEquals(Color.BLUE.getRGB(), img.getRGB(2, 10));
    }
}
