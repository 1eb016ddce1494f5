/*
 * Round-trips a DiagramProps through XML. Each setting is moved off its default and written as an
 * element to a file in a temporary folder. The file is then loaded into a fresh DiagramProps and
 * compared with the original, both by equals and setting by setting.
 */
package com.seltatro.sketch.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatro.dbwrench.diagram.relation.notation.erNotation.DbwErNotationFactory;
import com.seltatro.dbwrench.diagram.relation.notation.erNotation.InfoEngErNotation;
import com.seltatro.dbwrench.diagram.table.fill.RectangleFillFactory;
import com.seltatro.sketch.glyph.rect.fill.BasicRectangleFill;
import com.seltatro.util.XmlHelper;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A diagram's settings (shown columns, ER notation, table fill, SVG file) are saved and read back.
 */
public class DiagramPropsTest {

    /**
     * The TemporaryFolder rule gives each test a new directory and deletes it when the test ends,
     * so props.xml never outlives the run.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void settingsSurviveSaveAndOpen() throws Exception {
        DiagramProps props = new DiagramProps();
        props.setShowAllColumns(true);
        props.setShowPkColumns(false);
        props.setShowFkNames(false);
        props.setErNotation(DbwErNotationFactory.getInstance().getNotation(InfoEngErNotation.NAME));
        props.setDbTableRectangleFill(RectangleFillFactory.getInstance().getRectangleFill(BasicRectangleFill.NAME));
        props.setSvgFile(new File("billing.svg"));
        // Makes the later equals check worthwhile: if equals ignored these fields, the read-back
        // comparison would pass no matter what fromXml did.
        assertFalse(props.equals(new DiagramProps()));

        Document doc = XmlHelper.getNewDocument();
        Element elm = props.asXmlElement(doc);
        doc.appendChild(elm);
        File file = folder.newFile("props.xml");
        XmlHelper.writeElement(elm, file);

        DiagramProps read = new DiagramProps();
        // fromXml gets the root element of the loaded file, which is the element asXmlElement
        // built and appendChild put at the top of the document.
        read.fromXml(XmlHelper.loadDocument(file).getDocumentElement());

        assertTrue(read.equals(props));
        assertTrue(read.getShowAllColumns());
        assertFalse(read.getShowPkColumns());
        assertEquals("Information Engineering", read.getErNotation().toString());
        assertEquals(BasicRectangleFill.NAME, read.getDbTableRectangleFill().getName());
        // The svg file was set as a bare relative name, and it must come back as that same path
        // string.
        assertEquals("billing.svg", read.getSvgFile().getPath());
    }
}
