/*
 * Starts the program once in an empty temporary folder, then checks the percentage label of a zoom
 * toolbar as diagram windows with different render scales are activated in turn. The toolbar is
 * never handed a window: activating a window is the only link between the two that the test uses.
 * A second test clicks the toolbar with no diagram and a null event, and passes as long as nothing
 * is thrown.
 */
package com.seltatro.dbwrenchnb.diagram;

import static org.junit.Assert.assertEquals;

import com.seltatro.dbwrench.security.App;
import com.seltatro.nb8.action.diagram.zoom.ZoomToolbar;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The zoom toolbar shows the zoom level of the diagram window activated last.
 */
public class DiagramTCZoomTest {

    @BeforeClass
    public static void startApp() throws Exception {
        // A fresh folder per run keeps the program from reading files left by earlier runs; the
        // path is passed with a trailing separator added.
        File appFolder = Files.createTempDirectory("nb-test").toFile();
        App.setAppFolder(appFolder.getPath() + File.separator);
        App.startup(null, App.MODE_REGULAR);
    }

    /**
     * Scans only the presenter's direct children and returns the first label ending in "%",
     * trimmed, or null when there is none.
     */
    private static String levelText(ZoomToolbar toolbar) {
        for (Component c : ((Container) toolbar.getToolbarPresenter()).getComponents()) {
            if (c instanceof JLabel && ((JLabel) c).getText().endsWith("%")) {
                return ((JLabel) c).getText().trim();
            }
        }
        return null;
    }

    @Test
    public void activatedDiagramShowsItsZoomLevel() {
        ZoomToolbar toolbar = new ZoomToolbar();
        // The render scale shows as a percentage: 0.75 as "75 %" and 1.25 as "125 %".
        DiagramTC main = new DiagramTC(new Diagram("main", new RenderConfig(0.75)));
        DiagramTC detail = new DiagramTC(new Diagram("detail", new RenderConfig(1.25)));

        main.componentActivated();
        assertEquals("75 %", levelText(toolbar));
        detail.componentActivated();
        assertEquals("125 %", levelText(toolbar));
    }

    @Test
    public void clickOnClickActionsIconWithNoDiagramIsIgnored() {
        new ZoomToolbar().mouseClicked(null);
    }
}
