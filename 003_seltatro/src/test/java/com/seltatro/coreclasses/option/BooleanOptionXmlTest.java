package com.seltatro.coreclasses.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * An option saved with the user's profile comes back with its value and, when the label was set
 * by hand, with that label.
 */
public class BooleanOptionXmlTest {

    @Test
    public void specifiedLabelSurvivesSaveAndLoad() {
        BooleanOption saved = new BooleanOption("show.hidden.tables", "Show the hidden tables", true);

        BooleanOption loaded = BooleanOption.fromXml(saved.asXmlElement());

        assertEquals("show.hidden.tables", loaded.getName());
        assertTrue(loaded.getValue());
        // The label is given by hand, so the loaded option must report it as specified and keep
        // its text, not a label derived from the name.
        assertTrue(loaded.getSpecifiedLabel());
        assertEquals("Show the hidden tables", loaded.getLabel());
    }
}
