/*
 * Exports the sample diagram as PNG, JPEG and SVG and checks the written files. setUp builds a
 * fresh database and its diagram A for each test. Each export goes through DiagramExporter.export
 * with a DbDrawableOrderer, and the file is read back with ImageIO or XmlHelper. The SVG test
 * posts the database to the central lookup first and removes it in a finally block.
 */
package com.seltatro.sketch.j2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.diagram.DbDrawableOrderer;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * Exports the sample diagram (tables Car and Engine, a zone and a note) to image and SVG files.
 */
public class DiagramExporterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Database db;
    private Diagram diagram;

    @Before
    public void setUp() {
        db = DataGenSketch.getDatabaseAndDiagramData();
        diagram = db.getDiagram(DataGenSketch.DIAGRAM_A_NAME);
    }

    @Test
    public void exportsPngAndJpg() throws Exception {
        // Car's bounds are taken before the export so the pixel check below can find its header
        // band; the glyph key is the dotted schema and table name.
        Rectangle2D car = diagram.getGlyph(DataGenSketch.SCH_NM + "." + DataGenSketch.CAR_NM).getBounds2D();

        File png = folder.newFile("diagram.png");
        DiagramExporter.export(diagram, new DbDrawableOrderer(), DiagramExporter.PNG_FORMAT, png);
        BufferedImage img = ImageIO.read(png);
        assertNotNull(img);
        Rectangle2D bounds = diagram.getBounds2D();
        // The image may be larger than the diagram's bounds, so only a lower bound is checked.
        assertTrue(img.getWidth() >= bounds.getWidth() && img.getHeight() >= bounds.getHeight());
        // Car's header band in its colour, where the diagram has it
        assertEquals(Color.BLUE.getRGB(), img.getRGB((int)car.getX() + 5, (int)car.getY() + 4));

        File jpg = folder.newFile("diagram.jpg");
        DiagramExporter.export(diagram, new DbDrawableOrderer(), DiagramExporter.JPEG_FORMAT, jpg);
        // JPEG is lossy, so no pixel colour is compared; only the width must match the PNG's.
        assertEquals(img.getWidth(), ImageIO.read(jpg).getWidth());
    }

    @Test
    public void exportsSvg() throws Exception {
        // the export names the open design, which the program posts to the central lookup
        LookupUtil.postDb(db);
        try {
            exportSvgOfOpenDesign();
        }
        finally {
            // Removing the database in finally keeps it off the central lookup even when an
            // assertion fails.
            CentralLookup.getDefault().remove(db);
        }
    }

    private void exportSvgOfOpenDesign() throws Exception {
        File svg = folder.newFile("diagram.svg");
        DiagramExporter.export(diagram, new DbDrawableOrderer(), DiagramExporter.SVG_FORMAT, svg);

        Document doc = XmlHelper.loadDocument(svg);
        assertNotNull(doc);
        assertEquals("svg", doc.getDocumentElement().getTagName());
        String text = doc.getDocumentElement().getTextContent();
        assertTrue(text, text.contains(DataGenSketch.CAR_NM) && text.contains(DataGenSketch.ENGINE_NM) && text.contains(db.getName()));
        assertTrue(doc.getElementsByTagName("rect").getLength() >= 2);
    }
}
