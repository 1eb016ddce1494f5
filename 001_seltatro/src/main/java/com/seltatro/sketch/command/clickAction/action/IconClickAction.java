/*
 * Concrete click action with no behaviour beyond BaseClickAction; it stays in icon mode unless
 * text is set.
 */
package com.seltatro.sketch.command.clickAction.action;

import com.seltatro.coregui.command.Command;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class IconClickAction extends BaseClickAction {

    public IconClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        super(sizeCalc, mouseCalc);
    }

    @Override
    public void setCommand(Command cmd) {
        super.setCommand(cmd);
    }
}
