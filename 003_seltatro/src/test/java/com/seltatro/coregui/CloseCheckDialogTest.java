/*
 * Builds an EditDialog and a CloseDialog around test panels on the Swing event thread and drives
 * them with synthetic window-closing events and the root pane's Enter binding. Every dialog call
 * runs inside invokeAndWait so it happens on that thread, and each assertion runs only after that
 * task has finished.
 */
package com.seltatro.coregui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatro.coreclasses.interfaces.ICloseVerify;
import com.seltatro.coreclasses.interfaces.IErgonomicPanel;
import com.seltatro.coregui.dialog.CloseDialog;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The window close button of the edit and close dialogs goes through the panel's close check; Enter
 * in a close dialog without Ok button presses the panel's own default button.
 */
public class CloseCheckDialogTest {

    /**
     * Close check set by the test: allow_ starts false, so the first close attempt is refused.
     */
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
                // Not shown yet; assertCloseButtonObeys makes each dialog visible before sending
                // the close event.
                dlgs[0] = new EditDialog(null, false, editPanel, new Rectangle(0, 0, 300, 200), "Edit");
                dlgs[1] = new CloseDialog(null, false, closePanel);
            }
        });
        assertCloseButtonObeys(dlgs[0], editPanel);
        assertCloseButtonObeys(dlgs[1], closePanel);
    }

    static class FindPanel extends JPanel implements IErgonomicPanel {
        final JButton btnFind_ = new JButton("Find");
        int found_;

        FindPanel() {
            add(btnFind_);
            // Counts presses, so the test can tell that Enter reached this button.
            btnFind_.addActionListener(e -> found_++);
        }

        public JButton getDefaultButton() {
            return btnFind_;
        }

        public String getTitle() {
            return "Find";
        }

        public String getToolTip() {
            return null;
        }

        public ImageIcon getIcon() {
            return null;
        }
    }

    @Test
    public void enterPressesThePanelsDefaultButton() throws Exception {
        final FindPanel panel = new FindPanel();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JRootPane root = new CloseDialog(null, false, panel).getRootPane();
                // Reads the action bound to Enter for the whole window from the root pane and runs
                // it directly, with no real key event or focus needed.
                Object key = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("ENTER"));
                root.getActionMap().get(key).actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, null));
            }
        });
        // An empty task queued behind anything the Enter action posted to the event queue, so
        // found_ is read only after that has run.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, panel.found_);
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
                // Set on the event thread, in the same task as the second close event, so the
                // close check sees true.
                panel.allow_ = true;
                dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING));
            }
        });
        assertFalse("an allowed close hides the dialog", dlg.isVisible());
        // Not displayable means the dialog was disposed, not just hidden.
        assertFalse("an allowed close disposes the dialog", dlg.isDisplayable());
    }
}
