/*
 * Supplies the title and four instruction lines shown as a watermark when the diagram is empty.
 * Each line carries only a horizontal offset, and its y is always 0.
 */
package com.seltatro.dbwrench.diagram.watermark;

import com.seltatro.sketch.text.textLine.SimpleTextLine;
import com.seltatro.sketch.text.watermark.textEngine.IWatermarkTextEngine;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates the default watermark text shown when the diagram is empty.
 *
 */
public final class DbWatermarkTextEngine implements IWatermarkTextEngine {
    @Override
    public String getTitle() {
        return "Empty Diagram";
    }

    @Override
    public List<SimpleTextLine> getTextLines() {
        // A new list is built on each call, in display order: the lead-in line, the drag-and-drop
        // option, the "Or" separator and the right-click option.
        List<SimpleTextLine> textLines = new ArrayList<>();

        textLines.add(getLineA());
        textLines.add(getLineB());
        textLines.add(getLineC());
        textLines.add(getLineD());

        return textLines;
    }

    private SimpleTextLine getLineA() {
        return createTextLine(20, "To add table glyphs to this diagram, either:");
    }
    private SimpleTextLine getLineB() {
        return createTextLine(40, "Drag and drop table nodes from the 'Tables' tree folder onto this panel");
    }
    private SimpleTextLine getLineC() {
        // Offset 60, further right than the two option lines at 40.
        return createTextLine(60, "Or");
    }
    private SimpleTextLine getLineD() {
        return createTextLine(40, "Right click on this panel and select 'Add New Table'");
    }

    private SimpleTextLine createTextLine(int x, String text) {
        // The x argument becomes the point's x, and y is fixed at 0.
        return new SimpleTextLine(text, new Point(x,0));
    }
}
