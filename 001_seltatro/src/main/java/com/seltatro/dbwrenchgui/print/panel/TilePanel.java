/*
 * Renders preview tiles into one off-screen image and paints that image as the panel's content.
 * refresh builds an image sized to the tiles' bounding box plus a margin, fills it with the
 * background color, draws each tile at its location, then asks Swing to re-layout and repaint.
 * paintComponent and getPreferredSize both read this shared image, so the panel's size follows the
 * latest refresh.
 */
package com.seltatro.dbwrenchgui.print.panel;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrenchgui.print.PreviewTile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JPanel;

public class TilePanel extends JPanel {

    public TilePanel() {
        init();
    }

    /**
     * Each call replaces the image, so tiles from earlier calls are dropped; tiles are drawn in
     * list order, so later tiles cover earlier ones where they overlap.
     */
    public void refresh(List<PreviewTile> tiles) {
        updateBuffImgSz(tiles);
        final Graphics2D buffImgGfx = (Graphics2D) this.buffImg_.getGraphics();
        fillBackColor(buffImgGfx);
        for (final PreviewTile tile : tiles) {
            if (buffImgGfx != null) {
                buffImgGfx.drawImage(tile.getImage(), tile.getLocation().x, tile.getLocation().y, null);
            }
        }

        invalidate();
        // Needed because the preferred size changes with the new image; repaint alone would keep
        // the old layout size.
        revalidate();
        repaint();
    }

    private void fillBackColor(final Graphics2D buffImgGfx) {
        GuiHelper.setBackColor(buffImgGfx, BACK_COLOR, this.buffImg_.getWidth(), this.buffImg_.getHeight());
    }

    private void init() {
        setOpaque(true);
        setBackground(BACK_COLOR);
    }

    private void updateBuffImgSz(final List<PreviewTile> imgs) {
        final Dimension sz = calcImageSz(imgs);
        this.buffImg_ = GuiHelper.getBufferedImage(sz.width, sz.height, true);
    }

    /**
     * A 100x50 tile at (20,30) reaches (120,80), giving 130x90 with the margin; an empty list
     * gives 10x10.
     */
    private Dimension calcImageSz(final List<PreviewTile> imgs) {
        int maxX = 0;
        int maxY = 0;
        for (final PreviewTile img : imgs) {
            final int tileWidth = img.getImage().getWidth();
            final int tileHeight = img.getImage().getHeight();
            final int currentX = img.getLocation().x + tileWidth;
            final int currentY = img.getLocation().y + tileHeight;
            maxX = Math.max(maxX, currentX);
            maxY = Math.max(maxY, currentY);
        }
        return new Dimension(maxX + MARGIN, maxY + MARGIN);
    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
        g.drawImage(this.buffImg_, 0, 0, this);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(this.buffImg_.getWidth(), this.buffImg_.getHeight());
    }

    private static final int MARGIN = 10;

    private static final Color BACK_COLOR = Color.WHITE;

    /**
     * Starts at 1x1 so painting and sizing work before the first refresh.
     */
    private BufferedImage buffImg_ = GuiHelper.getBufferedImage(1, 1, true);
}
