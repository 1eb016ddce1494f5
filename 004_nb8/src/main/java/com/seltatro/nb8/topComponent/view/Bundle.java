/*
 * Supplies localized display strings for this package's two window components. Each static method
 * asks NbBundle for the message stored under a fixed key in the bundle resolved from this class's
 * package, so every key must exist there or the lookup throws.
 */
package com.seltatro.nb8.topComponent.view;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_TableTransferAction(){ return NbBundle.getMessage(Bundle.class, "CTL_TableTransferAction");}

    static String CTL_TableTransferTopComponent(){ return NbBundle.getMessage(Bundle.class, "CTL_TableTransferTopComponent");}

    static String HINT_TableTransferTopComponent(){ return NbBundle.getMessage(Bundle.class, "HINT_TableTransferTopComponent");}

    static String CTL_RenameHistoryAction(){ return NbBundle.getMessage(Bundle.class, "CTL_RenameHistoryAction");}

    static String CTL_RenameHistoryTopComponent(){ return NbBundle.getMessage(Bundle.class, "CTL_RenameHistoryTopComponent");}

    static String HINT_RenameHistoryTopComponent(){ return NbBundle.getMessage(Bundle.class, "HINT_RenameHistoryTopComponent");}

    private void Bundle() {
    }
}
