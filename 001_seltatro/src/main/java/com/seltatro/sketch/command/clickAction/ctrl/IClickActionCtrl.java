/*
 * Contract for a glyph's click-action controller: toggling activity, rebuilding or clearing
 * actions, returning their drawables and handling mouse presses.
 */
package com.seltatro.sketch.command.clickAction.ctrl;

import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.event.MouseEvent;
import java.util.Collection;

public interface IClickActionCtrl {

    void setIsActive(boolean active);

    Collection<IClickAction> getClickActions();

    void checkClearClickActions();

    void refresh();

    Collection<IDrawable> getDrawables();

    boolean mouseDown(MouseEvent e);
}
