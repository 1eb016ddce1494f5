/*
 * Wraps a JTextPane in a scroll pane and layers styling, undo and redo, a search dialog, comment
 * and indent commands, abbreviation expansion and dirty tracking on top of it. Each keystroke
 * passes through one key listener: on press it snapshots the text, lets the style controller
 * pre-process, and handles Ctrl+V and Tab itself; on release it may expand an abbreviation,
 * restyles, stamps the time, compares against the snapshot and notifies observers. Comment and
 * indent commands go to the text operation controller, and then the range it reports is restyled.
 * Observers receive an UpdateChain with this panel appended. An options manager, when set, feeds
 * the abbreviation delay and indent size back in through update.
 */
package com.seltatro.coregui.text;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.element.Range;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.search.ISearchCtrl;
import com.seltatro.coreclasses.text.Abbreviation;
import com.seltatro.coreclasses.text.IAbbreviationSrv;
import com.seltatro.coreclasses.text.operation.ITextOperationCtrl;
import com.seltatro.coreclasses.text.scanner.ISingleWordScanner;
import com.seltatro.coregui.dialog.CloseDialog;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.search.SearchPanel;
import com.seltatro.coregui.search.TextCompSearchCtrl;
import com.seltatro.coregui.text.operation.TextPaneTextOperationCtrl;
import com.seltatro.coregui.text.style.BasicTextStyleCtrl;
import com.seltatro.coregui.text.style.ITextStyleCtrl;
import com.seltatro.coregui.undo.BasicUndoEditListener;
import com.seltatro.coregui.undo.InsertAbbrUndoableEdit;
import com.seltatro.coregui.undo.SimpleReplaceUndoableEdit;
import com.seltatro.util.LogUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

public final class TextPanel extends JPanel implements IObserver, IObservable, ISized, ITextOperationCtrl
{
    /**
     * One undo listener is shared by the style controller, search controller and abbreviation
     * edits, and the undo and redo actions are taken from it, so all their edits share one
     * history.
     */
    private BasicUndoEditListener editListener_ = new BasicUndoEditListener();
    private JTextPane mainTextPane_ = new JTextPane();
    private IOptionMgr editOptionMgr_ = null;
    private IAbbreviationSrv abbreviationSvr_ = null;

    private ITextStyleCtrl textStyleCtrl_;
    private ITextOperationCtrl textOperationCtrl_;
    private JScrollPane scroll_;
    private Action undoAction_;
    private Action redoAction_;

    private ISearchCtrl searchCtrl_;
    private SearchPanel searchPanel_;

    private ActionListener lisSearch_;
    private ActionListener lisIndent_;
    private ActionListener lisComment_;
    private ActionListener lisUncomment_;

    private Font baseFont_;

    private IObservable observable_ = new BasicObservable();

    /**
     * Snapshot of the full text taken on every key press, compared on release to decide whether
     * the key changed anything.
     */
    private String oldText_;
    private boolean styleEnabled_ = true;

    private boolean dirty_;
    /**
     * Milliseconds from option "abbr.time.delay"; it stays 0 without an options manager, so the
     * check elapsed < 0 fails and no abbreviation expands.
     */
    private int abbrDelay_;

    /**
     * Stamped at the end of each key release; checkAbbreviationHit reads it first, so it measures
     * the gap since the previous release.
     */
    private long lastKeyHitTime_ = 0;

    private SwingThemeCtrl themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();

