package junit.extensions.jfcunit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;

/**
 * Stand-in for the jfcunit class of this name (the library is served by no registry): only the
 * members this project calls. Finds components by name and lists the dialogs on screen.
 */
public abstract class TestHelper {

    /**
     * Returns the index-th component (0 = the first found, depth first) named compName inside the
     * container, menus' items included; null when there is none.
     */
    public Component findNamedComponent(String compName, Container container, int index) {
        List<Component> found = new ArrayList<Component>();
        collectNamed(compName, container, found);
        return index < found.size() ? found.get(index) : null;
    }

    private static void collectNamed(String compName, Container container, List<Component> found) {
        Component[] children = container instanceof JMenu
                ? ((JMenu) container).getMenuComponents() : container.getComponents();
        for (Component child : children) {
            if (compName.equals(child.getName())) {
                found.add(child);
            }
            if (child instanceof Container) {
                collectNamed(compName, (Container) child, found);
            }
        }
    }

    /**
     * The dialogs now showing, in the order they were opened (as recorded by WindowMonitor once
     * started, else in the order the windows were made).
     */
    public List getShowingDialogs() {
        List<Window> windows = WindowMonitor.isStarted()
                ? WindowMonitor.getWindows() : Arrays.asList(Window.getWindows());
        List<Dialog> dialogs = new ArrayList<Dialog>();
        for (Window window : windows) {
            if (window instanceof Dialog && window.isShowing()) {
                dialogs.add((Dialog) window);
            }
        }
        return dialogs;
    }
}
