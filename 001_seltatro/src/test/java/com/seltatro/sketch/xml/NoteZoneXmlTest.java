/*
 * Round-trips notes and zones through an XML file. NoteXmlCtrl and ZoneXmlCtrl each turn a list
 * into one element under a Diagram root, and XmlHelper writes the file and loads it again. The
 * static fromXml methods then rebuild the lists from the first NOTES and ZONES elements.
 */
package com.seltatro.sketch.xml;

import static org.junit.Assert.assertEquals;

import com.seltatro.sketch.object.Note;
import com.seltatro.sketch.object.Zone;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The notes and zones of a diagram are written to a file and read back as they were.
 */
public class NoteZoneXmlTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void notesAndZonesSurviveSaveAndOpen() throws Exception {
        // The text holds a line break and the XML-special characters < and &, which must come back
        // unchanged.
        Note noteA = new Note("first line\nsecond <line> & more", new Point(10, 20));
        noteA.setColor(new Color(200, 100, 50));
        // An empty text must come back as "" rather than be dropped, and the note keeps its place
        // as the second one.
        Note noteB = new Note("", new Point(0, 300));
        Zone zone = new Zone("Billing", "all billing tables", new Rectangle(5, 6, 400, 250));
        // Alpha 128 checks that the zone colour keeps its transparency; the note colour above is
        // opaque.
        zone.setColor(new Color(10, 20, 30, 128));

        Document doc = XmlHelper.getNewDocument();
        Element elmDiagram = doc.createElement("Diagram");
        doc.appendChild(elmDiagram);
        elmDiagram.appendChild(new NoteXmlCtrl().asXmlElement(doc, Arrays.asList(noteA, noteB)));
        elmDiagram.appendChild(new ZoneXmlCtrl().asXmlElement(doc, Arrays.asList(zone)));
        File file = folder.newFile("diagram.xml");
        XmlHelper.writeElement(elmDiagram, file);

        Element root = XmlHelper.loadDocument(file).getDocumentElement();
        List<Note> notes = NoteXmlCtrl.fromXml(XmlHelper.getFirstElementByTagName(root, NoteXmlCtrl.NOTES));
        List<Zone> zones = ZoneXmlCtrl.fromXml(XmlHelper.getFirstElementByTagName(root, ZoneXmlCtrl.ZONES));

        assertEquals(2, notes.size());
        assertEquals(noteA.getText(), notes.get(0).getText());
        assertEquals(new Point(10, 20), notes.get(0).getOrigin());
        assertEquals(new Color(200, 100, 50), notes.get(0).getColor());
        assertEquals("", notes.get(1).getText());
        assertEquals(new Point(0, 300), notes.get(1).getOrigin());

        assertEquals(1, zones.size());
        Zone readZone = zones.get(0);
        assertEquals("Billing", readZone.getName());
        assertEquals("all billing tables", readZone.getText());
        assertEquals(new Rectangle(5, 6, 400, 250), readZone.getBounds());
        assertEquals(new Color(10, 20, 30, 128), readZone.getColor());
    }
}
