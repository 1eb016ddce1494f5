/*
 * Writes a diagram to a file. The export method sends SVG to SvgExporter; for any other format, a
 * DiagramDrawer built from the given orderer renders the diagram to an image, and ImageIO writes
 * that image under the format name. Static helpers map format names to display names and
 * extensions, fill a background, and write an ImageIcon as PNG.
 */
package com.seltatro.sketch.j2d;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.image.ImageUtil;
import com.seltatro.dbwrenchgui.diagram.svg.util.SvgExporter;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.j2d.draw.DiagramDrawer;
import com.seltatro.sketch.j2d.draw.IDrawableOrderer;
import com.seltatro.util.LogUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Used to export a diagram to a file.
 * SVG is written by the SVG exporter; other formats are
 * drawn to a rendered image which is then written
 * to the file.
 */
public final class DiagramExporter{
    private DiagramDrawer diagramDrawer;

    public static final int BUFFER_MARGIN = 35;

    /**
     * These names serve both as ImageIO format names and as file extensions; the mapping helpers
     * compare them case-sensitively.
     */
    public static final String JPEG_FORMAT = "jpg";
    public static final String PNG_FORMAT = "png";
    public static final String SVG_FORMAT = "svg";


    //~~~~~~~~~~~~~~ methods ~~~~~~~~~~~~~~~

    /**
     * Exports the diagram to the file provided, in the given format.
     */
    public static void export(
            Diagram diagram,
            IDrawableOrderer drawableOrderer,
            String formatName, File file) throws Exception{

        // The comparison ignores case, so "SVG" also takes the SVG path; every other string,
        // including an unsupported one, goes to ImageIO.
        if (formatName.equalsIgnoreCase(SVG_FORMAT))
           exportSvg(diagram, file);
        else
           exportRenderedDiagram(diagram, drawableOrderer, formatName, file);
    } // end of export()

    private static void exportSvg(Diagram diagram, File file) {
       SvgExporter exporter = new SvgExporter();
       exporter.exportDiagram(file, diagram);
    } // end of exportSvg()

    private static void exportRenderedDiagram(
            Diagram diagram,
            IDrawableOrderer drawableOrderer,
            String formatName, File file) throws Exception{

        // The whole diagram is rendered into memory before anything is written.
        RenderedImage image = getRenderedImage(diagram, drawableOrderer);

        ImageIO.write(image, formatName, file);
        // Dropping the reference and requesting collection lets the large image be reclaimed
        // sooner; System.gc is only a hint to the JVM.
        image = null; // clean up mem b4 gc
        System.gc();
        System.gc();

    } // end of exportRenderedDiagram()


    private static RenderedImage getRenderedImage(Diagram diagram,
                                          IDrawableOrderer drawableOrderer) {
        // A new drawer is created per call with the caller's orderer, so no drawer state carries
        // over between exports.
        DiagramDrawer diagramDrawer = new DiagramDrawer(drawableOrderer);

        return diagramDrawer.getDiagramImage(diagram);

    } // end of getRenderedImage(diagram)



    /**
     * Scales as if from 72 DPI to 300 DPI: each side is multiplied by 300/72 and truncated, e.g.
     * 720x360 becomes 3000x1500, and the source is stretched onto a transparent image of that
     * size.
     */
    private static BufferedImage getHiResImage(BufferedImage bufImg){
        int res_w = 300;
        int res_h = 300;
        // scale the dimensions from 72 DPI to the target resolution
        double w = bufImg.getWidth();
        double h = bufImg.getHeight();

        double newW = (w * res_w) / 72;
        double newH = (h * res_h) / 72;

        BufferedImage bigImg = GuiHelper.getBufferedImage((int)newW,
                                                        (int)newH,
                                                        true); // transparent
        Graphics2D bigGfx = (Graphics2D) bigImg.getGraphics();
        bigGfx.drawImage(bufImg, 0, 0, (int)newW, (int)newH, null);
        return bigImg;
    }

    // ------------------------- low level -----------------------


    public static void setBackColor(Graphics2D g2, Color color, Rectangle2D bounds){
        // The previous paint is restored after the fill so the caller's later drawing keeps its
        // own paint.
        Paint oldPaint = g2.getPaint();
        g2.setPaint(color);
        g2.fill(bounds);
        g2.setPaint(oldPaint);
    }

    /**
     * The size is reduced by one because draw3DRect covers width+1 by height+1 pixels; this keeps
     * the border inside bounds.
     */
    private static void drawBorder(Graphics2D g2, Rectangle2D bounds) {
        g2.draw3DRect(
                      (int)bounds.getX(), (int) bounds.getY(),
                      (int) bounds.getWidth()-1,
                      (int) bounds.getHeight()-1,
                      true); // raised border
    } // end of drawBorder()


    /**
     * Matching is exact, so "PNG" counts as unknown: it is logged and yields the empty string.
     */
    public static String mapToFileUseName(String formatName) {
        String fileUseName = "";

        if (formatName.equals(JPEG_FORMAT))
           fileUseName = "JPEG";
        else if (formatName.equals(PNG_FORMAT))
           fileUseName = "PNG";
        else if (formatName.equals(SVG_FORMAT))
           fileUseName = "SVG";
        else
           LogUtil.logErr("DiagramExporter: " +
                             "FileUseName Unknown formatName: " + formatName);
              return fileUseName;
    } // end of mapToFileUseName()



    /**
     * Only jpg and png map to an extension; svg, like any other name, is logged and returns the
     * empty string.
     */
    public static String getFileExtension(String formatName) {
        String extension = "";

        if (formatName.equals(JPEG_FORMAT))
           extension = JPEG_FORMAT;
        else if (formatName.equals(PNG_FORMAT))
           extension = PNG_FORMAT;
        else
           LogUtil.logErr("DiagramExporter: " +
                             "Extension Unknown formatName: " + formatName);
              return extension;
    } // end of getFileExtension()

    /**
     * The icon's image is converted to a BufferedImage and always written as PNG, whatever the
     * file name's extension.
     */
    public static void writeImageToFile(ImageIcon image, File file, int width, int height) throws Exception{
        BufferedImage bufImg;
        bufImg = ImageUtil.toBufferedImage(image.getImage());
        
        ImageIO.write(bufImg, "png", file);
    }
} // end of DiagramExporter
