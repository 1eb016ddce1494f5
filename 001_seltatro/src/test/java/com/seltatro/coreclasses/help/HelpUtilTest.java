/*
 * Loads the help set from the classpath through MdiFrame's class loader. It checks that the home
 * ID resolves to a page naming two main windows, and that the table of contents has exactly one
 * top entry, called Help Contents, which points at that same home ID.
 */
package com.seltatro.coreclasses.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seltatro.dbwrenchgui.run.MdiFrame;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.help.HelpSet;
import javax.help.Map;
import javax.help.TOCItem;
import javax.help.TOCView;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * Help > Help Contents of the main window: the menu item has no help ID, so the viewer shows the
 * home ID of the help set MdiFrame loads.
 */
public class HelpUtilTest {

    @Test
    public void helpContentsShowTheContentsEntryAndItsPage() throws Exception {
        // MdiFrame's class loader resolves the help set path as the application would.
        HelpSet hs = HelpUtil.getHelpBroker("com/seltatro/dbwrench/help/helpset.hs",
                MdiFrame.class.getClassLoader()).getHelpSet();

        Map.ID home = hs.getHomeID();
        assertNotNull("help set has no home ID", home);
        // The combined map resolves IDs across the help set and any merged sets.
        URL page = hs.getCombinedMap().getURLFromID(home);
        assertNotNull("home ID has no page", page);
        String html;
        try (InputStream in = page.openStream()) {
            // Reads the whole page as UTF-8 before searching its text.
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html.contains("Database Explorer") && html.contains("SQL Communicator"));

        DefaultMutableTreeNode toc = ((TOCView) hs.getNavigatorView("TOC")).getDataAsTree();
        // Exactly one top-level entry under the tree's root.
        assertEquals(1, toc.getChildCount());
        TOCItem entry = (TOCItem) ((DefaultMutableTreeNode) toc.getFirstChild()).getUserObject();
        assertEquals("Help Contents", entry.getName());
        // The contents entry must lead to the same ID the viewer falls back to.
        assertEquals(home, entry.getID());
    }
}
