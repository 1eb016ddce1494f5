/*
 * Looks up the localized Undo and Redo action names from NbBundle, using keys equal to the method
 * names.
 */
package com.seltatro.nb8.action.edit;

import org.openide.util.NbBundle;

@SuppressWarnings("unused")
class Bundle {
  static String CTL_RedoAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_RedoAction");
  }

  static String CTL_UndoAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_UndoAction");
  }

  private void Bundle() {
  }
}
