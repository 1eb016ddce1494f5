/*
 * Popup menu of completion candidates for the word at the editor's caret. The constructor asks
 * CurrentWordFinder for the current word and dotted phrase and passes both to
 * CodeCompletionItemBldr. It then adds one menu item per result, each firing a CodeCompleteAction
 * and bound to accelerator 1, 2, 3 and so on. While the popup is open, processKeyEvent handles
 * keystrokes: digits 1 to 9, Escape, Space and Enter end completion, and arrows and Control
 * navigate. Any other key is applied to the document, unless CodeCompleteRePopUpCtrl flags it as a
 * probable duplicate, and the popup hides. The controller is also told when completion ends.
 */
package com.seltatro.dbwrenchgui.text.completion.popupMenu;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrenchgui.text.keystroke.CodeCompleteRePopUpCtrl;
import com.seltatro.dbwrenchnb.editor.completion.CodeCompletionItemBldr;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Code completion popup menu that handles the key strokes itself and passes typed text on to the editor.
 */
@Deprecated
public final class CodeCompletionPopup extends JPopupMenu implements ComponentListener {

    /**
     * Shared by the word and phrase lookups. Each call resets its stored text and caret, so the
     * calls do not interfere.
     */
    private final CurrentWordFinder currentWordFinder = new CurrentWordFinder();

    private final JEditorPane editorPane;

    private List<CodeCompletionItem> codeCompletionItems;

    /**
     * Counts the menu items added so far. The count doubles as the last accelerator digit handed
     * out, and getWereKeywordsFound tests it.
     */
    private int count = 0;

    private final CodeCompleteRePopUpCtrl rePopUpCtrl;

    CodeCompletionPopup(JEditorPane editorPane, CodeCompleteRePopUpCtrl rePopUpCtrl) {

        this.editorPane = editorPane;
        this.rePopUpCtrl = rePopUpCtrl;

        // The items must be built first, because buildMenuItems iterates codeCompletionItems,
        // which is still null until then.
        buildCodeCompletionItems();
        buildMenuItems();

        setRequestFocusEnabled(true);

        requestFocusInWindow();

        KeyListener[] keyListeners = getKeyListeners();

        for (KeyListener keyListener : keyListeners) {
            keyListener.toString();
        }

        // allows re-sizing of window as key is entered
        addComponentListener(this);
    }

    private void buildCodeCompletionItems() {

        // The word stops at dots and the phrase does not. With the caret after "emp.na", the word
        // is "na" and the phrase is "emp.na".
        String currentWord = getCurrentWord();
        String currentPhrase = getCurrentPhrase();

        codeCompletionItems =
                new CodeCompletionItemBldr()
                        .getCodeCompletionItems(currentWord, currentPhrase);

        if (codeCompletionItems.isEmpty()) {
        }
    }

    private String getCurrentWord() {
        return currentWordFinder.getCurrentWord(getEditorText(), editorPane.getCaretPosition());
    }

    private String getCurrentPhrase() {
        return currentWordFinder.getCurrentPhrase(getEditorText(), editorPane.getCaretPosition());
    }

    private String getEditorText() {
        return GuiHelper.getEditorPaneText(editorPane);
    }

    private void buildMenuItems() {

        for (CodeCompletionItem codeCompletionItem : codeCompletionItems) {
            addMenuItem(codeCompletionItem);
        }
    }


