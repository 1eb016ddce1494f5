/*
 * Wraps a JTextPane in a scroll pane to make a code-editing panel with undo tracking, color
 * coding, a code-completion popup that can reopen on focus, and observer notification. The
 * constructor removes the pane's Tab binding, sets a monospaced font, attaches the undo listener
 * to the document, builds the key listener with its keystroke mappers and adds the focus listener.
 * The undo listener is shared by the document, the key listener and each color-code action.
 * Observer methods delegate to an internal observable that the key listener also holds, so both
 * reach the same observers.
 */
package com.seltatro.dbwrenchgui.sub.editor;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrenchgui.sub.editor.key.DbwEditorKeyListener;
import com.seltatro.dbwrenchgui.text.action.EditorColorCodeAction;
import com.seltatro.dbwrenchgui.text.completion.popupMenu.ShowCodeCompletePopupAction;
import com.seltatro.dbwrenchgui.text.keystroke.CodeCompleteRePopUpCtrl;
import com.seltatro.dbwrenchgui.text.keystroke.DbwEditorKeyStrokeMapper;
import com.seltatro.dbwrenchgui.text.undo.UndoableEditListenerImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

public final class DbwEditor extends JPanel implements IObservable, MouseListener {

    private final JEditorPane editorPane = new JTextPane();
    private final JScrollPane scrollPane = new JScrollPane(editorPane);
    private final Document doc = editorPane.getDocument();
    /**
     * Holds the registered observers; the same instance is handed to the key listener in
     * setKeyMapper, so observers added here are the ones it sees.
     */
    private final IObservable observable_ = new BasicObservable();

    /**
     * Registered on the document in the constructor and passed to the key listener and to each
     * EditorColorCodeAction, so all three work with one undo history.
     */
    private final UndoableEditListenerImpl undoableEditListener = new UndoableEditListenerImpl();

    /**
     * Owns the CodeCompleteRePopUpCtrl that getCodeCompleteRePopUpCtrl exposes; callers set its
     * active flag to make the popup reopen on focus.
     */
    private final EditorFocusListener editorFocusListener = new EditorFocusListener();

    public DbwEditor() {
        super();
        // Runs before setKeyMapper, so the pane's default Tab binding is already cleared when the
        // editor's own key listener and mappers are installed.
        disableDefaultKeys();
        this.editorPane.setFont(new Font("Courier New", Font.PLAIN, 12));
        this.setLayout(new BorderLayout());
        this.add(this.scrollPane, BorderLayout.CENTER);
        this.doc.addUndoableEditListener(undoableEditListener);
        setKeyMapper();
        this.editorPane.addFocusListener(editorFocusListener);
    }

    public JEditorPane getEditorPane() {
        return editorPane;
    }

    public CodeCompleteRePopUpCtrl getCodeCompleteRePopUpCtrl() {
        return editorFocusListener.getCodeCompleteRePopUpCtrl();
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
    }

    @Override
    public void mouseEntered(final MouseEvent e) {

    }

    @Override
    public void mouseExited(final MouseEvent e) {

    }

    private class EditorFocusListener implements FocusListener {
        private final CodeCompleteRePopUpCtrl rePopUpCtrl = new CodeCompleteRePopUpCtrl();

        public CodeCompleteRePopUpCtrl getCodeCompleteRePopUpCtrl() {
            return rePopUpCtrl;
        }

        @Override
        public void focusGained(final FocusEvent e) {
            // When the control is flagged active, regaining focus reopens the completion popup by
            // invoking the action directly with a null event.
            if (rePopUpCtrl.getIsActive()) {
                final ShowCodeCompletePopupAction action = new ShowCodeCompletePopupAction(editorPane, rePopUpCtrl);
                action.actionPerformed(null);
            }
        }

        @Override
        public void focusLost(final FocusEvent e) {

        }
    }

    private void setKeyMapper() {
        // The mapper receives this editor itself, and the key listener receives the pane, the
        // shared undo listener and the shared observable.
        final DbwEditorKeyStrokeMapper dbwEditorKeyStrokeMapper = new DbwEditorKeyStrokeMapper(this);
        final DbwEditorKeyListener keyListener = new DbwEditorKeyListener(editorPane, undoableEditListener,
                observable_);

        //There are two types of key strokes handled by the key listener: Undo
        //and all others.

        keyListener.addKeyStrokeActionMapper(undoableEditListener.getUndoCtrl());
        // Registered after the undo controller's mapper, so the key listener holds two mappers:
        // undo first, then this one.
        keyListener.addKeyStrokeActionMapper(dbwEditorKeyStrokeMapper);

    }

    private void doColorCode() {
        final EditorColorCodeAction editorColorCodeAction = new EditorColorCodeAction(editorPane,
                undoableEditListener);
        // Called with a null event; the action styles the pane's current text and gets the shared
        // undo listener.
        editorColorCodeAction.actionPerformed(null);
    }

    private void disableDefaultKeys() {
        //disable the default Tab binding of the editor
        this.nullify(editorPane.getInputMap(JComponent.WHEN_FOCUSED),
                KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
    }

    public void setText(final String text) {
        this.editorPane.setText(text);
        // Color coding must follow setText so it styles the new content; the caret is then moved
        // to offset 0 so the view starts at the top.
        doColorCode();
        editorPane.setCaretPosition(0);

    }

    public String getText() {
        return this.editorPane.getText();
    }

    public String getSelectedText() {
        return this.editorPane.getSelectedText();
    }

    private void setupTestText() {
        setText("select * from mytable; " +
                "'single quotes' \"double quotes\" \nvar n = 15;  new method();\n" +
                "-- single line comment; \n" +
                "/* multiline comment; \n end multiline*/");

    }

    public void setEditable(final boolean editable) {
        editorPane.setEditable(editable);
        // A read-only editor gets a light gray background; setOpaque(true) makes the pane paint
        // that background.
        final Color backColor = editable ? Color.WHITE : Colors.getGrayUltraLight();
        editorPane.setBackground(backColor);
        editorPane.setOpaque(true);

    }

    /**
     * im.get also consults parent input maps, so an inherited binding counts; it is then
     * overridden in this map by the action key "none", which triggers nothing unless an action is
     * registered under that name. Keystrokes with no binding are left unchanged.
     */
    private static void nullify(final InputMap im, final KeyStroke ks) {
        final Object key = im.get(ks);
        if (key != null) {
            im.put(ks, "none");
        }
    }

    @Override
    public int getObserverCount() {
        return observable_.getObserverCount();
    }

    @Override
    public void removeAllObservers() {
        observable_.removeAllObservers();
    }

    @Override
    public void addObserver(final IObserver observer) {
        observable_.addObserver(observer);
    }

    @Override
    public void notifyObservers(UpdateChain chain) {
        // A null chain is replaced with a new one; this editor is appended before delegating, so
        // observers receive a chain that includes it.
        if (chain == null) {
            chain = new UpdateChain();
        }
        chain.add(this);
        observable_.notifyObservers(chain);
    }

    @Override
    public void removeObserver(IObserver observer) {
        observable_.removeObserver(observer);

    }
}
