package com.seltatro.dbwrenchnb.diagram;

import com.seltatro.coregui.Icons;
import com.seltatro.dbwrenchgui.diagram.NavigatorPanel;
import com.seltatro.sketch.interfaces.INavigator;

import java.awt.BorderLayout;

import org.openide.windows.TopComponent;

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

    /** The one instance; the window system's *.settings file creates the window through it too. */
    public static synchronized NavTCTopComponent getDefault() {
        if (instance == null) {
            instance = new NavTCTopComponent();
        }
        return instance;
    }
}
