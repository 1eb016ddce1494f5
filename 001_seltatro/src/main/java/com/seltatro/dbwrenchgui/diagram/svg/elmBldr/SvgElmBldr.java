/*
 * Creates a new DOM document and a root svg element for one diagram, declaring the SVG and XLink
 * namespaces and sizing the element from the diagram's bounds. buildElm stores the diagram,
 * replaces the document and then builds the element, in that order. As a result, getDoc returns
 * null before the first call and afterwards returns the document from the latest call. The
 * returned element belongs to that document but is not appended to it.
 */
package com.seltatro.dbwrenchgui.diagram.svg.elmBldr;

import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.xml.svg.common.SvgSizeCalculator;
import com.seltatro.util.XmlHelper;

import java.awt.Dimension;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SvgElmBldr
{
    private Document doc;
    private Element svgElm;

    private Diagram diagram;

    //-----------------------------------------------------------------------------------------------------------------

    public Element buildElm(final Diagram diagram)
    {
        // This field has to be set before buildSvgElm runs, because setSizeAttrs reads the diagram
        // bounds through it.
        this.diagram = diagram;

        this.createDoc();
        this.buildSvgElm();
        return svgElm;
    }

    //-----------------------------------------------------------------------------------------------------------------

    public Document getDoc()
    {
        return doc;
    }

    //-----------------------------------------------------------------------------------------------------------------

    private void createDoc ()
    {
        doc = XmlHelper.getNewDocument();
    }

    private void buildSvgElm()
    {
        // The element is created without a namespace; the default namespace comes only from the
        // xmlns attribute set in setAttrs.
        this.svgElm = doc.createElement("svg");
        this.setAttrs();
        this.addDefs();
    }

    /**
     * Add all attributes to the ROOT SVG element.
     */
    private void setAttrs() throws DOMException
    {
        svgElm.setAttribute("xmlns", "http://www.w3.org/2000/svg");
        svgElm.setAttribute("version", "1.1");
        // The xlink prefix has to be declared with the xmlns namespace URI, so that the xlink:href
        // attributes written by SvgDbIconBldr serialize with a bound prefix.
        svgElm.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xlink",
                "http://www.w3.org/1999/xlink");

        this.setSizeAttrs();
    }

    /**
     * Special case -- must add WIDTH and HEIGHT attributes.
     */
    private void setSizeAttrs()
    {
        final SvgSizeCalculator calculator = new SvgSizeCalculator();
        // The calculator converts the diagram's floating-point 2D bounds into a whole-unit
        // Dimension, and those integers become the svg width and height.
        final Dimension imageSize = calculator.getImageSz(diagram.getBounds2D());
        XmlHelper.setAttr(svgElm, "height", imageSize.height);
        XmlHelper.setAttr(svgElm, "width", imageSize.width);
    }

    /**
     * Hook for <defs> of the root SVG element; currently adds none.
     */
    private void addDefs()
    {
    }

}
