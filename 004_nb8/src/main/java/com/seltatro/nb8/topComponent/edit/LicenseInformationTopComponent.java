package com.seltatro.nb8.topComponent.edit;

import com.seltatro.dbwrenchgui.panel.lic.LicensePanel;

import java.awt.BorderLayout;

import org.openide.windows.TopComponent;

/**
 * Top component which shows the licence state and takes licence keys: it hosts the licensing
 * panel. The module start opens it when the licence check asks for it.
 */
@TopComponent.Description(
        preferredID = "LicenseInformationTopComponent",
        persistenceType = TopComponent.PERSISTENCE_NEVER
)
public final class LicenseInformationTopComponent extends TopComponent
{
    public LicenseInformationTopComponent() {
        // With PERSISTENCE_NEVER the window system doesn't keep this component between sessions,
        // so each new instance builds a fresh licence panel.
        setName(Bundle.CTL_LicenseInformationTopComponent());
        setToolTipText(Bundle.HINT_LicenseInformationTopComponent());
        setLayout(new BorderLayout());
        add(new LicensePanel(), BorderLayout.CENTER);
    }
}
