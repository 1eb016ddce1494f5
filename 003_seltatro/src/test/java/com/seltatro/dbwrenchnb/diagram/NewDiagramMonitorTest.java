package com.seltatro.dbwrenchnb.diagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.windows.TopComponent;

/**
 * A diagram added to the open design gets its own diagram window; one the design already held, or
 * one added while the monitor is off, does not.
 */
public class NewDiagramMonitorTest {

    /**
     * Returns the diagram window of that name, or null when none is open.
     */
    private static DiagramTC findWindow(String diagramNm) throws Exception {
        // The monitor opens windows on the event thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
            }
        });
        return (DiagramTC) NbUtil.findTopComponent(DiagramTC.class.getName(), diagramNm);
    }

    @BeforeClass
    public static void startApp() throws Exception {
        File appFolder = Files.createTempDirectory("nb-test").toFile();
        App.setAppFolder(appFolder.getPath() + File.separator);
        App.startup(null, App.MODE_REGULAR);
    }

    @Test
    public void addedDiagramOpensItsWindow() throws Exception {
        Database db = new Database("monitorDb");
        // This diagram is in the design before the monitor is attached, so it must get no window.
        db.addDefaultDiagram();
        NewDiagramMonitor monitor = new NewDiagramMonitor();
        monitor.setDatabase(db);
        // setDatabase registers the monitor on the design.
        assertEquals(monitor, db.getNewDiagramMonitor());

        db.add(new Diagram("orders", new RenderConfig(1.0), new ArrayList()));
        DiagramTC tc = findWindow("orders");
        assertNotNull(tc);
        assertEquals(db.getDiagram("orders"), tc.getDiagram());
        // another test may have left a window of that name open on another design's diagram
        for (TopComponent open : TopComponent.getRegistry().getOpened()) {
            assertFalse("the design's own diagram is not reopened",
                    open instanceof DiagramTC && ((DiagramTC) open).getDiagram() == db.getDiagram("diagramA"));
        }

        // While disabled, the monitor opens no window for an added diagram.
        monitor.setEnabled(false);
        db.add(new Diagram("billing", new RenderConfig(1.0), new ArrayList()));
        assertNull(findWindow("billing"));
        // Closing the window keeps later tests from finding it by name.
        tc.close();
    }
}