    /**
     * Order matters: addPanels assigns doc_ before setText uses it, addListeners fetches the undo
     * actions before registerKeys binds them, and the style controller exists before setText
     * styles the text.
     */
    public TextPanel(String text)
    {
        initComponents();

        addPanels();
        setNames();

        this.textStyleCtrl_ = new BasicTextStyleCtrl(mainTextPane_, this.editListener_, null);

        this.setText(text);
        this.setEditable(true);

        this.addListeners();
        this.registerKeys();

        this.buildSearchPanel();


        // Assigned after setText on purpose, since setText never touches it, but updateOptions
        // must come later because setIndentSize delegates to this controller.
        this.textOperationCtrl_ = new TextPaneTextOperationCtrl(this, "--", 4);

        // editOptionMgr_ is still null here, so this changes nothing; setEditOptionMgr calls it
        // again once a manager is given.
        this.updateOptions();
        baseFont_ = new Font("Monospaced", Font.PLAIN, 11);
        mainTextPane_.setFont(baseFont_);

        // Removing the default Tab and Ctrl+V bindings keeps the pane from inserting a tab or
        // pasting on its own, leaving processIndentKeyEvent and processPaste as the only handlers.
        nullify(mainTextPane_.getInputMap(JComponent.WHEN_FOCUSED), KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        nullify(mainTextPane_.getInputMap(JComponent.WHEN_FOCUSED), KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK));
    }

    public void setText(final String text)
    {
        try
        {
            // Clearing and resetting dirty before the insert leaves the panel clean afterwards,
            // because text inserted here does not pass through the key listener that sets dirty.
            this.clearText();
            this.setDirty(false);
            doc_.insertString(0, text, new SimpleAttributeSet());
            this.styleFullText();
            // Puts the caret at the top so a freshly loaded text shows from its start.
            mainTextPane_.setCaretPosition(0);
        }
        catch (final Exception e) { LogUtil.printStackTrace(e); }
    }

    /**
     * Inserts at the current document end with no attributes; unlike setText it neither restyles
     * nor changes the dirty flag.
     */
    public void appendText(final String text)
    {
        final int pos = doc_.getLength();
        try
        {
            doc_.insertString(pos, text, new SimpleAttributeSet());
        }
        catch (final Exception e) { LogUtil.logErr(("TextPanel.appendText.error: " + e.getMessage())); }
    }

    public void clearText()
    {
        try
        {
            if (this.getText().length() > 0)
                doc_.remove(0, this.getText().length());
        }
        catch (final Exception e)
        {
            System.out.println("TextPanel: Error: " + e.getMessage());
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * The panel subscribes only when the manager is also observable; its later changes then reach
     * update, which reads the options again.
     */
    public void setEditOptionMgr(final IOptionMgr editOptionMgr)
    {
        editOptionMgr_ = editOptionMgr;
        this.updateOptions();

        if (editOptionMgr_ instanceof IObservable)
            ((IObservable)editOptionMgr_).addObserver(this);
    }

    /**
     * Replaces the style controller wholesale and restyles everything, so the scanner applies to
     * existing text as well as new input.
     */
    public void setKeywordScanner(final ISingleWordScanner scanner)
    {
        this.textStyleCtrl_ = new BasicTextStyleCtrl(mainTextPane_, this.editListener_, scanner);
        this.styleFullText();
    }

    public void setAbbreviationSvr(final IAbbreviationSrv abbreviationSvr) { abbreviationSvr_ = abbreviationSvr; }

    public void scrollDown()
    {
        try
        {
            // Deferring to the event thread moves the caret after pending events, such as queued
            // text changes, so it lands at the final end.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override public void run()
                {
                    mainTextPane_.setCaretPosition(mainTextPane_.getDocument().getLength());
                }
            });
        }
        catch (final Exception e) { LogUtil.printStackTrace(e); }
    }

    /**
     * The flag gates only this method; key handling and the comment and indent commands still
     * style through textStyleCtrl_ directly.
     */
    public void styleFullText()
    {
        if (styleEnabled_)
            textStyleCtrl_.styleFullText();
    }

    public boolean getStyleEnabled() { return styleEnabled_; }

    public void setStyleEnabled(final boolean enable) { styleEnabled_ = enable; }

    public String getText() { return GuiHelper.getTextDocumentText(doc_); }

    public String getSelectedText() { return mainTextPane_.getSelectedText(); }

