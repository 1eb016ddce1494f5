/*
 * Gives the tools top components their display names and tooltips. Each method looks up the CTL_
 * or HINT_ key of the same name through NbBundle, in the Bundle.properties of this package.
 */
package com.seltatro.nb8.topComponent.tools;

import org.openide.util.NbBundle;

/**
 * Package-private, so only classes in this package can call these lookups.
 */
class Bundle {

    /**
     * If a key is missing from the properties file, NbBundle.getMessage throws a
     * MissingResourceException rather than returning a fallback.
     */
    static String CTL_DbDocTopComponent(){ return NbBundle.getMessage(Bundle.class, "CTL_DbDocTopComponent");}

    static String HINT_DbDocTopComponent(){ return NbBundle.getMessage(Bundle.class, "HINT_DbDocTopComponent");}

    static String CTL_SqlCommunicatorTopComponent(){ return NbBundle.getMessage(Bundle.class, "CTL_SqlCommunicatorTopComponent");}

    static String HINT_SqlCommunicatorTopComponent(){ return NbBundle.getMessage(Bundle.class, "HINT_SqlCommunicatorTopComponent");}

    static String CTL_QueryResultsTopComponent(){ return NbBundle.getMessage(Bundle.class, "CTL_QueryResultsTopComponent");}

    static String HINT_QueryResultsTopComponent(){ return NbBundle.getMessage(Bundle.class, "HINT_QueryResultsTopComponent");}

    static String CTL_ForwardEngineerTopComponent(){ return NbBundle.getMessage(Bundle.class, "CTL_ForwardEngineerTopComponent");}

    static String HINT_ForwardEngineerTopComponent(){ return NbBundle.getMessage(Bundle.class, "HINT_ForwardEngineerTopComponent");}

    private void Bundle() {
    }
}
