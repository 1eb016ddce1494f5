/*
 * Computes pixel positions for icon images and titles inside a table box glyph, using a
 * RenderConfig's fonts, scale factor and verbosity flags. setRenderConfig has to run first,
 * because it sets rc_, which nearly every method reads, and caches the line height and vertical
 * filler used by the y calculations. Box width and coordinate space are set separately and feed
 * the right-aligned, centred and createGlyphImg positions. Row positions take a cursor y at the
 * text baseline and move up by one line height to reach the icon's top edge.
 */
package com.seltatro.sketch.glyph;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.diagram.DbVerbosity;
import com.seltatro.sketch.core.GlyphImage;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.glyph.calc.IconGlyphSizeCalc;

import java.awt.Font;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.List;

/**
 * Manages the positioning of Glyphs.
 *
 */
public class GlyphPosUtil {

    private RenderConfig rc_;
    /**
     * This is computed only in reCalcFields, that is, on each setRenderConfig call.
     */
    private int lineHeight_;
    private double boxWidth;
    private Point coordSpace;
    private int vertFiller;

    private IconGlyphSizeCalc iconGlyphSizeCalc = new IconGlyphSizeCalc();

    private boolean hasImagesColumn_ = true;

    public static final int IMG_PADDING = 2;
    public static final int EDGE_PADDING = 2;
    public static final int SIDE_PADDING = 7;
    public static final int TBL_ROW_Y_MARGIN = 2;
    public static final int TEXT_SIDE_PAD = 3;

    public GlyphPosUtil() {  }

    public Font getFont() {
        return rc_.getFont();
    }

    public Font getHeaderFont() {
        return rc_.getHeaderFont();
    }

    public int getImageY(int yPos) {
        // From a baseline cursor y, the method goes up one line and then down by padding and
        // filler. For example, yPos 40, line height 16 and filler 1 give 27, and getImageYb gives
        // 28.
        return yPos + IMG_PADDING - lineHeight_ + vertFiller;
    }

    public int getImageYb(int yPos) {
        return yPos + IMG_PADDING - lineHeight_ + vertFiller + 1;
    }

    public int getPreviousIconSpace(int iconPos) {
        // iconPos counts from 1, and each earlier icon takes its space plus 4 pixels. With icon
        // space 16, iconPos 3 gives 40 and iconPos 1 gives 0.
        return (iconPos -1) * (getIconSpace() + 4);
    }

    public int getSpaceFromNm(int iconPos) {
        // Only the first icon after a name gets the TEXT_SIDE_PAD gap; later icons are spaced by
        // getPreviousIconSpace.
        return (iconPos == 1) ? TEXT_SIDE_PAD: 0;
    }

    public void setRenderConfig(RenderConfig rc) {
        rc_ = rc;
        reCalcFields();
    }

    private int getRightPositionX(int rightPos) {
        // rightPos counts icon slots in from the right edge, so box width 200, icon space 16 and
        // rightPos 1 give 182.
        return (int) boxWidth - EDGE_PADDING - rightPos * getIconSpace();
    }

    private void reCalcFields() {
        // The line height must be set before calcVertFiller, which subtracts the icon height from
        // it.
        lineHeight_ = GuiHelper.getFontLineHeight(getFont());
        calcVertFiller();
    }

    public void setBoxWidth( double boxWidth ) {
        this.boxWidth = boxWidth;
    }

    public void setCoordSpace( Point coordSpace ) {
        this.coordSpace = coordSpace;
    }

    public void setHasImagesColumns(boolean hasColumn) {
        hasImagesColumn_ = hasColumn;
    }

    public int getLineHeight() {
        return lineHeight_;
    }

    public int getApproxBoxWidth(List<String> strs) {
        int maxWidth = GuiHelper.getMaxStringWidth(getFont(), strs);
        return maxWidth + 2 * getIconSpace();
    }

    public GlyphImage getLeftAlignedGlyphImg(BufferedImage img, int yPos,
            String svgIconId, Point coordSpace) {
        Point topLeft = new Point(EDGE_PADDING, getImageY(yPos));
        GlyphImage glyphImage = this.getImg(img, topLeft);
        checkSetSvgIconId(svgIconId, glyphImage);
        glyphImage.setCoordSpace(coordSpace);
        return glyphImage;
    }

    public Point2D getAfterColumnNmTopLeft(String colNm, int cursorY, int iconPos) {
        int textWidth = GuiHelper.getSwingStringLength(colNm, getFont());
        int pkIconWidth = getIconSpace();
        int gapFromNm = getSpaceFromNm(iconPos);
        int previousIconsSpace = getPreviousIconSpace(iconPos);
        // The leading icon column comes first, then the name and the gap. Icon space 16 and text
        // width 50 give 69 for iconPos 1 and 86 for iconPos 2.
        double x = pkIconWidth + textWidth + gapFromNm + previousIconsSpace;
        double y = getImageYb(cursorY);
        return new Point2D.Double(x, y);
    }