    public boolean getDirty() { return dirty_; }

    /**
     * Observers hear only real transitions, with the new value wrapped in the chain: false to true
     * notifies, true to true does not.
     */
    public void setDirty(final boolean value)
    {
        final boolean oldValue = dirty_;
        dirty_ = value;
        if (oldValue != this.getDirty())
            this.notifyObservers(new UpdateChain(new Boolean(this.getDirty())));
    }

    public void setEditable(final boolean b)
    {
        mainTextPane_.setEditable(b);
        // The background is looked up each time editability changes, so read-only panes get the
        // theme's other color.
        final Color color = themeCtrl_.getColorTheme().getTextBackground(12, this.getEditable());
        mainTextPane_.setBackground(color);
    }

    public boolean getEditable() { return mainTextPane_.isEditable(); }

    public Action getUndoAction() { return undoAction_; }

    public Action getRedoAction() { return redoAction_; }

    public JTextComponent getTextComponent() { return mainTextPane_; }

    public ITextStyleCtrl getTextStyleCtrl() { return textStyleCtrl_; }

    public BasicUndoEditListener getUndoEditListener() { return editListener_; }

    public void setVerifier(final InputVerifier verifier) { mainTextPane_.setInputVerifier(verifier); }

    private void updateOptions()
    {
        if (editOptionMgr_ != null)
        {
            abbrDelay_ = editOptionMgr_.getIntValue("abbr.time.delay");
            final int indent = editOptionMgr_.getIntValue("editor.indent");
            this.setIndentSize(indent);
        }
    }

    /**
     * Start is set before end; the pane selects the range between the two offsets.
     */
    public void setSelectedText(final int start, final int end)
    {
        mainTextPane_.setSelectionStart(start);
        mainTextPane_.setSelectionEnd(end);
    }

    /**
     * Assigned in addPanels and null before it, so nothing may touch the document earlier in the
     * constructor.
     */
    private StyledDocument doc_;

    private void addPanels()
    {
        this.setLayout(new BorderLayout());

        scroll_ = new JScrollPane(mainTextPane_);
        this.add(scroll_, BorderLayout.CENTER);

        doc_ = mainTextPane_.getStyledDocument();
    }

    private void setNames()
    {
        mainTextPane_.setName("mainTextPane");
    }

    private void buildSearchPanel()
    {
        searchCtrl_ = new TextCompSearchCtrl(mainTextPane_, editListener_);
        searchPanel_ = new SearchPanel(searchCtrl_);
    }

    /**
     * The dialog is modal, so setVisible blocks until it closes; only then is the search state
     * cleared for the next use.
     */
    public void showSearchPanel()
    {
        searchPanel_.init();
        final JDialog dlg = new CloseDialog(null, true, searchPanel_);
        dlg.setVisible(true);

        searchCtrl_.clear();
    }

