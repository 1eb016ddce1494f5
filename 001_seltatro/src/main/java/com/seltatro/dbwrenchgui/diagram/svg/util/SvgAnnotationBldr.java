/*
 * Builds an SVG "g" group of class "annotation" that puts a caption strip under a diagram: a frame
 * sized to the padded diagram, then gray labels and dark gray values for the diagram name, a
 * creation timestamp and the lookup database's name. buildElm drives every step, and the order
 * matters. The padded size is computed first because both the text positions and the frame are
 * derived from it. The group must exist before any text is appended to it. The text builder's
 * color is shared state, so each text pass sets its own color before adding text.
 */
package com.seltatro.dbwrenchgui.diagram.svg.util;

import com.seltatro.coreclasses.help.DateHelper;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrenchgui.diagram.svg.elmBldr.SvgFrameBldr;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgTextBldr;
import com.seltatro.sketch.xml.svg.common.SvgSizeCalculator;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SvgAnnotationBldr {

    private Document doc;
    private Database db;
    private SvgTextBldr textBldr;
    private Diagram diagram;
    private SvgSizeCalculator szCalculator;
    /**
     * Label points sit on a row LBL_Y_MARGIN below the padded diagram and value points on a row
     * NM_Y_MARGIN below it; calcTextLocations fills all six on each buildElm call.
     */
    private Point diagramNmPt, timeStampPt, designNmPt, diagramLblPt, timeStampLblPt, designLblPt;

    private Element gElm;
    private final SvgFrameBldr frameBldr;
    private Dimension paddedDiagramSize;

    public static final int LBL_LEFT_MARGIN = 10;
    public static final int NM_LEFT_MARGIN = 25;
    public static final int LBL_Y_MARGIN = 12;
    public static final int NM_Y_MARGIN = 24;
    public static final int TIMESTAMP_X = 200;
    public static final int DB_NM_X = 400;
    public static final int ANNOTATION_HEIGHT = 26;


    public SvgAnnotationBldr(Document doc) {
        this.doc = doc;
        textBldr = new SvgTextBldr(doc);
        frameBldr = new SvgFrameBldr(doc);
        szCalculator = new SvgSizeCalculator();
        // The database is looked up once here, so every annotation built by this instance shows
        // the name of the database returned at construction.
        db = LookupUtil.getLookupDb();
    }


    public Element buildElm(Diagram diagram) {
        this.diagram = diagram;

        calcDimensions();
        calcTextLocations();

        // Created before the frame and text are added, because addTextElm appends straight to this
        // field.
        gElm = XmlHelper.createElementSimple(doc, "g", "");
        gElm.setAttribute("class", "annotation");

        gElm.appendChild(getFrameElm());
        addLabelElms();
        addValueElms();

        return gElm;
    }

    private void calcDimensions() {
        paddedDiagramSize = szCalculator.getPaddedDiagramSz(diagram.getBounds2D());
    }

    private void addLabelElms() {
        textBldr.setColor(Color.GRAY);

        addTextElm("Diagram:", diagramLblPt);
        addTextElm("Created:", timeStampLblPt);
        addTextElm("DbWrench Design:", designLblPt);
    }

    private void addValueElms() {
        // Reset here because the label pass left the shared text builder set to gray.
        textBldr.setColor(Color.DARK_GRAY);

        addTextElm(diagram.getName(), diagramNmPt);
        addTextElm(DateHelper.getTimeStamp(), timeStampPt);
        addTextElm(db.getName(), designNmPt);
    }

    private void addTextElm(String text, Point pt) {
        gElm.appendChild( textBldr.buildElm(text,pt, false) );
    }


    private void calcTextLocations() {
        diagram.getBounds2D();
        // For a padded height of 500, labels go at y 512 and values at y 524. Label x positions
        // are 10, 210 and 410 and value x positions are 25, 225 and 425, so each value sits 15 to
        // the right of its label and 12 lower.
        int lblY = paddedDiagramSize.height + LBL_Y_MARGIN;
        int nmY = paddedDiagramSize.height + NM_Y_MARGIN;

        diagramNmPt = new Point(NM_LEFT_MARGIN, nmY);
        timeStampPt = new Point(NM_LEFT_MARGIN + TIMESTAMP_X, nmY);
        designNmPt = new Point(NM_LEFT_MARGIN + DB_NM_X, nmY);

        diagramLblPt = new Point(LBL_LEFT_MARGIN, lblY);
        timeStampLblPt = new Point(LBL_LEFT_MARGIN + TIMESTAMP_X, lblY);
        designLblPt = new Point(LBL_LEFT_MARGIN + DB_NM_X, lblY);
    }


    private Element getFrameElm() {
        return frameBldr.buildElm(paddedDiagramSize);
    }

}
