/*
 * Looks up the localized label for the undo/redo toolbar action through NbBundle.
 */
package com.seltatro.nb8.action.undo;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_UndoRedoOpToolbar() {
        return NbBundle.getMessage(Bundle.class, "CTL_UndoRedoOpToolbar");
    }

    private void Bundle() {
    }
}
