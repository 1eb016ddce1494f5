/*
 * Keeps an ordered list of key-stroke action mappers and hands each key event to every one of
 * them, in the order they were added. DbwEditorKeyListener drives this through the package-private
 * checkInvokeAction. The static matches helpers test an event against a key code and an exact
 * modifier state.
 */
package com.seltatro.dbwrenchgui.sub.editor.key;

import com.seltatro.coregui.keyStroke.IKeyStrokeActionMapper;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

public final class KeyStrokeActionCtrl {
    private final List<IKeyStrokeActionMapper> keyStrokeActionSources = new ArrayList<>();

    public void addKeyStrokeActionMapper(IKeyStrokeActionMapper keyStrokeActionMapper){
        keyStrokeActionSources.add(keyStrokeActionMapper);
    }

    void checkInvokeAction(KeyEvent keyEvent){
        for(IKeyStrokeActionMapper keyStrokeActionSource : keyStrokeActionSources){
            keyStrokeActionSource.checkInvokeAction(keyEvent);
        }
    }

    //-------------------------------STATIC--------------------------
    public static boolean matches(final KeyEvent kEvt, final int keyCode,
        final boolean altDown, final boolean ctrlDown,
        final boolean shiftDown) {

        // Each modifier must equal its flag exactly. For example, a request for Ctrl+S (ctrlDown
        // true, shiftDown false) fails if Shift is also held. The meta key is not checked here, so
        // an event with Meta held still matches.
        if ((kEvt.getKeyCode() == keyCode)
            && (kEvt.isAltDown() == altDown)
            && (kEvt.isShiftDown() == shiftDown)
            && (kEvt.isControlDown() == ctrlDown)) {
            return true;
        }
        return false;
    }
    public static boolean matches(final KeyEvent kEvt, final int keyCode,
        final boolean altDown, final boolean ctrlDown, final boolean shiftDown,
        final boolean commandDown) {

        // Same as the overload above, except that the meta state must also equal commandDown.
        if ((kEvt.getKeyCode() == keyCode)
            && (kEvt.isAltDown() == altDown)
            && (kEvt.isShiftDown() == shiftDown)
            && (kEvt.isMetaDown() == commandDown)
            && (kEvt.isControlDown() == ctrlDown)) {
            return true;
        }
        return false;
    }
}
