/*
 * Shows a code-completion popup under the caret of a DbwEditor's editor pane while the user types.
 * A document listener reacts to single-character inserts and to removals by asking
 * EditorPaneCodeCompletionBldr for items that match the word at the caret. It fills a one-column
 * panel with one SuggestionLabel per item and shows the panel in a non-focusable JWindow owned by
 * the main window. SuggestionSelector tracks the highlighted label and is moved by selectUp and
 * selectDown. insertCurrent, or a click on a label, inserts the rest of the chosen word at the
 * caret and closes the popup.
 */
package com.seltatro.dbwrenchgui.codecomplete;

import com.seltatro.dbwrenchgui.sub.editor.DbwEditor;
import com.seltatro.dbwrenchgui.text.completion.popupMenu.CodeCompletionItem;
import com.seltatro.util.LogUtil;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import org.openide.util.Exceptions;

public class AutoSuggestor {

    private final JEditorPane editorPane;
    private final DbwEditor dbwEditor;
    private final Window mainWindow;
    private final JPanel suggestionsPanel;
    private final JWindow autoSuggestionPopUpWindow;
    /**
     * Set to true by showPopUpWindow and to false by close; isActive also requires at least one
     * suggestion.
     */
    private boolean isShowing;
    private final EditorPaneCodeCompletionBldr editorPaneCodeCompletionBldr;
    /**
     * Width and height are recomputed from the labels on every refresh; popupX and popupY hold the
     * popup's last screen position.
     */
    private int popupWidth, popupHeight, popupX, popupY;
    /**
     * Written by the listener before each refresh and read by getCaretPoint. When true, the popup
     * is anchored two characters left of the caret.
     */
    private boolean isRemoveUpdate;
    private boolean enabled = true;
    private final SuggestionSelector suggestionSelector;
    public final static int WIDTH = 250;
    private static final int MINIMUM_HEIGHT = 2;
    private final DocumentListener documentListener = new DocumentListener() {
        ChangeTextValidator changeTextValidator = new ChangeTextValidator();

        @Override
        public void insertUpdate(DocumentEvent de) {
            // Only an insert of one visible character triggers suggestions, so pasted text, spaces
            // and line breaks do not open the popup.
            if (isEditable() && isChangeTextValid(de)) {
                isRemoveUpdate = false;
                checkForAndShowSuggestions();
            }
        }

        @Override
        public void removeUpdate(DocumentEvent de) {
            // Removals are not filtered, so any deletion refreshes the popup. The flag is also
            // passed to the builder so that it looks up the word left of the caret.
            if (isEditable()) {
                isRemoveUpdate = true;
                editorPaneCodeCompletionBldr.setIsRemoveUpdate(isRemoveUpdate);
                checkForAndShowSuggestions();
            }
        }

        @Override
        public void changedUpdate(DocumentEvent de) {
        }

        private boolean isChangeTextValid(DocumentEvent de) {
            return changeTextValidator.isChangeTextValid(editorPane, de);
        }
    };

    public AutoSuggestor(DbwEditor dbwEditor, Window mainWindow, ArrayList<String> words, float opacity) {
        this.dbwEditor = dbwEditor;
        this.editorPane = this.dbwEditor.getEditorPane();
        this.mainWindow = mainWindow;
        editorPane.getDocument().addDocumentListener(documentListener);
        this.editorPaneCodeCompletionBldr = new EditorPaneCodeCompletionBldr(editorPane);
        popupWidth = 0;
        popupHeight = 0;
        autoSuggestionPopUpWindow = new JWindow(mainWindow);
        // The keys stay with the editor, which moves through the suggestions (see DbwEditor).
        autoSuggestionPopUpWindow.setFocusableWindowState(false);
        // setOpacity throws when the platform lacks translucency; the popup then stays opaque and
        // only an error is logged.
        try {
            autoSuggestionPopUpWindow.setOpacity(opacity);
        } catch (Exception ex) {
            LogUtil.logErr(this, "Translucensy not supported by JVM - OS combination");
        }
        suggestionsPanel = new JPanel();
        // A GridLayout with zero rows and one column stacks any number of labels in a single
        // column.
        suggestionsPanel.setLayout(new GridLayout(0, 1));
        suggestionsPanel.setBackground(Color.WHITE);
        suggestionSelector = new SuggestionSelector(this);
    }

