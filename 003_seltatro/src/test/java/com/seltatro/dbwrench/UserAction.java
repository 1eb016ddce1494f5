package com.seltatro.dbwrench;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import junit.extensions.jfcunit.JFCTestHelper;

/**
 * One step of a user through a menu action: the action runs on the event thread as a click would
 * run it, the test answers each modal dialog it opens (fills it in and presses a button), then
 * waits for the action to end.
 */
public final class UserAction {

    /** Fills in a dialog before its button is pressed; runs on the event thread. */
    public interface Fill {
        void into(Window dlg) throws Exception;
    }

    /** Work done on the event thread. */
    public interface Task {
        void run() throws Exception;
    }

    private static final long WAIT_MS = 15000;
    private final CountDownLatch done_ = new CountDownLatch(1);
    private final Set<Window> seen_ = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());
    private volatile Throwable fault_;

    private UserAction() {
        seen_.addAll(showingDialogs());
    }

    /** Starts the action on the event thread, as a click on its menu item does. */
    public static UserAction start(final ActionListener action) {
        assertNotNull("no such action", action);
        final UserAction step = new UserAction();
        SwingUtilities.invokeLater(() -> {
            try {
                action.actionPerformed(new ActionEvent(step, ActionEvent.ACTION_PERFORMED, ""));
            } catch (Throwable t) {
                step.fault_ = t;
            } finally {
                step.done_.countDown();
            }
        });
        return step;
    }

    /** Runs an action that opens no dialog. */
    public static void run(ActionListener action) throws Exception {
        start(action).finish();
    }

    /**
     * Waits for the next dialog of the action, fills it in and presses the button of that name or
     * label. The press runs later on the event thread: a message it brings up does not block the test.
     */
    public UserAction answer(final String button, final Fill fill) throws Exception {
        final Window dlg = nextDialog();
        SwingUtilities.invokeLater(() -> {
            try {
                if (fill != null) {
                    fill.into(dlg);
                }
                press(dlg, button);
            } catch (Throwable t) {
                fault_ = t;
            }
        });
        return this;
    }

    /** Waits for the action to end and for the work it left on the event thread. */
    public void finish() throws Exception {
        if (!done_.await(WAIT_MS, TimeUnit.MILLISECONDS)) {
            throw new AssertionError("the action did not end; dialogs open: " + closeDialogs());
        }
        onEdt(() -> { });
        if (fault_ != null) {
            throw new AssertionError("the action failed", fault_);
        }
    }

    private Window nextDialog() throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            for (Window w : showingDialogs()) {
                if (seen_.add(w)) {
                    return w;
                }
            }
            if (done_.getCount() == 0) {
                break;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog opened" + (fault_ != null ? ": " + fault_ : ""));
    }

    private static List<Window> showingDialogs() {
        List<Window> dialogs = new ArrayList<Window>();
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && w.isShowing()) {
                dialogs.add(w);
            }
        }
        return dialogs;
    }

    /** Closes the dialogs left open (so later tests are not blocked) and tells what they said. */
    private static String closeDialogs() throws Exception {
        final StringBuilder sb = new StringBuilder();
        onEdt(() -> {
            for (Window w : showingDialogs()) {
                sb.append('[').append(((Dialog) w).getTitle());
                JOptionPane pane = find(w, JOptionPane.class);
                if (pane != null) {
                    sb.append(": ").append(pane.getMessage());
                }
                sb.append(']');
                w.dispose();
            }
        });
        return sb.toString();
    }

    /** Runs the work on the event thread and waits for it. */
    public static void onEdt(final Task task) throws Exception {
        final Exception[] fault = new Exception[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    task.run();
                } catch (Exception e) {
                    fault[0] = e;
                }
            });
        } catch (InvocationTargetException e) {
            throw new AssertionError(e.getCause());
        }
        if (fault[0] != null) {
            throw fault[0];
        }
    }

    /** The component of this name inside the container. */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container c, String name) {
        Component comp = new JFCTestHelper().findNamedComponent(name, c, 0);
        assertNotNull("no component " + name, comp);
        return (T) comp;
    }

    /** The first component of this type inside the container, or null. */
    public static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the text into the named text field, replacing what it held. */
    public static void type(Container c, String name, String text) {
        JTextComponent field = find(c, name);
        field.setText(text);
    }

    /** Presses the button of this name or label. */
    public static void press(Container c, String button) {
        AbstractButton btn = findButton(c, button);
        assertNotNull("no button " + button, btn);
        btn.doClick(0);
    }

    private static AbstractButton findButton(Container c, String button) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && child.isShowing()
                    && (button.equals(child.getName()) || button.equals(((AbstractButton) child).getText()))) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = findButton((Container) child, button);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
