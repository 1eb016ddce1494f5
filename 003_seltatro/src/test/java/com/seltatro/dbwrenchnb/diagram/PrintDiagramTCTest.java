package com.seltatro.dbwrenchnb.diagram;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrenchgui.print.panel.PageFormatPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.Test;

/**
 * Diagram › Print Diagram: the diagram picked to print stays picked.
 */
public class PrintDiagramTCTest extends StartedApp {

    private static <T extends Component> T find(Container parent, Class<T> type, String text) {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pickedDiagramStaysThroughPageSetup() throws Exception {
        LookupUtil.postDb(DataGenSketch.getDatabaseAndDiagramData());
        final PrintDiagramTC[] tc = new PrintDiagramTC[1];
        EventQueue.invokeAndWait(() -> tc[0] = new PrintDiagramTC());
        final JComboBox cbo = find(tc[0], JComboBox.class, null);
        final AbstractButton setup = find(tc[0], AbstractButton.class, PageFormatPanel.PAGE_SETUP_TXT);
        final Object second = cbo.getItemAt(1);
        assertNotNull(second);

        EventQueue.invokeAndWait(() -> {
            cbo.setSelectedItem(second);
            setup.doClick();
        });
        // The page setup dialog opens (with no printer, a message saying so); the user closes it.
        Dialog shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing()) {
                    shown = (Dialog) w;
                }
            }
        }
        assertNotNull(shown);
        EventQueue.invokeAndWait(shown::dispose);
        EventQueue.invokeAndWait(() -> { });
        EventQueue.invokeAndWait(() -> { });

        assertSame(second, cbo.getSelectedItem());
    }
}
