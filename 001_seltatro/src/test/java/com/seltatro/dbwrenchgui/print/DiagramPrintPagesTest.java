package com.seltatro.dbwrenchgui.print;

import static org.junit.Assert.assertEquals;

import com.seltatro.coreclasses.display.Colors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.List;

import org.junit.Test;

/**
 * Printing a diagram: its image is cut into pages of the page format's printable size, and the
 * preview shows each page inside the page's margins.
 */
public class DiagramPrintPagesTest {

    @Test
    public void diagramImageIsCutIntoPagesAndPreviewedInsideTheMargins() {
        // A letter page (612 x 792 points) with margins left 36, top 72, right 108, bottom 72
        // leaves 468 x 648 points to print on.
        PageFormat pageFormat = new PageFormat();
        Paper paper = pageFormat.getPaper();
        paper.setImageableArea(36, 72, 468, 648);
        pageFormat.setPaper(paper);
        // 1000 x 700 pixels on 468 x 648 printable points gives 3 columns (468, 468, 64) and 2
        // rows (648, 52), so 3 x 2 = 6 pages.
        BufferedImage diagramImg = new BufferedImage(1000, 700, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = diagramImg.createGraphics();
        g2.setColor(Color.RED);
        g2.fillRect(0, 0, 1000, 700);
        g2.dispose();

        PageGroup group = new DiagramPartitioner().createPageGroup(diagramImg, pageFormat);

        List<DiagramPage> pages = group.getPages();
        assertEquals(6, pages.size());
        assertEquals(2, group.getRowCount());
        // Pages come row by row, so index 5 is the bottom right page.
        DiagramPage lastPage = pages.get(5);
        assertEquals(1, lastPage.getRow());
        assertEquals(2, lastPage.getCol());
        // The edge page holds only what is left of the image.
        assertEquals(1000 - 2 * 468, lastPage.getImage().getWidth());
        assertEquals(700 - 648, lastPage.getImage().getHeight());
        // The last column uses 64 of the 468 printable points across.
        assertEquals(64.0 / 468, lastPage.getWidthUsedRatio(), 1e-9);

        // The preview tile is the page at the reduction ratio: the margins become 10 (left), 21
        // (top) and 32 (right) pixels, where the tile shows its background; inside them the page
        // is white, with the page's part of the diagram drawn from the top left.
        Dimension tileSz = new Dimension((int) (pageFormat.getWidth() * PreviewTile.REDUCTION_RATIO),
                (int) (pageFormat.getHeight() * PreviewTile.REDUCTION_RATIO));
        // Page 0 is a full 468 x 648 piece, scaled by the same ratio as the tile so it fills the
        // print area.
        BufferedImage preview = pages.get(0).getScaledImage(PreviewTile.REDUCTION_RATIO, PreviewTile.REDUCTION_RATIO);
        PreviewTile tile = new PreviewTile(preview, 1, new Point(0, 0), tileSz, group.getPageMargins());
        BufferedImage tileImg = tile.getImage();
        int gray = Colors.getGrayUltraLight().getRGB();
        int midY = 100;
        // Column 9 is the last of the left margin and column 10 the first of the print area.
        assertEquals(gray, tileImg.getRGB(9, midY));
        assertEquals(Color.RED.getRGB(), tileImg.getRGB(10, midY));
        // Row 20 is still in the top margin and row 21 starts the print area.
        assertEquals(gray, tileImg.getRGB(30, 20));
        assertEquals(Color.RED.getRGB(), tileImg.getRGB(30, 21));
        // x 150 is inside the print area but past the scaled diagram; x 151 is in the right
        // margin.
        assertEquals(Color.WHITE.getRGB(), tileImg.getRGB(150, midY));
        assertEquals(gray, tileImg.getRGB(151, midY));
    }
}