    /**
     * While disabled (e.g. while a find dialog edits the text), no suggestions are shown.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling hides the popup at once; re-enabling shows nothing until the next document
        // change.
        if (!enabled) {
            close();
        }
    }

    /**
     * Hides the popup but keeps its labels, so getSuggestionLabels returns the last list until the
     * next refresh.
     */
    public void close() {
        autoSuggestionPopUpWindow.setVisible(false);
        isShowing = false;
        suggestionSelector.resetSelectionIndex();
    }

    public void insertCurrent() {
        int suggestionCount = getSuggestionCount();
        if (suggestionCount == 0) {
            return;
        }
        SuggestionLabel selectedLabel;
        // With one suggestion the first label is used whatever the selector's index; with several,
        // the selector's last selected index picks the label.
        if (suggestionCount == 1) {
            selectedLabel = getSuggestionLabels().get(0);
        } else {
            selectedLabel = getSuggestionLabels().get(suggestionSelector.getLastSelectedIndex());
        }
        String suggestedWord = selectedLabel.getText();
        insertSuggestedWord(suggestedWord);
    }

    public void insertSuggestedWord(String suggestedWord) {
        String currentWord = editorPaneCodeCompletionBldr.getCurrentWord();
        try {
            // Only the part of the suggestion after the typed word is inserted: with the current
            // word "sel" and the suggestion "select", "ect" goes in at the caret. This requires
            // that a previous refresh set the current word and that the suggestion is at least as
            // long as it.
            String insertText = suggestedWord.substring(currentWord.length());
            int dot = getCaretDot();
            // The insert fires insertUpdate, and ChangeTextValidator rejects inserts longer than
            // one character, so most completions do not rebuild the popup.
            editorPane.getDocument().insertString(dot, insertText, null);
        } catch (BadLocationException ex) {
            LogUtil.logMsg(this, "");
        }
        suggestionSelector.resetSelectionIndex();
        dbwEditor.doColorCode();
        // close runs after the insert and the recolor, so the popup ends up hidden even if a
        // one-character insert triggered a refresh.
        close();
    }

    public void setFocusToEditor() {
        // Only when the editor lost the focus: on X11 a middle click also pastes the selection.
        if (!editorPane.isFocusOwner()) {
            doRobotClick();
        }
    }

