/*
 * Pairs a line of text with the point where it is drawn; the Point is stored and returned as
 * given, not copied.
 */
package com.seltatro.sketch.text.textLine;

import java.awt.Point;

public final class SimpleTextLine {
    private String text;
    private Point origin;

    public SimpleTextLine(String text, Point origin){
        this.text = text;
        this.origin = origin;
    }

    public Point getOrigin(){
        return this.origin;
    }

    public String getText(){
        return this.text;
    }
}
