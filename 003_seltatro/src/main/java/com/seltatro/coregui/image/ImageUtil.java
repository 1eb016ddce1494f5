package com.seltatro.coregui.image;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Image conversions.
 */
public final class ImageUtil {
    private ImageUtil() {
    }

    /**
     * The image drawn into a BufferedImage of its size, with its transparency kept. A
     * BufferedImage comes back as it is.
     */
    public static BufferedImage toBufferedImage(Image image) {
        // A BufferedImage is returned itself, not copied, so drawing on the result also changes
        // the argument.
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        // ImageIcon waits until the image is fully loaded, so its size is known.
        Image loaded = new ImageIcon(image).getImage();
        // TYPE_INT_ARGB keeps the alpha channel. Width and height are -1 while unknown, and
        // BufferedImage rejects sizes below 1.
        BufferedImage bufImg = new BufferedImage(loaded.getWidth(null), loaded.getHeight(null),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bufImg.createGraphics();
        g2.drawImage(loaded, 0, 0, null);
        g2.dispose();
        return bufImg;
    }
}
