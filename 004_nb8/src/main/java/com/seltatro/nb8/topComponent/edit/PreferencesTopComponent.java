package com.seltatro.nb8.topComponent.edit;

import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.option.PreferencesPanel;

import java.awt.BorderLayout;

import org.openide.windows.TopComponent;

/**
 * Top component which edits the user's preferences: it hosts the preferences panel of the
 * current user.
 */
@TopComponent.Description(
        preferredID = "PreferencesTopComponent",
        persistenceType = TopComponent.PERSISTENCE_NEVER
)
public final class PreferencesTopComponent extends TopComponent
{
    public PreferencesTopComponent() {
        setName(Bundle.CTL_PreferencesTopComponent());
        setToolTipText(Bundle.HINT_PreferencesTopComponent());
        setLayout(new BorderLayout());
        // The user is read once, here. This instance keeps editing that user's preferences even if
        // App.getUser() changes later.
        add(new PreferencesPanel(App.getUser()), BorderLayout.CENTER);
    }
}
