/*
 * Contract for objects that hold colours under string keys; BasicColorable also uses MAIN_TEXT and
 * MAIN_BOX as XML attribute names.
 */
package com.seltatro.coreclasses.display;

import java.awt.Color;
import java.util.List;

public interface IColorable {
    void setColor(String key, Color color);
    Color getColor(String key);
    List getKeys();
    static final String MAIN_TEXT = "MainText";
    static final String MAIN_BOX = "MainBox";
    static final String STROKE = "Stroke";
}
