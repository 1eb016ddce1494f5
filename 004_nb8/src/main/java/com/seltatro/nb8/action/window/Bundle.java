/*
 * Looks up the localized label for the show-log action through NbBundle.
 */
package com.seltatro.nb8.action.window;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_ShowDbwLog() {
        return NbBundle.getMessage(Bundle.class, "CTL_ShowDbwLog");
    }

    private void Bundle() {
    }
}
