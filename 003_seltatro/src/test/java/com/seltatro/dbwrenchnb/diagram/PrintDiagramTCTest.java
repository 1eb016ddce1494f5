/*
 * Posts the sample design with diagrams and builds the print window on the event thread. It then
 * picks the second diagram in the combo box, opens page setup and closes the dialog that appears.
 * Finally it checks that the combo box still holds the very same item.
 */
package com.seltatro.dbwrenchnb.diagram;

import static com.seltatro.dbwrench.UserAction.button;
import static com.seltatro.dbwrench.UserAction.dialog;
import static com.seltatro.dbwrench.UserAction.find;
import static com.seltatro.dbwrench.UserAction.onEdt;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrenchgui.print.panel.PageFormatPanel;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.Test;

/**
 * Diagram › Print Diagram: the diagram picked to print stays picked.
 */
public class PrintDiagramTCTest extends StartedApp {

    @Test
    public void pickedDiagramStaysThroughPageSetup() throws Exception {
        LookupUtil.postDb(DataGenSketch.getDatabaseAndDiagramData());
        final PrintDiagramTC tc = onEdt(() -> new PrintDiagramTC());
        final JComboBox cbo = find(tc, JComboBox.class);
        final AbstractButton setup = button(tc, PageFormatPanel.PAGE_SETUP_TXT);
        // Index 1 needs at least two diagrams in the design; getItemAt gives null otherwise, which
        // the assertNotNull catches before the rest runs.
        final Object second = cbo.getItemAt(1);
        assertNotNull(second);

        // The selection and the click run in one event-thread task, so page setup starts with the
        // new selection already in place.
        onEdt(() -> {
            cbo.setSelectedItem(second);
            setup.doClick();
        });
        // The page setup dialog opens (with no printer, a message saying so); the user closes it.
        Window shown = dialog(null);
        onEdt(shown::dispose);
        // Two empty tasks let events queued behind the dispose run first, so any selection change
        // they cause happens before the check.
        onEdt(() -> { });
        onEdt(() -> { });

        // assertSame checks identity, not equality, so a re-created but equal item would fail.
        assertSame(second, cbo.getSelectedItem());
    }
}