    private void addListeners()
    {
        undoAction_ = editListener_.getUndoAction();
        redoAction_ = editListener_.getRedoAction();

        lisSearch_ = new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent evt) { showSearchPanel(); }
        };

        lisIndent_ = new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent evt) { }
        };

        lisComment_ = new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent evt) { commentText(1); }
        };

        lisUncomment_ = new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent evt) { commentText(0); }
        };

        mainTextPane_.addKeyListener(new KeyListener()
        {
            @Override
            public void keyPressed(final KeyEvent e)
            {
                // Taken before the key acts on the document so the release handler can see whether
                // the text changed.
                oldText_ = getText();
                textStyleCtrl_.preProcess(e);

                // Ctrl+V has no default binding left, so this is where pasting actually happens.
                checkPaste(e);

                if (e.getKeyCode() == KeyEvent.VK_TAB)
                    processIndentKeyEvent(e);
            }

            @Override
            public void keyReleased(final KeyEvent e)
            {
                // Runs before lastKeyHitTime_ is updated, so the delay check compares against the
                // previous release.
                checkAbbreviationHit(e);

                textStyleCtrl_.process(e);
                lastKeyHitTime_ = System.currentTimeMillis();

                checkChanged(e);
                // Sent after every release, even with no change; the chain then holds only this
                // panel.
                notifyObservers(null);
            }

            @Override
            public void keyTyped(final KeyEvent e) { }
        });
    }

    /**
     * Sets dirty but never clears it; a null snapshot counts as unchanged. Only setText or callers
     * of setDirty reset the flag.
     */
    private void checkChanged(final KeyEvent e)
    {
        final boolean dirty = (oldText_ != null) ? !oldText_.equals(getText()) : false;
        if (dirty)
            this.setDirty(dirty);
    }

    /**
     * Rebinds only keystrokes already present in this input map to the action key "none", leaving
     * unbound keys alone.
     */
    private static void nullify(final InputMap im, final KeyStroke ks)
    {
        final Object key = im.get(ks);
        if (key != null)
            im.put(ks, "none");
    }

    /**
     * Undo, redo and search work whenever focus is inside this panel. Comment and uncomment work
     * anywhere in the focused window.
     */
    private void registerKeys()
    {
        registerKeyboardAction(undoAction_, KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK, false), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        registerKeyboardAction(redoAction_, KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK, false), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        registerKeyboardAction(lisSearch_, KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK, false), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Ctrl+R opens the same search panel as Ctrl+F.
        registerKeyboardAction(lisSearch_, KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_DOWN_MASK, false), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        registerKeyboardAction(lisComment_, KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_DOWN_MASK, false), WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(lisUncomment_, KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_DOWN_MASK, false), WHEN_IN_FOCUSED_WINDOW);
    }

    private void checkPaste(final KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_V)
        {
            // Both the extended and the older modifier bits are tested, so either form of the Ctrl
            // flag triggers the paste.
            if ((evt.getModifiers() & (InputEvent.CTRL_DOWN_MASK | InputEvent.CTRL_MASK)) != 0)
                processPaste(evt);
        }
    }

    /**
     * With a selection, the selected text becomes the text to remove and its start the position:
     * selecting "abc" at offsets 5 to 8 with "xy" on the clipboard builds an edit with "abc", "xy"
     * and position 5. Without a selection nothing is removed and the caret is the position. An
     * empty clipboard result of null skips the edit.
     */
    private void processPaste(final KeyEvent evt)
    {
        int pos = mainTextPane_.getCaretPosition();
        String removeText = "";

        final String selectedText = mainTextPane_.getSelectedText();
        if (selectedText != null)
        {
            removeText = selectedText;
            pos = mainTextPane_.getSelectionStart();
        }

        final String pasteText = GuiHelper.getClipboardContents();
        if ((pos >= 0) && (pasteText != null))
        {
            final SimpleReplaceUndoableEdit undoableEdit = new SimpleReplaceUndoableEdit(this, removeText, pasteText, pos);
            undoableEdit.exec();
        }
    }

    /**
     * Shift+Tab maps to operation 0 and plain Tab to 1, the same codes indentText forwards to the
     * operation controller.
     */
    private void processIndentKeyEvent(final KeyEvent evt)
    {
        // shift held: unindent (0), otherwise indent (1)
        final int operation = ((evt.getModifiers() & (InputEvent.SHIFT_DOWN_MASK | InputEvent.SHIFT_MASK)) != 0) ? 0 : 1;
        indentText(operation);
    }

    /**
     * Expands only when Space is released within abbrDelay_ milliseconds of the previous key
     * release.
     */
    private void checkAbbreviationHit(final KeyEvent keyEvent)
    {
        if ((abbreviationSvr_ != null) && (keyEvent.getKeyCode() == KeyEvent.VK_SPACE))
        {
            final long currentTime = System.currentTimeMillis();
            final long elapsedTime = currentTime - lastKeyHitTime_;
            if (elapsedTime < abbrDelay_)
            {
                // After the space is typed the caret sits one past it, so caret minus one is the
                // space's own offset.
                int cursorPos = mainTextPane_.getCaretPosition() - 1;
                final String shortText = StrHelper.getWordAtPos(getText(), cursorPos);
                final Abbreviation abbr = abbreviationSvr_.getAbbreviation(shortText);
                if (abbr != null)
                {
                    // For text "fo " with the caret at 3, cursorPos is 2; if the abbreviation's
                    // short text is "fo" (length 2), abbrStart is 0.
                    final int abbrStart = cursorPos - abbr.getShortText().length();

                    final InsertAbbrUndoableEdit undoableEdit =  new InsertAbbrUndoableEdit(mainTextPane_, editListener_, abbr, abbrStart);
                    undoableEdit.exec();
                }
            }
        }
    }

    public void setBusyCursor() { GuiHelper.setBusyCursor(mainTextPane_); }
    public void setDefaultCursor() { GuiHelper.setDefaultCursor(mainTextPane_); }

    /// ITextOperationCtrl
    @Override
    public Range commentText(final int operation)
    {
        final Range effectedRange = textOperationCtrl_.commentText(operation);
        this.textStyleCtrl_.styleRange(effectedRange);
        return effectedRange;
    }

    @Override
    public Range indentText(final int operation)
    {
        // Same pattern as commentText: delegate, then restyle just the affected range.
        final Range effectedRange = textOperationCtrl_.indentText(operation);
        this.textStyleCtrl_.styleRange(effectedRange);
        return effectedRange;
    }

    @Override
    public int getIndentSize() { return textOperationCtrl_.getIndentSize(); }

    @Override
    public void setIndentSize(final int size) { textOperationCtrl_.setIndentSize(size); }

    /// IObservable
    @Override
    public int getObserverCount() { return observable_.getObserverCount(); }
    @Override
    public void removeAllObservers() { observable_.removeAllObservers(); }
    @Override
    public void addObserver(final IObserver observer) { observable_.addObserver(observer); }
    /**
     * A null chain is replaced by a new one, and this panel is always appended so observers can
     * tell where the notification came from.
     */
    @Override
    public void notifyObservers(UpdateChain chain)
    {
        if (chain == null)
            chain = new UpdateChain();
        chain.add(this);
        observable_.notifyObservers(chain);
    }
    @Override
    public void removeObserver(final IObserver observer) { observable_.removeObserver(observer); }

    /// IObserver
    @Override
    public void update(final UpdateChain chain)
    {
        // Only chains that include an options manager trigger a re-read; other notifications are
        // ignored.
        if (chain.hasInteface(IOptionMgr.class.getName()))
            this.updateOptions();
    }

    /**
     * Marks the panel dirty on any insertion or removal, whatever its source, unlike the key
     * listener, which compares snapshots.
     */
    @SuppressWarnings("unused")
    class DocListener implements DocumentListener
    {
        @Override
        public void changedUpdate(final DocumentEvent e) { }

        @Override
        public void insertUpdate(final DocumentEvent e)
        {
            setDirty(true);
            String str = GuiHelper.getTextDocumentText(doc_);
            str = StrHelper.getSubstringSafe(str, e.getOffset(), e.getOffset() + e.getLength());
        }

        @Override
        public void removeUpdate(final DocumentEvent e)
        {
            setDirty(true);
            String str = GuiHelper.getTextDocumentText(doc_);
            str = StrHelper.getSubstringSafe(str, e.getOffset(), e.getOffset() + e.getLength());
        }
    }

    private void initComponents()
    {
        // The null layout is replaced right away by the BorderLayout set in addPanels.
        setLayout(null);
    }

    /// ISized
    @Override
    public Rectangle getPreferredBounds()
    {
        // A fixed rectangle: origin at 200,200 with width 450 and height 350, independent of the
        // text.
        return new Rectangle(200, 200, 450, 350);
    }
}
