package com.seltatro.nb8.topComponent.explorer;

import org.openide.util.NbBundle;

/**
 * Static accessors for this package's resource bundle keys; each method name matches its key, so a
 * renamed method or key must be changed in both places.
 */
class Bundle {

    /**
     * Returns the message for this method's key from the package's resource bundle.
     *
     * @return the message with the method's key.
     * @see NbBundle#getMessage
     */
    static String CTL_ObjectDetailsAction() {
        // The key string must exist in the package's bundle, or NbBundle throws a
        // MissingResourceException when the action is built.
        return NbBundle.getMessage(Bundle.class, "CTL_ObjectDetailsAction");
    }

    /**
     * Returns the message for this method's key from the package's resource bundle.
     *
     * @return the message with the method's key.
     * @see NbBundle#getMessage
     */
    static String CTL_ObjectDetailsTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_ObjectDetailsTopComponent");
    }

    /**
     * Returns the message for this method's key from the package's resource bundle.
     *
     * @return the message with the method's key.
     * @see NbBundle#getMessage
     */
    static String CTL_ScriptExplorerAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ScriptExplorerAction");
    }

    /**
     * Returns the message for this method's key from the package's resource bundle.
     *
     * @return the message with the method's key.
     * @see NbBundle#getMessage
     */
    static String CTL_ScriptExplorerTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_ScriptExplorerTopComponent");
    }

    /**
     * Returns the message for this method's key from the package's resource bundle.
     *
     * @return the message with the method's key.
     * @see NbBundle#getMessage
     */
    static String HINT_ObjectDetailsTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_ObjectDetailsTopComponent");
    }

    /**
     * Returns the message for this method's key from the package's resource bundle.
     *
     * @return the message with the method's key.
     * @see NbBundle#getMessage
     */
    static String HINT_ScriptExplorerTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_ScriptExplorerTopComponent");
    }

    /**
     * This is a void method, not a constructor, so the class can still be instantiated with the
     * implicit constructor.
     */
    private void Bundle() {
    }

}
