/*
 * Supplies watermark text for an empty query panel: the title "Empty Query" and two instruction
 * lines, built fresh on each call.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.watermark;

import com.seltatro.sketch.text.textLine.SimpleTextLine;
import com.seltatro.sketch.text.watermark.textEngine.IWatermarkTextEngine;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public final class QueryWatermarkTextEngine implements IWatermarkTextEngine {

    @Override
    public String getTitle() {
        return "Empty Query";
    }

    @Override
    public List<SimpleTextLine> getTextLines() {
        List<SimpleTextLine> textLines = new ArrayList<>();
        textLines.add(getLineA());
        textLines.add(getLineB());
        return textLines;
    }

    private SimpleTextLine getLineA() {
        return createTextLine(20,"To add tables to the query:");
    }

    private SimpleTextLine getLineB() {
        return createTextLine(40,"Drag and drop table nodes from the 'Tables' tree folder onto this panel");
    }

    /**
     * Both lines get y 0 and differ only in x: 20 for the heading and 40 for the instruction, so
     * the second sits further right.
     */
    private SimpleTextLine createTextLine(int x, String text) {
        return new SimpleTextLine(text, new Point(x, 0));
    }
}
