package com.seltatro.dbwrenchnb.diagram;

import com.seltatro.coregui.Icons;
import com.seltatro.dbwrenchgui.diagram.NavigatorPanel;
import com.seltatro.sketch.interfaces.INavigator;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The navigator window: an overview of the diagram being edited, with the visible part marked;
 * moving the mark scrolls the diagram window. The active diagram window hands it its diagram.
 */
public final class NavTCTopComponent extends TopComponent {

    private static NavTCTopComponent instance;
    private NavigatorPanel nvPanel_;

    public final static String PREFERRED_ID = "NavTCTopComponent";

    public NavTCTopComponent() {
        nvPanel_ = new NavigatorPanel();
        setName(PREFERRED_ID);
        setDisplayName(nvPanel_.getTitle());
        setToolTipText(nvPanel_.getTitle());
        setIcon(Icons.NAVIGATOR.getImage());
        setLayout(new BorderLayout());
        add(nvPanel_, BorderLayout.CENTER);
    }

    public INavigator getNvPanel() {
        return nvPanel_;
    }

    @Override
    protected void componentOpened() {
        nvPanel_.refresh();
    }

    @Override
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    /**
     * Gets default instance. Do not use directly: reserved for *.settings files only,
     * i.e. deserialization routines; otherwise you could get a non-deserialized instance.
     * To obtain the singleton instance, use {@link #findInstance}.
     */
    public static synchronized NavTCTopComponent getDefault() {
        if (instance == null) {
            instance = new NavTCTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the NavTCTopComponent instance. Never call {@link #getDefault} directly!
     */
    public static synchronized NavTCTopComponent findInstance() {
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win == null) {
            Logger.getLogger(NavTCTopComponent.class.getName()).warning(
                    "Cannot find NavTCTopComponent component. It will not be located properly in the window system.");
            return getDefault();
        }
        if (win instanceof NavTCTopComponent) {
            return (NavTCTopComponent) win;
        }
        Logger.getLogger(NavTCTopComponent.class.getName()).warning(
                "There seem to be multiple components with the '" + PREFERRED_ID +
                "' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }
}
