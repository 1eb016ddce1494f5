/*
 * Creates a click action from the shared size and mouse calculators and names the action for a
 * given identifiable.
 */
package com.seltatro.sketch.command.clickAction.action;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public interface IClickActionProvider {

    IClickAction getClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc);
    String getClickActionNm(Identifiable identifiable);
}
