/*
 * Icon-only click action whose behavior all comes from the base class; doAction does nothing, so a
 * click has an effect only when a Command has been set.
 */
package com.seltatro.sketch.command.clickAction.action;

import com.seltatro.coregui.command.Command;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class IconClickAction extends BaseClickAction {

    public IconClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        super(sizeCalc, mouseCalc);
    }

    @Override
    public void doAction() {
    }

    @Override
    public void setCommand(Command cmd) {
        super.setCommand(cmd);
    }
}
