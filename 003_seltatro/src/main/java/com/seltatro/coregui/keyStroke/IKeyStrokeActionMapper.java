package com.seltatro.coregui.keyStroke;

import java.awt.event.KeyEvent;

/**
 * Implementations decide from a key event whether to run an action, and run it when so.
 */
public interface IKeyStrokeActionMapper
{
    /** I act on the KeyEvent supplied to determine what kind of action
      * should be invoked, and whether to invoke the action.
      */
    public void checkInvokeAction(KeyEvent e);
}
