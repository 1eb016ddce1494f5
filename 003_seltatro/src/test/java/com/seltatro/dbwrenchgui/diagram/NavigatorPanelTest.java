package com.seltatro.dbwrenchgui.diagram;

import static org.junit.Assert.assertEquals;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Navigating a diagram: dragging the mark in the navigator moves the portal, kept inside the
 * diagram, and tells the diagram view where to scroll.
 */
public class NavigatorPanelTest {

    @Test
    public void draggingTheMarkMovesThePortalInsideTheDiagram() {
        // An empty diagram at zoom 1 spans 200 x 200 (its edge space); the canvas fits it 1:1
        // inside its 4 pixel margin.
        Diagram diagram = new Diagram("d", new RenderConfig(1.0), new ArrayList());
        NavigatorPanel navigator = new NavigatorPanel();
        // 200 plus a 4 pixel margin on each side.
        navigator.setSize(208, 208);
        navigator.doLayout();
        navigator.setDiagram(diagram);
        navigator.setPortalInDiaCoords(new Rectangle2D.Double(0, 0, 100, 100));

        final List<Rectangle2D> scrolledTo = new ArrayList<Rectangle2D>();
        final NavigatorPanel nav = navigator;
        navigator.addObserver(new IObserver() {
            public void update(UpdateChain chain) {
                scrolledTo.add(nav.getPortalInDiaCoords());
            }
        });

        Component canvas = navigator.getComponent(0);
        // Canvas 84, 74 is diagram 80, 70; the 100 x 100 portal centres on it, so its corner is 80
        // - 50, 70 - 50 = 30, 20.
        press(canvas, 4 + 80, 4 + 70);
        assertEquals(new Rectangle2D.Double(30, 20, 100, 100), scrolledTo.get(0));
        // The portal stops at the diagram's edges.
        press(canvas, 4 + 190, 4 + 5);
        assertEquals(new Rectangle2D.Double(100, 0, 100, 100), scrolledTo.get(1));

        // Observers of a class can be dropped, as a new diagram view replaces the old one.
        navigator.clearObserversOfClass(navigator.getClass().getName() + "Test$1");
        press(canvas, 4 + 100, 4 + 100);
        // No call after the drop: the list still holds the two from before.
        assertEquals(2, scrolledTo.size());
    }

    private static void press(Component canvas, int x, int y) {
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false,
                MouseEvent.BUTTON1));
    }
}
