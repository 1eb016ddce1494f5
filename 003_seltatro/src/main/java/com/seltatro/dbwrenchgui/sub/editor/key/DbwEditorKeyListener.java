/*
 * Attaches itself to one editor pane in its constructor and passes each key event on to helpers.
 * On key press it notifies the supplied observable with a fresh UpdateChain. On key release it
 * runs every registered key-stroke mapper through KeyStrokeActionCtrl, then the abbreviation
 * check, then editor color coding if that is enabled. Color coding starts disabled, because the
 * boolean field defaults to false, so setColorCodingEnabled(true) must be called to turn it on.
 */
package com.seltatro.dbwrenchgui.sub.editor.key;

import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.keyStroke.IKeyStrokeActionMapper;
import com.seltatro.dbwrenchgui.option.AbbreviationCtrl;
import com.seltatro.dbwrenchgui.text.action.EditorColorCodeAction;
import com.seltatro.dbwrenchgui.text.undo.UndoableEditListenerImpl;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Utilities;

public final class DbwEditorKeyListener implements KeyListener {

    // DECLARATIONS -------------
    private final KeyStrokeActionCtrl keyStrokeActionCtrl = new KeyStrokeActionCtrl();
    private final JEditorPane editorPane;
    private final UndoableEditListenerImpl undoableEditListener;
    private final AbbreviationCtrl abbrCtrl_;
    private final IObservable observable;
    private final EditorColorCodeAction editorColorCodeAction;
    private boolean colorCodingEnabled;

    // CONSTRUCTOR---------------------
    
    /**
     *
     * @param editorPane_       The editor pane to which this key listener
     * belongs
     * @param undoableEditListener_
     * @param observable
     */
    public DbwEditorKeyListener(final JEditorPane editorPane_,
        final UndoableEditListenerImpl undoableEditListener_,
        final IObservable observable) {
        this.editorPane = editorPane_;
        this.undoableEditListener = undoableEditListener_;
        this.abbrCtrl_ = new AbbreviationCtrl(editorPane_);
        this.observable = observable;
        this.editorColorCodeAction = new EditorColorCodeAction(this.editorPane, this.undoableEditListener);
        // Registration happens during construction, so building a second listener for the same
        // pane adds a second handler, and every key is then processed twice.
        setKeyListener();
    }

    //-------------------------------CONFIG--------------------------
    private void setKeyListener() {
        editorPane.addKeyListener(this);
    }
    
    public void addKeyStrokeActionMapper(IKeyStrokeActionMapper keyStrokeActionMapper){
        keyStrokeActionCtrl.addKeyStrokeActionMapper(keyStrokeActionMapper);
    }

    public void setColorCodingEnabled(boolean val){
        this.colorCodingEnabled = val;
    }

    @Override
    public void keyReleased(final KeyEvent kEvt) {
        keyStrokeActionCtrl.checkInvokeAction(kEvt);
        abbrCtrl_.checkAbbreviationHit(kEvt);
        // Mapped actions and abbreviation expansion run first, so color coding works on the text
        // as those steps left it.
        if(colorCodingEnabled) doColorCode();
    }

    private void doColorCode(){
        editorColorCodeAction.actionPerformed(null);
    }
    
    @Override
    public void keyTyped(final KeyEvent kEvt) {
    }

    @Override
    public void keyPressed(final KeyEvent kEvt) {
        // Key press comes before key release, so observers hear of the keystroke before any mapped
        // action, abbreviation or coding runs for it.
        observable.notifyObservers(new UpdateChain());
    }

    public void logStartEnd() {
        try {
            Utilities.getRowStart(editorPane, 0);
            Utilities.getRowEnd(editorPane, 0);
        } catch (BadLocationException ex) {
        }
    }
}
