/*
 * Highlight painter that fills highlighted text ranges with the color passed to its constructor,
 * using Swing's default painting.
 */
package com.seltatro.coregui.text;

import java.awt.Color;

import javax.swing.text.DefaultHighlighter;

public class SeltatroHighlightPainter extends
                                     DefaultHighlighter.
                                     DefaultHighlightPainter {
  public SeltatroHighlightPainter(Color color) {
    super(color);
  }
}