    public Point2D getRightPositionTopLeft(int rightPos, int cursorY) {
        double x = getRightPositionX(rightPos);
        double y = getImageYb(cursorY);
        return new Point2D.Double(x, y);
    }

    public Point2D getTableRightPositionTopLeft(int rightPos) {
        double x = getRightPositionX( rightPos );
        return new Point2D.Double(x, getTableRowY());
    }

    public Point2D getTableLeftPositionTopLeft(int leftPos) {
        return new Point2D.Double(EDGE_PADDING, getTableRowY());
    }

    public Point2D getAfterTableNmTopLeft(String nmStr, double nmStartX, int iconPos) {
        Font font = getHeaderFont();
        int textWidth = GuiHelper.getSwingStringLength(nmStr, font);
        int spaceFromNm = getSpaceFromNm(iconPos);
        int previousIconsSpace = getPreviousIconSpace(iconPos);
        double x = (nmStartX + textWidth + spaceFromNm + previousIconsSpace);
        return new Point2D.Double( x, getTableRowY() );
    }

    public Point2D getTableNmBtmLeft(String titleStr) {

        double x = getIconSpace();
        double y = getLineHeight() + EDGE_PADDING;
        int textLength = GuiHelper.getSwingStringLength(titleStr, getHeaderFont());

        // without the comment shown, the title is centered
        boolean showCmm = rc_.getVerbosityConfig().getShowFlag(
                DbVerbosity.getKeyComment());
        if (!showCmm) {
            double deleteIconWidth = getIconSpace();
            // Centres the title in the box minus one icon's width. Box 200, title 80 and icon 16
            // give x 52, and x turns negative once the title and icon together are wider than the
            // box.
            double moveX = 0.5 * (boxWidth - textLength - deleteIconWidth);
            x = moveX;
        }

        return new Point2D.Double(x, y);
    }

    private double getTableRowY() {
        // The header row's baseline sits one line plus EDGE_PADDING below the box top, so line
        // height 16 and filler 1 put the icon top at 6.
        int cursorY = getLineHeight() + EDGE_PADDING;
        return getImageYb(cursorY);
    }

    public GlyphImage createGlyphImg(BufferedImage img, Point2D topLeft,
                                     String svgIconId) {
        GlyphImage glyphImage = getImg(img, topLeft);
        checkSetSvgIconId(svgIconId, glyphImage);
        // Unlike the left-aligned and centred variants, this uses the coordSpace set through
        // setCoordSpace.
        glyphImage.setCoordSpace(coordSpace);

        return glyphImage;
    }

    private void checkSetSvgIconId(String svgIconId, GlyphImage glyphImage) {
        if (svgIconId != null) {
            glyphImage.setSvgIconIdStr(svgIconId);
        }
    }

    public GlyphImage getCenteredGlyphImg(BufferedImage img, int xMiddle, int yPos,
                                    String svgIconId, Point coordSpace) {

        // The half icon space is truncated, so xMiddle 100 with icon space 15 gives 93. No
        // IMG_PADDING is added to y here.
        int x = xMiddle - (int) (.5 * getIconSpace());
        Point topLeft = new Point(x, yPos - lineHeight_ + vertFiller);
        GlyphImage glyphImage = this.getImg(img, topLeft);
        checkSetSvgIconId(svgIconId, glyphImage);
        glyphImage.setCoordSpace(coordSpace);
        return glyphImage;
    }

    public int getIconSpace() {
        return iconGlyphSizeCalc.getIconSpace(rc_.getScaleFactor());
    }

    private GlyphImage getImg(BufferedImage img, Point2D topLeft) {
        GlyphImage glyphImage = new GlyphImage(img, topLeft);
        double scaleFactor = getScaleFactor();
        glyphImage.setScaleFactor(scaleFactor);
        return glyphImage;
    }

    private void calcVertFiller() {
        int sampleGlyphHeight = iconGlyphSizeCalc.getIconHeight(getScaleFactor());
        int vertExcess = lineHeight_ - sampleGlyphHeight;

        // vertExcess/2 is integer division, so an excess of 5 gives 2, and a line no taller than
        // the icon gives 0.
        double dblFiller = (vertExcess > 0) ? vertExcess/2 : 0.0;
        this.vertFiller = (int) Math.round(dblFiller);
    }

    private double getScaleFactor(){
        return rc_.getScaleFactor();
    }
}
