/*
 * Looks up the localized display strings for the tools actions. Each static method fetches one
 * fixed key from this package's message bundle through NbBundle.getMessage.
 */
package com.seltatro.nb8.action.tools;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_AddConn() {
        return NbBundle.getMessage(Bundle.class, "CTL_AddConn");
    }

    static String CTL_PickConnection() {
        return NbBundle.getMessage(Bundle.class, "CTL_PickConnection");
    }

    static String CTL_RecalcScriptAction2() {
        return NbBundle.getMessage(Bundle.class, "CTL_RecalcScriptAction2");
    }

    static String CTL_RefreshDbCompareAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_RefreshDbCompareAction");
    }

    private void Bundle() {
    }
}
