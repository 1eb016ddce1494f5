/*
 * Contract for producing a glyph's click actions keyed by name, after size and mouse calculators
 * are supplied, with clear() dropping cached actions.
 */
package com.seltatro.sketch.command.clickAction.bldr;

import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

import java.util.Map;

public interface IClickActionBldr {

    void setSizeCalc(ClickActionSizeCalc calc);
    void setMouseCalc(ClickActionMouseCalc mouseCalc);
    Map<String, IClickAction> getClickActionsMap();
    void clear();
}
