/*
 * Checks that pressing a swatch on a UsedColorsPanel sets the JColorChooser's color, and that a
 * later selection made through the chooser's selection model stays. Each step runs on the Swing
 * event thread through invokeAndWait, so each assertion sees a finished change.
 */
package com.seltatro.coregui.display;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A swatch pick sets the chooser's color, and a later pick in another panel is kept.
 */
public class UsedColorsPanelTest {

    /**
     * Depth-first search for the first opaque JLabel whose background equals the color. Returns
     * null when nothing matches.
     */
    private static JLabel findSwatch(Container parent, Color color) {
        for (Component comp : parent.getComponents()) {
            if (comp instanceof JLabel && comp.isOpaque() && color.equals(comp.getBackground())) {
                return (JLabel) comp;
            }
            // A JLabel is also a Container, so a label that does not match is searched as well,
            // and nested panels are reached the same way.
            if (comp instanceof Container) {
                JLabel found = findSwatch((Container) comp, color);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void otherPanelsChoiceIsNotRevertedAfterASwatchPick() throws Exception {
        final JColorChooser chooser = new JColorChooser(Color.WHITE);
        final UsedColorsPanel panel = new UsedColorsPanel();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.addChooserPanel(panel);
                panel.setUsedColors(Arrays.asList(new Color[] {Color.RED, Color.BLUE}));
                // Null here, and a failure on the next line, if setUsedColors made no opaque red
                // label.
                JLabel swatch = findSwatch(panel, Color.RED);
                // Only a press is sent, at (5,5) with one click, so the check below needs the
                // panel to act on the press alone.
                swatch.dispatchEvent(new MouseEvent(swatch, MouseEvent.MOUSE_PRESSED,
                        System.currentTimeMillis(), 0, 5, 5, 1, false));
            }
        });
        assertEquals(Color.RED, chooser.getColor());

        // what another panel of the chooser does with a new selection
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Sets green directly in the shared selection model, as another chooser panel
                // would. The next assert fails if the swatch panel puts red back.
                chooser.getSelectionModel().setSelectedColor(Color.GREEN);
            }
        });
        assertEquals(Color.GREEN, chooser.getColor());
    }
}
