/*
 * Opens two diagram windows and activates both in turn, so the second one is the last activated,
 * then closes the first. A click in the navigator must still scroll the window that stays active.
 * All Swing work runs inside one onEdt block because Swing components belong to the event dispatch
 * thread.
 */
package com.seltatro.dbwrenchnb.diagram;

import static com.seltatro.dbwrench.UserAction.onEdt;
import static org.junit.Assert.assertEquals;

import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrenchgui.diagram.NavigatorPanel;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

/**
 * The navigator window scrolls the diagram window activated last.
 */
public class DiagramTCNavigatorTest extends StartedApp {

    @Test
    public void closingAnotherDiagramWindowLeavesTheNavigatorScrollingTheActiveOne() throws Exception {
        final DiagramTC other = onEdt(() -> new DiagramTC(new Diagram("other", new RenderConfig(1.0))));
        final DiagramTC active = onEdt(() -> new DiagramTC(new Diagram("active", new RenderConfig(1.0))));
        // The navigator panel comes from the singleton navigator top component.
        final NavigatorPanel navigator = (NavigatorPanel) NavTCTopComponent.getDefault().getNvPanel();
        Point scrolledTo = onEdt(() -> {
            other.open();
            active.open();
            other.componentActivated();
            active.componentActivated();
            // Closing the other window is the step under test: the navigator must keep following
            // the active window.
            other.close();

            // a click in the navigator's overview of the 200 x 200 diagram moves a 100 x 100 portal
            navigator.setSize(208, 208);
            // Layout runs before the click so that the canvas child has a size to receive the
            // press.
            navigator.doLayout();
            navigator.setPortalInDiaCoords(new Rectangle2D.Double(0, 0, 100, 100));
            Component canvas = navigator.getComponent(0);
            // This is a left-button press at (84, 74) on the canvas; the test expects the active
            // viewport to end up at (30, 20).
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 84, 74, 1, false,
                    MouseEvent.BUTTON1));
            return active.getScrollPane().getViewport().getViewPosition();
        });
        assertEquals(new Point(30, 20), scrolledTo);
    }
}
