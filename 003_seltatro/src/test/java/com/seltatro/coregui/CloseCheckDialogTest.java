package com.seltatro.coregui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatro.coreclasses.interfaces.ICloseVerify;
import com.seltatro.coregui.dialog.CloseDialog;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The window close button of the edit and close dialogs goes through the panel's close check.
 */
public class CloseCheckDialogTest {

    static class VerifyPanel extends JPanel implements ICloseVerify {
        boolean allow_;

        public boolean allowClose() {
            return allow_;
        }
    }

    @Test
    public void windowCloseButtonObeysTheCloseCheck() throws Exception {
        final VerifyPanel editPanel = new VerifyPanel();
        final VerifyPanel closePanel = new VerifyPanel();
        final JDialog[] dlgs = new JDialog[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dlgs[0] = new EditDialog(null, false, editPanel, new Rectangle(0, 0, 300, 200), "Edit");
                dlgs[1] = new CloseDialog(null, false, closePanel);
            }
        });
        assertCloseButtonObeys(dlgs[0], editPanel);
        assertCloseButtonObeys(dlgs[1], closePanel);
    }

    private static void assertCloseButtonObeys(final JDialog dlg, final VerifyPanel panel) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dlg.setVisible(true);
                dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING));
            }
        });
        assertTrue("a refused close leaves the dialog showing", dlg.isVisible());

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel.allow_ = true;
                dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING));
            }
        });
        assertFalse("an allowed close hides the dialog", dlg.isVisible());
        assertFalse("an allowed close disposes the dialog", dlg.isDisplayable());
    }
}
