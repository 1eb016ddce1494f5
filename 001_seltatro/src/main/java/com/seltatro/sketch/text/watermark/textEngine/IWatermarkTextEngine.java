/*
 * Contract for a source of watermark content: a title plus text lines that each carry their own
 * origin.
 */
package com.seltatro.sketch.text.watermark.textEngine;

import com.seltatro.sketch.text.textLine.SimpleTextLine;

import java.util.List;

public interface IWatermarkTextEngine {
    public String getTitle();

    public List<SimpleTextLine> getTextLines();
}
