package com.seltatro.nb8.topComponent.edit;

import org.openide.util.NbBundle;

/**
 * Static accessors for this package's resource bundle keys; each method name matches its key, so
 * renaming one without the matching bundle entry makes the lookup fail at run time.
 */
class Bundle {

    /**
     * Returns the message for this method's key from the package's resource bundle.
     *
     * @return the message with the method's key.
     * @see NbBundle#getMessage
     */
    static String CTL_LicenseInformationAction() {
        // The key string must stay equal to the method name and exist in the package's bundle, or
        // NbBundle throws a MissingResourceException.
        return NbBundle.getMessage(Bundle.class, "CTL_LicenseInformationAction");
    }

    /**
     * Returns the message for this method's key from the package's resource bundle.
     *
     * @return the message with the method's key.
     * @see NbBundle#getMessage
     */
    static String CTL_LicenseInformationTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_LicenseInformationTopComponent");
    }

    /**
     * Returns the message for this method's key from the package's resource bundle.
     *
     * @return the message with the method's key.
     * @see NbBundle#getMessage
     */
    static String CTL_PreferencesAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_PreferencesAction");
    }

    /**
     * Returns the message for this method's key from the package's resource bundle.
     *
     * @return the message with the method's key.
     * @see NbBundle#getMessage
     */
    static String CTL_PreferencesTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_PreferencesTopComponent");
    }

    /**
     * Returns the message for this method's key from the package's resource bundle.
     *
     * @return the message with the method's key.
     * @see NbBundle#getMessage
     */
    static String HINT_LicenseInformationTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_LicenseInformationTopComponent");
    }

    /**
     * Returns the message for this method's key from the package's resource bundle.
     *
     * @return the message with the method's key.
     * @see NbBundle#getMessage
     */
    static String HINT_PreferencesTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_PreferencesTopComponent");
    }

    /**
     * This is a method named like the class, not a constructor, so the implicit public constructor
     * still exists.
     */
    private void Bundle() {
    }

}
