/*
 * Looks up localized display names for the diagram actions through NbBundle; each static method
 * fetches the message whose key matches its own name, from the bundle resolved against this
 * class's package.
 */
package com.seltatro.nb8.action.diagram;

import org.openide.util.NbBundle;

@SuppressWarnings("unused")
class Bundle {
  static String CTL_AddDiagramAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_AddDiagramAction");
  }

  static String CTL_AddNoteAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_AddNoteAction");
  }

  static String CTL_AddZoneAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_AddZoneAction");
  }

  static String CTL_CopyGlyphsAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_CopyGlyphsAction");
  }

  static String CTL_CutGlyphsAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_CutGlyphsAction");
  }

  static String CTL_PasteGlyphs() {
    return NbBundle.getMessage(Bundle.class, "CTL_PasteGlyphs");
  }

  static String CTL_ZoomInAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_ZoomInAction");
  }

  static String CTL_ZoomOutAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_ZoomOutAction");
  }

  /**
   * With a void return type this is an ordinary private method, not a constructor, so the class
   * keeps its default constructor.
   */
  private void Bundle() {
  }
}
