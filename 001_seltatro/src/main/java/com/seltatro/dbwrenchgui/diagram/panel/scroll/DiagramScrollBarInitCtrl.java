/*
 * Sets the vertical and horizontal scroll bars handed in by the caller to the same unit increment
 * of 10 when initScrollBars is called.
 */
package com.seltatro.dbwrenchgui.diagram.panel.scroll;

import javax.swing.JScrollBar;

public final class DiagramScrollBarInitCtrl {
   private JScrollBar vbar;
   private JScrollBar hbar;
   private static final int SCROLL_BAR_UNIT_INCREMENT = 10;

   public DiagramScrollBarInitCtrl(JScrollBar vbar, JScrollBar hbar) {
      this.vbar = vbar;
      this.hbar = hbar;
   }

   public void initScrollBars() {
      this.setScrollIncrements();
   }

   private void setScrollIncrements() {
      this.vbar.setUnitIncrement(SCROLL_BAR_UNIT_INCREMENT);
      this.hbar.setUnitIncrement(SCROLL_BAR_UNIT_INCREMENT);
   }
}
