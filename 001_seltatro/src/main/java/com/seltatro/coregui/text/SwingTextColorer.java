/*
 * Colors every match the ITextFinder reports in a StyledDocument's text with a single foreground
 * color. colorText takes the document as Object and casts it, so any other type raises
 * ClassCastException.
 */
package com.seltatro.coregui.text;

import com.seltatro.coreclasses.text.abstractions.ITextColorer;
import com.seltatro.coreclasses.text.abstractions.ITextFinder;
import com.seltatro.coreclasses.text.abstractions.ITextMatch;
import com.seltatro.coregui.helper.GuiHelper;

import java.awt.Color;
import java.util.Iterator;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Implements the ITextColorer interface to allow text to be colored
 * when used in JTextComponent's.
 * This should be used for syntax highlighting.
 *
 */
public final class SwingTextColorer implements ITextColorer {
  public SwingTextColorer(ITextFinder finder, Color color) {
    finder_ = finder;
    color_ = color;
  }

  public void colorText(Object doc) {
    StyledDocument styledDoc = (StyledDocument)doc;
    SimpleAttributeSet attr = new SimpleAttributeSet();
    StyleConstants.setForeground(attr, color_);
    // Matches are found in the document's full text, so each start and length is an offset into
    // the document itself.
    Iterator it = finder_.getMatches(GuiHelper.getTextDocumentText(styledDoc)).iterator();
    while (it.hasNext()) {
      ITextMatch match = (ITextMatch)it.next();
      // Passing false merges rather than replaces attributes, so only the foreground changes. For
      // example, a match at start 4 with length 3 recolors characters 4 to 6 and keeps their other
      // styling.
      styledDoc.setCharacterAttributes(match.getStart(), match.getLength(),
                                       attr, false);
    }
  }

  private ITextFinder finder_;
  private Color color_;
}
