/*
 * Supplies the title and the two instruction lines shown as a watermark on an empty query diagram,
 * and builds new line objects on each call.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.watermark;

import com.seltatro.sketch.text.textLine.SimpleTextLine;
import com.seltatro.sketch.text.watermark.textEngine.IWatermarkTextEngine;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public final class QueryWatermarkTextEngine
  implements IWatermarkTextEngine
{
  @Override
  public String getTitle()
  {
    return "Empty Query";
  }

  @Override
  public List<SimpleTextLine> getTextLines()
  {
    // A new list is built on each call, so a caller can change it without affecting later calls;
    // the order of adds is the order the lines are returned in.
    List<SimpleTextLine> textLines =
        new ArrayList<SimpleTextLine>();

    textLines.add(getLineA());
    textLines.add(getLineB());

    return textLines;
  }

  private SimpleTextLine getLineA()
  {
    return createTextLine(20,
        "To add tables to the query:");
  }

  private SimpleTextLine getLineB()
  {
    return createTextLine(40,
        "Drag and drop table nodes from the " +
        "'Tables' tree folder onto this panel");
  }

  /**
   * Creates and returns a standard text line for this
   * with the given horiz position and given text
   */
  private SimpleTextLine createTextLine(int x,
      String str)
  {
    // Every line gets y 0 and differs only in its horizontal offset, 20 for the first line and 40
    // for the second.
    return new SimpleTextLine(str,
        new Point(x, 0));
  }
}