    @Override
    public void processKeyEvent(KeyEvent evt, MenuElement[] path, MenuSelectionManager manager) {

        char ch = evt.getKeyChar();

        String typedKey = new String(new char[]{ch});

        // underlying document
        Document document = editorPane.getDocument();

        int keyCode = evt.getKeyCode();

        boolean isPopupCloseKey = isPopupCloseKey(keyCode);

        boolean isPopupIgnoreKey = isPopupIgnoreKey(keyCode);

        // The caret offset is read once. Every insert or backspace below uses this value, even
        // though the document may change.
        int dot = getCaretDot();

        if (isPopupCloseKey) {

            // special case - when hit space need to add the space to the document (where others don't add text)
            if (keyCode == KeyEvent.VK_SPACE) {
                // Space is the only close key whose character reaches the document. The digit,
                // Enter and Escape keys are left to the menu, which may fire an item action.
                insertText(document, dot, typedKey);

                rePopUpCtrl.setIsActive(false);

                // hide the popup when insert space key
                setVisible(false);

            } else {
                // build from the key stroke, select the menu item and fire the action
                super.processKeyEvent(evt, path, manager);

                rePopUpCtrl.setIsActive(false);
            }

        } else if (isPopupIgnoreKey) {

            // let these keys be processed
            super.processKeyEvent(evt, path, manager);

        } else {

            // close the popup menu and and apply the keypressed into the editorpane
            if (evt.paramString().contains("KEY_PRESSED")) {

                String currentWord = getCurrentWord();
                if (currentWord == null) {
                    // getCurrentWord returns null at caret 0 or in an empty document. The empty
                    // string keeps the duplicate check from receiving null.
                    currentWord = "";
                }

                if (!rePopUpCtrl.getIsProbablyDuplicateStroke(currentWord, ch)) {

                    try {

                        // handle a backspace
                        if (keyCode == 8) {

                            if (document.getLength() > 0) {
                                // This removes the character before the caret. At caret 0 the
                                // offset is -1, and the resulting BadLocationException is
                                // swallowed.
                                document.remove(dot - 1, 1);
                            }
                        } else {
                            insertText(document, dot, typedKey);
                        }
                    } catch (BadLocationException e) {
                        // do nothing
                    }
                }
            }

            // Hides the popup for every key not handled above, whether or not the document was
            // edited.
            setVisible(false);
        }
    }

    /**
     * Apply the keystroke to the document as if had not suppressed them
     */
    private void insertText(Document document, int dot, String typedKey) {
        try {
            document.insertString(dot, typedKey, null);
        } catch (BadLocationException e) {
            // do nothing
        }
    }

    private int getCaretDot() {
        return editorPane.getCaret().getDot();
    }

    private void addMenuItem(CodeCompletionItem codeCompletionItem) {

        CodeCompleteAction applyCodeCompleteAction = new CodeCompleteAction(editorPane,
                codeCompletionItem.getDisplayText());

        JMenuItem menuItem = new JMenuItem(applyCodeCompleteAction);

        if (codeCompletionItem.getIcon() != null) {
            menuItem.setIcon(codeCompletionItem.getIcon());
        }

        // The count is pre-incremented, so the first item gets "1" and the ninth gets "9",
        // matching the digit keys that isPopupCloseKey accepts.
        String countString = Integer.toString(++count);

        menuItem.setAccelerator(KeyStroke.getKeyStroke(countString));

        add(menuItem);
    }

    boolean getWereKeywordsFound() {
        return count > 0;
    }

    private boolean isPopupIgnoreKey(int keyCode) {
        // Code 0 is KeyEvent.VK_UNDEFINED, which key-typed events carry. Codes 38 and 40 are VK_UP
        // and VK_DOWN, so typed events and arrow navigation go to the menu.
        return (keyCode == 00) || keyCode == 38 || keyCode == 40 || keyCode == KeyEvent.VK_CONTROL;
    }

    //values 10, 32 are for enter and space
    private boolean isPopupCloseKey(int keyCode) {
        // Codes 49 to 57 are VK_1 to VK_9, the accelerators of the first nine items.
        return keyCode == 49 || keyCode == 50 || keyCode == 51 || keyCode == 52 || keyCode == 53
                || keyCode == 54 || keyCode == 55 || keyCode == 56 || keyCode == 57
                || keyCode == KeyEvent.VK_ESCAPE || keyCode == KeyEvent.VK_SPACE || keyCode == KeyEvent.VK_ENTER;
    }

    /**
     * Sends a down key press to the popup when it is resized.
     */
    @Override
    public void componentResized(ComponentEvent e) {

        // The synthetic down-arrow press goes through the popup's own event dispatch. It carries
        // key code VK_DOWN and no character.
        dispatchEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0,
                0, KeyEvent.VK_DOWN, Character.MIN_VALUE));
    }

    @Override
    public void componentMoved(ComponentEvent e) {

    }

    @Override
    public void componentShown(ComponentEvent e) {

    }

    @Override
    public void componentHidden(ComponentEvent e) {

    }
}
