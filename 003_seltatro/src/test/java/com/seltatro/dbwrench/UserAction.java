package com.seltatro.dbwrench;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import junit.extensions.jfcunit.JFCTestHelper;

/**
 * The steps of a user on the windows. One step through a menu action or a button: it runs on the
 * event thread as a click would run it, the test answers each modal dialog it opens (fills it in
 * and presses a button), then waits for it to end. Also: work on the event thread, waiting for the
 * worker threads, finding components and dialogs.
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

    /**
     * This is the limit for an action to end or a dialog to appear; waitFor has its own minute.
     */
    private static final long WAIT_MS = 15000;
    private final CountDownLatch done_ = new CountDownLatch(1);
    /**
     * Windows are compared by identity, so each dialog counts once.
     */
    private final Set<Window> seen_ = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());
    /**
     * The field is written on the event thread and read on the test thread, hence volatile.
     */
    private volatile Throwable fault_;

    private UserAction() {
        // Dialogs already showing are marked seen, so dialog() returns only those the action
        // opens.
        seen_.addAll(showingDialogs());
    }

    /** Starts the action on the event thread, as a click on its menu item does. */
    public static UserAction start(final ActionListener action) {
        assertNotNull("no such action", action);
        final UserAction step = new UserAction();
        // invokeLater, not invokeAndWait: a modal dialog would block the call, and the test thread
        // must stay free to answer it.
        SwingUtilities.invokeLater(() -> {
            try {
                action.actionPerformed(new ActionEvent(step, ActionEvent.ACTION_PERFORMED, ""));
            } catch (Throwable t) {
                step.fault_ = t;
            } finally {
                // The count goes down in finally, so finish() sees the end even when the action
                // throws.
                step.done_.countDown();
            }
        });
        return step;
    }

    /** Runs an action that opens no dialog. */
    public static void run(ActionListener action) throws Exception {
        start(action).finish();
    }

    /** Clicks the button on the event thread; a modal dialog it opens does not hold the test. */
    public static UserAction click(AbstractButton button) {
        return start(e -> button.doClick());
    }

    /**
     * Waits for the next dialog of the action, fills it in and presses the button of that name or
     * label. The press runs later on the event thread: a message it brings up does not block the test.
     */
    public UserAction answer(final String button, final Fill fill) throws Exception {
        // The dialog is found on the test thread; it is filled and pressed later on the event
        // thread.
        final Window dlg = dialog();
        SwingUtilities.invokeLater(() -> {
            try {
                if (fill != null) {
                    fill.into(dlg);
                }
                press(dlg, button);
            } catch (Throwable t) {
                // The failure is kept for finish() to report, replacing any earlier one.
                fault_ = t;
            }
        });
        return this;
    }

    /** Waits for the action to end and for the work it left on the event thread. */
    public void finish() throws Exception {
        // On timeout the open dialogs are closed and named in the message, so later tests don't
        // hang behind them.
        if (!done_.await(WAIT_MS, TimeUnit.MILLISECONDS)) {
            throw new AssertionError("the action did not end; dialogs open: " + closeDialogs());
        }
        // An empty task waited for on the event thread: all work the action queued before it has
        // run when it returns.
        onEdt(() -> { });
        if (fault_ != null) {
            throw new AssertionError("the action failed", fault_);
        }
    }

    /** Waits for the next dialog the action opens. */
    public Window dialog() throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            for (Window w : showingDialogs()) {
                // add is true only for a dialog not seen yet, so each call hands out a new dialog
                // once.
                if (seen_.add(w)) {
                    return w;
                }
            }
            // Once the action has ended with no new dialog, none will come, so this fails at once
            // instead of waiting out the limit.
            if (done_.getCount() == 0) {
                break;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog opened" + (fault_ != null ? ": " + fault_ : ""));
    }

    /** Waits for a dialog of that title to show; any dialog when the title is null. */
    public static Dialog dialog(String title) throws Exception {
        List<Dialog> found = new ArrayList<Dialog>();
        waitFor(title == null ? "a dialog" : "the dialog " + title, () -> {
            for (Window w : showingDialogs()) {
                // showingDialogs keeps only Dialogs, so the cast holds.
                if (title == null || title.equals(((Dialog) w).getTitle())) {
                    found.add((Dialog) w);
                }
            }
            return !found.isEmpty();
        });
        // This is the first match; waitFor has already failed if there is none.
        return found.get(0);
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
        onEdt(() -> {
            task.run();
            return null;
        });
    }

    /** Runs the call on the event thread and returns its result. */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        List<T> result = new ArrayList<T>();
        Throwable[] fault = new Throwable[1];
        // invokeAndWait throws an Error when called on the event thread itself, so these helpers
        // are for the test thread only.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(call.call());
            } catch (Throwable t) {
                fault[0] = t;
            }
        });
        // The call's own Exception or Error is rethrown unwrapped on the calling thread.
        if (fault[0] instanceof Exception) {
            throw (Exception) fault[0];
        }
        if (fault[0] != null) {
            throw (Error) fault[0];
        }
        // The list holds exactly one element after a normal return, even when the call returned
        // null.
        return result.get(0);
    }

    /** Waits, up to a minute, until the check holds; it runs on the event thread. */
    public static void waitFor(String what, Callable<Boolean> check) throws Exception {
        // The check runs on the event thread, once every 100 ms, for up to 60 s.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (onEdt(check)) {
                return;
            }
        }
        fail("waited in vain for " + what);
    }

    /** The component of this name inside the container. */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container c, String name) {
        // Index 0 means the first component of that name.
        Component comp = new JFCTestHelper().findNamedComponent(name, c, 0);
        assertNotNull("no component " + name, comp);
        return (T) comp;
    }

    /** The first component of this type inside the container, or null. */
    public static <T> T find(Container c, Class<T> type) {
        return find(c, type, t -> true);
    }

    /** The first component of this type inside the container that passes the test, or null. */
    public static <T> T find(Container c, Class<T> type, Predicate<T> test) {
        // The search is depth-first with parents before children, so the outermost match wins.
        for (T found : all(c, type)) {
            if (test.test(found)) {
                return found;
            }
        }
        return null;
    }

    /** The components of this type inside the container, parents before their children. */
    public static <T> List<T> all(Container c, Class<T> type) {
        List<T> all = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                all.add(type.cast(child));
            }
            if (child instanceof Container) {
                all.addAll(all((Container) child, type));
            }
        }
        return all;
    }

    /** Types the text into the named text field, replacing what it held. */
    public static void type(Container c, String name, String text) {
        JTextComponent field = find(c, name);
        // setText replaces the whole text in one call; no key events are sent.
        field.setText(text);
    }

    /** Presses the button of this name or label; called on the event thread. */
    public static void press(Container c, String button) {
        // doClick(0) presses with no delay in the pressed state.
        button(c, button).doClick(0);
    }

    /** The button of this name or label that the user sees in the container. */
    public static AbstractButton button(Container c, String button) {
        AbstractButton btn = find(c, AbstractButton.class,
                b -> isSeen(b, c) && (button.equals(b.getName()) || button.equals(b.getText())));
        assertNotNull("no button " + button, btn);
        return btn;
    }

    // visible, as are the components between it and the container
    private static boolean isSeen(Component comp, Container c) {
        // The walk stops at the container, so the container's own visibility is not checked.
        for (Component k = comp; k != c && k != null; k = k.getParent()) {
            if (!k.isVisible()) {
                return false;
            }
        }
        return true;
    }
}
