package com.seltatro.coregui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatro.coreclasses.interfaces.ICloseVerify;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The window close button goes through the main panel's close check.
 */
public class EditDialogTest {

    static class VerifyPanel extends JPanel implements ICloseVerify {
        boolean allow_;

        public boolean allowClose() {
            return allow_;
        }
    }

    @Test
    public void windowCloseButtonObeysTheCloseCheck() throws Exception {
        final VerifyPanel panel = new VerifyPanel();
        final EditDialog[] dlg = new EditDialog[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dlg[0] = new EditDialog(null, false, panel, new Rectangle(0, 0, 300, 200), "Edit");
                dlg[0].setVisible(true);
                dlg[0].dispatchEvent(new WindowEvent(dlg[0], WindowEvent.WINDOW_CLOSING));
            }
        });
        assertTrue("a refused close leaves the dialog showing", dlg[0].isVisible());

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel.allow_ = true;
                dlg[0].dispatchEvent(new WindowEvent(dlg[0], WindowEvent.WINDOW_CLOSING));
            }
        });
        assertFalse("an allowed close hides the dialog", dlg[0].isVisible());
        assertFalse("an allowed close disposes the dialog", dlg[0].isDisplayable());
    }
}
