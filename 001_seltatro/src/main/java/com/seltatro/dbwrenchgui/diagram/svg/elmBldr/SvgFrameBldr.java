/*
 * Draws a border around the diagram area with an annotation strip underneath it. The strip is a
 * 26-unit-high rectangle filled with a gradient referenced by its id and split by two vertical
 * lines. buildElm stores the diagram size and then builds the frame rectangle, the strip and the
 * lines, which all read that stored size. The gradient itself comes from the static
 * getGradientElm, and it must be added to the same document for the strip's fill reference to
 * resolve. For a 600 by 400 diagram, the frame covers y 2 to 428, and the strip covers y 402 to
 * 428.
 */
package com.seltatro.dbwrenchgui.diagram.svg.elmBldr;

import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgGradientBldr;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgRectBldr;
import com.seltatro.sketch.xml.svg.common.SvgUtil;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SvgFrameBldr
{
    private Document doc;
    /**
     * This field is set by each buildElm call and read by the private helpers, so those helpers
     * produce valid output only during a build.
     */
    private Dimension finalDiagramSz;

    //-----------------------------------------------------------------------------------------------------------------

    public static final int ORIGIN_X = 2;
    /**
     * Because both origins are 2, the frame starts at (2, 2), two units in from the svg origin.
     */
    public static final int ORIGIN_Y = ORIGIN_X;

    public static final Color LINE_COLOR = Color.GRAY;

    public static final String FRAME_NM = "frame";
    public static final String ANNOTATION_GRADIENT_ID = "annotation_gradient";

    //-----------------------------------------------------------------------------------------------------------------

    public SvgFrameBldr(final Document doc)
    {
        this.doc = doc;
    }

    //-----------------------------------------------------------------------------------------------------------------

    public Element buildElm(final Dimension finalDiagramSz)
    {
        this.finalDiagramSz = finalDiagramSz;

        final Element elm  = XmlHelper.createElementSimple(doc, "g", "");
        elm.setAttribute("class", FRAME_NM);
        // The group style is inherited by children that set no values of their own, so the frame
        // rect and both divider lines get a gray half-unit stroke and no fill.
        elm.setAttribute("style", this.getStyleText());

        // The frame rect is appended first so the strip and lines, which come later in document
        // order, paint over its lower part.
        elm.appendChild(this.getFrameRectElm());
        this.addLineElms (elm);

        return elm;
    }

    /**
     * Construct frame RECT element.
     */
    private Element getFrameRectElm()
    {
        final Element elm  = XmlHelper.createElementSimple(doc, "rect", "");
        XmlHelper.setAttr(elm, "x", ORIGIN_X);
        XmlHelper.setAttr(elm, "y", ORIGIN_Y);
        XmlHelper.setAttr(elm, "width", finalDiagramSz.width);
        // The extra 26 stretches the frame over the annotation strip; with a height of 400, the
        // rect spans y 2 to 428, so its bottom edge matches the strip's bottom edge.
        XmlHelper.setAttr(elm, "height", finalDiagramSz.height + 26);
        return elm;
    }

    private String getStyleText()
    {
        return
                "fill:none;"    // no fill
                        + SvgUtil.getStrokeColorStr(LINE_COLOR)
                        + "stroke-width:.5;";
    }

    /**
     * Get the gradient element used for the annotation area.
     */
    public static Element getGradientElm(final Document doc)
    {
        // The gradient id is fixed, so inserting the result of this call twice into one document
        // would duplicate the annotation_gradient id.
        final SvgGradientBldr gradientBldr = new SvgGradientBldr(doc);
        return gradientBldr.buildElm(Color.WHITE,
                new Color(223, 223, 223), false, ANNOTATION_GRADIENT_ID);
    }

    /**
     * Add the annotation area and its lines at the bottom of the frame.
     */
    private void addLineElms(final Element elm)
    {
        // The top of the strip is the bottom of the diagram area: a height of 400 plus the origin
        // offset 2 gives 402, and adding 26 gives a bottom of 428.
        final int yTop = finalDiagramSz.height + SvgFrameBldr.ORIGIN_Y;
        final int yBottom = yTop + 26;

        // The divider positions are absolute rather than derived from the width; when the diagram
        // is narrower than 400, the second line falls outside the frame.
        final int xLineA = 200;
        final int xLineB = 400;

        // The strip is appended before the lines so the lines are drawn on top of its gradient
        // fill.
        elm.appendChild(getTextRectElm(yTop));

        final Element elmVertLineA = createLineElm(xLineA, yTop, xLineA, yBottom);
        elm.appendChild(elmVertLineA);

        final Element elmVertLineB = createLineElm(xLineB, yTop, xLineB, yBottom);
        elm.appendChild(elmVertLineB);
    }

    private Element getTextRectElm(final int yTop)
    {
        final SvgRectBldr rectBldr = new SvgRectBldr(doc);
        // The strip's border uses a quarter-unit stroke, half the group's width.
        rectBldr.setStrokeWidth(.25);

        // The strip's x position and width match the frame rect, so it spans the full width inside
        // the border.
        final Rectangle2D rect = new Rectangle2D.Double(ORIGIN_X, yTop,
                finalDiagramSz.width, 26.0);

        final EnhancedShape eShape = new EnhancedShape(rect, LINE_COLOR);
        return rectBldr.buildElmFromSquaredRect(eShape,
                ANNOTATION_GRADIENT_ID);
    }

    /**
     * Create an SVG line element.
     */
    private Element createLineElm(final int x1, final int y1, final int x2, final int y2)
    {
        // The line sets no stroke of its own, so it is visible only through the stroke it inherits
        // from the group style set in buildElm.
        final Element elm = XmlHelper.createElementSimple(doc, "line", "");
        XmlHelper.setAttr(elm, "x1", x1);
        XmlHelper.setAttr(elm, "y1", y1);
        XmlHelper.setAttr(elm, "x2", x2);
        XmlHelper.setAttr(elm, "y2", y2);
        return elm;
    }
}
