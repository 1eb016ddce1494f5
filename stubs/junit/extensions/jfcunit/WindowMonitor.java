package junit.extensions.jfcunit;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the jfcunit class of this name (the library is served by no registry): only the
 * members this project calls. Once started, it records every window as it opens, in opening
 * order, so a test helper can find the dialogs a test brought up.
 */
public final class WindowMonitor {

    private static final List<Window> WINDOWS = new ArrayList<Window>();
    private static AWTEventListener listener__ = null;

    private WindowMonitor() {
    }

    /**
     * Starts recording opened windows; a second call does nothing.
     */
    public static synchronized void start() {
        if (listener__ != null) {
            return;
        }
        listener__ = new AWTEventListener() {
            public void eventDispatched(AWTEvent event) {
                if (event.getID() == WindowEvent.WINDOW_OPENED) {
                    add(((WindowEvent) event).getWindow());
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(listener__, AWTEvent.WINDOW_EVENT_MASK);
    }

    static synchronized boolean isStarted() {
        return listener__ != null;
    }

    private static synchronized void add(Window window) {
        if (!WINDOWS.contains(window)) {
            WINDOWS.add(window);
        }
    }

    /**
     * The windows opened since start, oldest first.
     */
    static synchronized List<Window> getWindows() {
        return new ArrayList<Window>(WINDOWS);
    }
}
