/*
 * Fetches the localized zoom toolbar label from NbBundle under the key CTL_ZoomToolbar.
 */
package com.seltatro.nb8.action.diagram.zoom;

import org.openide.util.NbBundle;

@SuppressWarnings("unused")
class Bundle {
  static String CTL_ZoomToolbar() {
    return NbBundle.getMessage(Bundle.class, "CTL_ZoomToolbar");
  }

  private void Bundle() {
  }
}
