/*
 * Round-trips a Version through asXmlElement and fromXml and compares only the release date.
 */
package com.seltatro.coreclasses.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * A version's release date survives writing to XML and reading back.
 */
public class VersionXmlTest {

    @Test
    public void releaseDateSurvivesXml() {
        // The extra 250 ms make the check fail if the XML keeps less than millisecond precision.
        Date released = new Date(new GregorianCalendar(2017, 2, 5, 14, 30, 15).getTimeInMillis() + 250);
        Version version = new Version(7, 1, 2, 3, null, 9, released);

        Version read = Version.fromXml(version.asXmlElement());

        assertEquals(released, read.getReleaseDate());
        assertNull(Version.fromXml(new Version(7, 1, 2, 3, null, 9, null).asXmlElement()).getReleaseDate());
    }
}
