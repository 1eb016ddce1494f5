/*
 * Replaces a fractional diagram zoom with a font size. When the render config's zoom is at least
 * 0.7 and below 1.0, convert swaps in a plain font of the same family sized from that zoom and
 * resets the zoom to 1.0. It then moves each table glyph using the old zoom level and stores the
 * new size as the current user's default diagram font size. needsConversion is the only gate; any
 * other zoom leaves the config, glyphs and options untouched.
 */
package com.seltatro.dbwrench.xml.converter;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.coregui.option.UserOptionMgr;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.sketch.core.RenderConfig;

import java.awt.Font;
import java.awt.Point;
import java.util.Iterator;
import java.util.List;

/**
 * Converts zoomed diagrams to use a font size in place of the zoom level.
 *
 */
public class FontConvPre132 {

  public FontConvPre132() {
  }

  public void convert(RenderConfig rc, List glyphs, String diagramNm) {
    Zoom oldZoom = rc.getZoom();
    if ( needsConversion(oldZoom) ) {
      System.out.println("Converting diagram font for: " + diagramNm + "...");
      double oldZoomLevel = oldZoom.getLevel();
      // Truncates zoom*10 and adds one, e.g. 0.8 gives 8.0, then 8, then 9; across the accepted
      // range sizes run from 8 to 10.
      int newFontSize = (int) (oldZoomLevel * 10) + 1;
      Font oldFont = rc.getFont();
      Font newFont = new Font(oldFont.getFamily(), Font.PLAIN, newFontSize);
      rc.setFont(newFont);
      // The old level was captured above, so resetting the zoom here does not affect the glyph
      // moves below.
      rc.set(new Zoom(1.0));

      //scale the glyphs
      Iterator it = glyphs.iterator();
      while (it.hasNext()) {
        Object obj = it.next();
        // Only table glyphs are repositioned; any other object in the list stays where it is.
        if (obj instanceof DbTableGlyph) {
          DbTableGlyph glyph = (DbTableGlyph)obj;
          Point oldStart = glyph.getStart();
          // The new start is whatever Zoomer.zoom returns for the old start at the old level.
          Point newStart = Zoomer.zoom(oldStart, oldZoomLevel);
          glyph.move(newStart);
        }
      }


      DbUser user = App.getUser();
      // With no logged-in user the diagram is still converted, but the default font size option is
      // not written.
      if (user != null) {
        UserOptionMgr optMgr = (UserOptionMgr) user.getOptionMgr("diagram.option.mgr");
        optMgr.setIntValue("diagram.default.font.size", newFont.getSize());
      }
    }
  }

  private boolean needsConversion(Zoom oldZoom) {
    boolean needsConv = false;

    double oldLevel = oldZoom.getLevel();
    // Lower bound inclusive, upper exclusive: 0.7 converts, while 1.0, 1.2 or 0.5 return false.
    if ( (oldLevel >= 0.7) && (oldLevel < 1.0) ) {
      needsConv = true;
    }

    return needsConv;
  }



}
