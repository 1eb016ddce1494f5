/*
 * Checks that ZoneEditPanel puts the zone's text into a text area, and that typing into that area
 * changes the zone the panel holds without any separate save call.
 */
package com.seltatro.sketch.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.object.Zone;

import java.awt.Rectangle;

import javax.swing.JTextArea;

import org.junit.Test;

/**
 * The zone edit panel shows the zone's text for editing, and the edited text is what it saves.
 */
public class ZoneEditPanelTest {

    @Test
    public void theZoneTextIsShownAndEdited() {
        Diagram diagram = DataGenSketch.getDatabaseAndDiagramData().getDiagram(DataGenSketch.DIAGRAM_A_NAME);
        ZoneEditPanel panel = new ZoneEditPanel(new Zone("Z", "First Zone", new Rectangle(5, 10, 260, 200)), diagram);

        // The assertNotNull makes a panel without a text area fail with a message instead of a
        // NullPointerException on the next line.
        JTextArea txt = UserAction.find(panel, JTextArea.class);
        assertNotNull("no zone text on the panel", txt);
        assertEquals("First Zone", txt.getText());
        txt.setText("Second Zone");
        // Nothing runs between setText and getZone, so the panel must pass the text to its zone as
        // soon as it changes.
        assertEquals("Second Zone", panel.getZone().getText());
    }
}