    /**
     * Moves the real mouse pointer to MOUSE_OFFSET_X right and MOUSE_OFFSET_Y below the editor's
     * top-left corner on screen and clicks there; for an editor at (100, 200) that is (101, 350).
     * Robot's constructor throws AWTException where the platform does not allow input control.
     */
    private void doRobotClick() {
        try {
            Robot robot = new Robot();
            Point editorLocation = getEditorLocationOnScreen();
            int mouseX = (int) editorLocation.getX() + MOUSE_OFFSET_X;
            int mouseY = (int) editorLocation.getY() + MOUSE_OFFSET_Y;
            robot.mouseMove(mouseX, mouseY);
            // 2048 is the button-2 down mask (BUTTON2_DOWN_MASK): a middle click gives the focus
            // back without moving the caret.
            int mask = 2048;
            robot.mousePress(mask);
            robot.mouseRelease(mask);
        } catch (AWTException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Components that are not SuggestionLabels are skipped; the rest keep the panel's order, which
     * is the order of the completion items.
     */
    public ArrayList<SuggestionLabel> getSuggestionLabels() {
        ArrayList<SuggestionLabel> sls = new ArrayList<>();
        for (int i = 0; i < suggestionsPanel.getComponentCount(); i++) {
            if (suggestionsPanel.getComponent(i) instanceof SuggestionLabel) {
                SuggestionLabel sl = (SuggestionLabel) suggestionsPanel.getComponent(i);
                sls.add(sl);
            }
        }
        return sls;
    }

    public void checkForAndShowSuggestions() {
        // getEditorLocationOnScreen returns null while the editor is not showing, so no popup is
        // built for a hidden editor.
        if (!enabled || getEditorLocationOnScreen() == null) {
            return;
        }
        List<CodeCompletionItem> codeCompletionItems = editorPaneCodeCompletionBldr.buildCodeCompletionItems();
        // An empty result hides a visible popup instead of showing an empty one.
        if (codeCompletionItems.isEmpty()) {
            if (autoSuggestionPopUpWindow.isVisible()) {
                close();
            }
            return;
        }
        // The size fields restart at zero because calculatePopUpWindowSize accumulates over the
        // labels added below.
        suggestionsPanel.removeAll();
        popupWidth = 0;
        popupHeight = 0;
        for (CodeCompletionItem item : codeCompletionItems) {
            addWordToSuggestions(item);
        }
        showPopUpWindow();
        // The top label is highlighted on every refresh, so insertCurrent picks the first item
        // unless the user moves the selection.
        suggestionSelector.selectSuggestionLabel(0);
        setFocusToEditor();
    }

    protected void addWordToSuggestions(CodeCompletionItem item) {
        SuggestionLabel suggestionLabel = new SuggestionLabel(item.getDisplayText(), this);
        suggestionLabel.setIcon(item.getIcon());
        calculatePopUpWindowSize(suggestionLabel);
        suggestionsPanel.add(suggestionLabel);
    }

    /**
     * The width becomes WIDTH as soon as a label's preferred width exceeds it, and the height is
     * the sum of the labels' preferred heights: three 18-pixel SuggestionLabels give 54.
     */
    private void calculatePopUpWindowSize(JLabel label) {
        if (popupWidth < (label.getPreferredSize().width)) {
            popupWidth = WIDTH;
        }
        popupHeight += label.getPreferredSize().height;
    }

    private void showPopUpWindow() {
        popupX = 0;
        popupY = 0;
        Point caretPt = getCaretPoint();
        Point editorLocationOnScreen = getEditorLocationOnScreen();
        // If the caret or editor position cannot be resolved, the popup stays as it was and
        // isShowing keeps its previous value.
        if (caretPt == null || editorLocationOnScreen == null) {
            return;
        }
        autoSuggestionPopUpWindow.getContentPane().add(suggestionsPanel);
        autoSuggestionPopUpWindow.setMinimumSize(new Dimension(popupWidth, MINIMUM_HEIGHT));
        autoSuggestionPopUpWindow.setSize(popupWidth, popupHeight);
        autoSuggestionPopUpWindow.setVisible(true);
        isShowing = true;
        // The popup sits 10 pixels right of and 15 below the caret's top-left corner in screen
        // coordinates: an editor at (100, 200) with the caret at (40, 60) gives (150, 275).
        popupX = (int) editorLocationOnScreen.getX() + (int) caretPt.getX() + 10;
        popupY = (int) editorLocationOnScreen.getY() + (int) caretPt.getY() + 15;
        autoSuggestionPopUpWindow.setLocation(popupX, popupY);
        autoSuggestionPopUpWindow.setMinimumSize(new Dimension(popupWidth, MINIMUM_HEIGHT));
        autoSuggestionPopUpWindow.revalidate();
        autoSuggestionPopUpWindow.repaint();
    }

    /**
     * getLocationOnScreen throws while the component is not on screen. checkForAndShowSuggestions
     * and showPopUpWindow treat the null returned here as "show nothing".
     */
    private Point getEditorLocationOnScreen() {
        try {
            return editorPane.getLocationOnScreen();
        } catch (Exception ex) {
            return null;
        }
    }

    private Point getCaretPoint() {
        int dot = editorPane.getCaret().getDot();
        try {
            // After a removal the rectangle is taken two characters left, matching the builder's
            // caret - 2 lookup. A negative offset at the start of the text makes getRectFromDot
            // return null, and the resulting NullPointerException becomes a null point.
            Rectangle rect = isRemoveUpdate ? getRectFromDot(dot - 2) : getRectFromDot(dot);
            return rect.getLocation();
        } catch (NullPointerException e) {
            return null;
        }
    }

    public Rectangle getRectFromDot(int dot) {
        try {
            return editorPane.getUI().modelToView(editorPane, dot);
        } catch (BadLocationException ex) {
            return null;
        }
    }

    public JWindow getAutoSuggestionPopUpWindow() {
        return autoSuggestionPopUpWindow;
    }

    public Window getContainer() {
        return mainWindow;
    }

    public JEditorPane getEditorPane() {
        return editorPane;
    }

    /**
     * True only while the popup is shown and the selector counts at least one suggestion.
     */
    public boolean isActive() {
        return isShowing && getSuggestionCount() > 0;
    }

    private boolean isEditable() {
        return editorPane.isEditable();
    }

    public void selectUp() {
        suggestionSelector.selectUp();
    }

    public void selectDown() {
        suggestionSelector.selectDown();
    }

    public JPanel getSuggestionsPanel() {
        return suggestionsPanel;
    }

    private int getCaretDot() {
        return editorPane.getCaret().getDot();
    }

    /**
     * Offsets used by doRobotClick to place the pointer relative to the editor's top-left corner.
     */
    private static final int MOUSE_OFFSET_Y = 150;
    private static final int MOUSE_OFFSET_X = 1;

    private int getSuggestionCount() {
        return suggestionSelector.getSuggestionCount();
    }

}
