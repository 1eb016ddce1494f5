package com.seltatro.sketch.interfaces;

import java.awt.image.BufferedImage;

/**
 * Defines objects that will have a BufferedImage for drawing with, in the Sketch framework.
 */
public interface IPreImagedGlyph {
    /**
     * Get the pre-generated BufferedImage for the glyph
     * @return the image
     */
    public BufferedImage getImage();
}
