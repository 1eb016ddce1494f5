/*
 * Hosts a NetBeans editor pane inside a panel. It builds the pane with the kit for plain text,
 * then takes the pane's outer component, text component, toolbar, status bar and document from its
 * EditorUI. The toolbar goes north and the editor goes centre. On each showing of the toolbar, two
 * buttons are reassigned to SQL comment actions, and undo/redo hotkeys and buttons are added. The
 * panel observes the user's editor option manager to refresh indent settings, and it tells its own
 * observers after every key release. setText attaches the undo listener, so undo history begins
 * with the first text set.
 */
package com.seltatro.dbwrenchgui.sub;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.option.UserOptionMgr;
import com.seltatro.coregui.undo.BasicUndoEditListener;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.option.AbbreviationCtrl;
import com.seltatro.util.LogUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.text.AttributeSet;
import javax.swing.text.EditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

import org.netbeans.api.editor.mimelookup.MimeLookup;
import org.netbeans.api.editor.mimelookup.MimePath;
import org.netbeans.api.editor.settings.FontColorSettings;
import org.netbeans.editor.EditorUI;
import org.netbeans.editor.StatusBar;
import org.netbeans.editor.Utilities;
import org.netbeans.editor.ext.ExtKit;
import org.netbeans.modules.editor.NbEditorDocument;
import org.netbeans.modules.editor.indent.spi.CodeStylePreferences;
import org.openide.awt.UndoRedo;
import org.openide.text.CloneableEditorSupport;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * Hosting the NetBeans Editor Pane
 */
@Deprecated
public class NbEditPanel extends JPanel implements IObservable, IObserver {

    private NbEditorDocument doc_;
    /**
     * The constructor reads the editor option manager from this user, so the field must be set
     * before the constructor body runs.
     */
    private DbUser user_ = App.getUser();
    private UserOptionMgr editOptMgr_;
    private AbbreviationCtrl abbrCtrl_;

    /**
     * Handed out by getUndoRedoMgr. The toolbar buttons and hotkeys use the actions of
     * undoEditListener_ instead.
     */
    private UndoRedo.Manager undoRedoMgr_ = new UndoRedo.Manager();
    private BasicUndoEditListener undoEditListener_ = new BasicUndoEditListener();
    private JEditorPane editorPane_ = new JEditorPane();
    private IObservable observable_ = new BasicObservable();

    private JPanel editorComponent_;
    private JTextComponent txtComp_;
    private JToolBar toolBar_;
    private StatusBar statusBar_;

    /**
     * Read by layoutPanel to decide whether the editor component gets a line border.
     */
    private boolean addBorder_;

    public static final String MIME_SQL = "text/x-sql";
    public static final String MIME_PLAIN = "text/plain";
    public static final String MIME_SJ = "text/x-sj";
    public static final String MIME_DBW_SQL = "text/x-dbwsql";

    public NbEditPanel(boolean addBorder) {
        addBorder_ = addBorder;
        // The option manager must be set before buildPanel, because initPanel calls
        // setCodeStylePrefs, which reads the indent option from it.
        editOptMgr_ = (UserOptionMgr) user_.getOptionMgr("editor.option.mgr");
        editOptMgr_.addObserver(this);  // Refresh code style prefs when editor options change
        buildPanel();
        addKeyListener();
    }

    /**
     * Undo/redo history starts with text set here, because the undo listener is attached to the
     * document only in this method. Later calls keep the one listener, so the text they set is
     * recorded as an edit.
     */
    public void setText(String text) {
        editorPane_.setText(text);
        // The caret is moved to the start so the view shows the beginning of the new text.
        txtComp_.setCaretPosition(0);
        setUndoRedoListener();
    }

    public String getText() {
        return editorPane_.getText();
    }

    public String getSelectedText() {
        return editorPane_.getSelectedText();
    }

    public JTextComponent getTextComponenet() {
        return txtComp_;
    }

    public void setEditable(boolean editable) {
        txtComp_.setEditable(editable);
        // An editable pane gets a white background and a read-only one gets a very light gray.
        // Both components are made opaque so that colour is actually painted.
        Color backColor = editable ? Color.WHITE : Colors.getGrayUltraLight();
        txtComp_.setBackground(backColor);
        editorPane_.setBackground(backColor);

        txtComp_.setOpaque(true);
        editorPane_.setOpaque(true);
    }

    public void clear() {
        // Goes through setText, so the empty text is recorded by the undo listener once it is
        // attached.
        setText("");
    }

    public UndoRedo getUndoRedoMgr() {
        return undoRedoMgr_;
    }

    /**
     * Add the local actions to the TopComponent action map
     * @param tc
     */
    public void setTCActions(TopComponent tc) {
        // Map known NbEditor actions to desired system actions
        setTCAction(tc, "copy-to-clipboard", "copy-to-clipboard");
        setTCAction(tc, "cut-to-clipboard", "cut-to-clipboard");
        setTCAction(tc, "paste-from-clipboard", "paste-from-clipboard");
        setTCAction(tc, "delete-next", "delete");
        setTCAction(tc, "replace", "org.openide.actions.ReplaceAction");
        setTCAction(tc, "incremental-search-forward", "org.openide.actions.FindAction");
    }

    private void buildPanel() {
        // initPanel must come first, because it fills toolBar_, editorComponent_ and txtComp_,
        // which layout and the toolbar changes then use.
        initPanel();
        layoutPanel();
        modifyToolbar();
        modifyActions();
    }

    private void initPanelDirect() {
    }

    private void initPanelTest() {
        EditorKit kit = CloneableEditorSupport.getEditorKit("text/x-sql");
        JEditorPane jep = new JEditorPane();
        jep.setEditorKit(kit);
        GuiMessageHelper.showWarningMsg(null, "jep test", "NbEditPanel.editorKit: " + kit.getClass());
    }

    private void initPanel() {
        StyledEditorKit editorKit;
        // get a new EditorKit context for the given text
        String mime = "text/plain";

        // The kit returned for the plain-text MIME type must be a StyledEditorKit, or this cast
        // fails.
        editorKit = (StyledEditorKit)CloneableEditorSupport.getEditorKit(mime);
        editorPane_.setEditorKit(editorKit);
        
        EditorUI editorUI = Utilities.getEditorUI(editorPane_);
        // The outer component wraps the text component with the editor's extras, and it is what
        // layoutPanel places in the centre.
        editorComponent_ = (JPanel)editorUI.getExtComponent();  // Top level of editor pane
        txtComp_ = editorUI.getComponent();
        toolBar_ = editorUI.getToolBarComponent();
        statusBar_ = editorUI.getStatusBar();
        // The document is fetched after the kit is set, so it is the kit's document.
        // setCodeStylePrefs needs it, which is why that call comes next.
        doc_ = (NbEditorDocument)editorPane_.getDocument();
        setCodeStylePrefs();
        
        abbrCtrl_ = new AbbreviationCtrl(txtComp_);
        Font baseFont_ = txtComp_.getFont();
        
        Action action = new StyledEditorKit.FontSizeAction("font8", 8);
        // Logs each action the kit offers, both as an object and by its "name" value.
        for (Action a : editorKit.getActions()) {
            LogUtil.logMsg("nbeditPanel.action: " + a.toString());
            LogUtil.logMsg("nbeditPanel.action.name: " + a.getValue("name"));
        }    
        
        StyledEditorKit.ForegroundAction foreColorAction;
        foreColorAction = new StyledEditorKit.ForegroundAction ("redColor", Color.red);
        action = foreColorAction;
        
        foreColorAction.actionPerformed(null);
        
        // Toolbar changes are re-applied each time the toolbar is shown: the editor toolbar drops
        // all its buttons when hidden and adds its own anew when shown.
        toolBar_.addComponentListener(new ComponentListener() {
            @Override
            public void componentResized(ComponentEvent e) {}
            @Override
            public void componentMoved(ComponentEvent e) {}

            @Override
            public void componentShown(ComponentEvent e) {
                modifyToolbar();
            }

            @Override
            public void componentHidden(ComponentEvent e) {}
        });
                
    }

    private void setUndoRedoListener() {
        // Removing the listener before adding it keeps exactly one registration, so repeated
        // setText calls do not record each edit more than once.
        doc_.removeUndoableEditListener(undoEditListener_);
        doc_.addUndoableEditListener(undoEditListener_);
    }


    /**
     * Comment buttons are replaced and undo/redo buttons appended only while the toolbar is
     * visible; the undo/redo hotkeys are always set.
     */
    private void modifyToolbar() {
        // Command buttons
        if (toolBar_.isVisible()) {
            addCommentBtns();
        }

        // Undo/redo buttons
        initUndoRedoBtns();
    }

    /** Remove SQL command buttons */
    private void removeSQLCmdBtns() {
        // First 6 toolbar items are command buttons
        for (int i=0; i < 6; i++) {
            toolBar_.remove(0);
        }
    }

    private void removeMacroBtns() {
        int MACRO_REC_IDX = 15;
        int MACRO_PLAY_IDX = 16;
        try {
            toolBar_.remove(MACRO_PLAY_IDX);
            toolBar_.remove(MACRO_REC_IDX);
        } catch (Exception ex) {
            LogUtil.logMsg("NbEditPanel.could not remove macro buttons.");
        }
    }

    /** Add comment/uncomment buttons (Ctrl-Slash and Ctrl-Period) */
    private void addCommentBtns() {
        int COMMENT_SUBSTRACT = 2;
        int UNCOMMENT_SUBSTRACT = 1;
        // The components are read once, so both indexes are counted from the end of the same
        // snapshot. With 20 components, index 18 gets the comment action and index 19 gets the
        // uncomment action. Both actions use "--" as the line-comment prefix.
        Component[] comps = toolBar_.getComponents();
        //  ctrl-Slash
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, InputEvent.CTRL_MASK, false);
        String tooltip = "Comment (Ctrl-Backslash)";
        switchButtonAction(comps, comps.length - COMMENT_SUBSTRACT, new ExtKit.CommentAction("--"), stroke, tooltip);

        // ctrl-Period
        stroke = KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD, InputEvent.CTRL_MASK, false);
        tooltip = "Uncomment (Ctrl-Period)";
        switchButtonAction(comps, comps.length - UNCOMMENT_SUBSTRACT, new ExtKit.UncommentAction("--"), stroke, tooltip);
    }

    /** Initialise undo/redo buttons and their respective history */
    private void initUndoRedoBtns() {
        Action undoAction = undoEditListener_.getUndoAction();
        Action redoAction = undoEditListener_.getRedoAction();

        // Redo hotkey
        txtComp_.getInputMap().put(KeyStroke.getKeyStroke("control Y"), "redoAction");
        txtComp_.getActionMap().put("redoAction", redoAction);

        // Undo hotkey
        txtComp_.getInputMap().put(KeyStroke.getKeyStroke("control Z"), "undoAction");
        txtComp_.getActionMap().put("undoAction", undoAction);

        // Undo/redo buttons
        if (toolBar_.isVisible()) {
            toolBar_.addSeparator();
            toolBar_.add(undoAction);
            toolBar_.add(redoAction);
        }
    }

    /**
     * Assigns the desired button action and key binding
     * @param comps
     * @param btnIndex
     * @param newAction
     * @param hotkeyStroke
     * @param tooltip
     */
    private void switchButtonAction(Component[] comps, int btnIndex, Action newAction, KeyStroke hotkeyStroke, String tooltip) {

        // Reassign the button action
        if (btnIndex >= 0 && btnIndex < comps.length) {
            Component comp = comps[btnIndex];
            if (comp instanceof JButton) {
                JButton btn = (JButton)comp;
                // setAction copies the action's properties, including its icon, onto the button.
                // The old icon is saved so it can be restored afterwards.
                Icon icon = btn.getIcon();
                btn.setAction(newAction);
                btn.setIcon(icon);
                btn.setToolTipText(tooltip);
            }
        }

        // Add a corresponding key binding
        txtComp_.getInputMap().put(hotkeyStroke, tooltip);
        txtComp_.getActionMap().put(tooltip, newAction);
    }

    private void modifyActions() {
        listActionMapDisp();
    }

    private void listActionMapDisp() {
        listActionMap(txtComp_);
        listActionMap(editorComponent_);
        listActionMap(editorPane_);
    }

    private void listActionMap(JComponent comp) {
        ActionMap actionMap = comp.getActionMap();
        Object[] keys = actionMap.keys();
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                Object o = keys[i];
            }
        }
    }

    private void setCodeStylePrefs() {
        // One option value drives both indent width and tab width, and tabs become spaces. An
        // editor.indent of 4 gives a shift width of 4, tabs 4 wide, and tabs written as spaces.
        int indent = editOptMgr_.getIntValue("editor.indent");
        Preferences prefs = CodeStylePreferences.get(doc_).getPreferences();
        prefs.putInt("indent-shift-width", indent);
        prefs.putInt("spaces-per-tab", indent);
        prefs.putBoolean("expand-tabs", true);
    }

    private void setTCAction(TopComponent tc, String localActionNm, String sysActionNm) {
        Action localAction = editorPane_.getActionMap().get(localActionNm);
        if (localAction != null) {
            // The local action is enabled before being stored under the system action name, so the
            // shared action it backs is active.
            localAction.setEnabled(true);
            tc.getActionMap().put(sysActionNm, localAction);
        }
    }

    private void layoutPanel() {
        setLayout(new BorderLayout());
        add(toolBar_, BorderLayout.NORTH);
        add(editorComponent_, BorderLayout.CENTER);
        if (addBorder_) {
            Border compBorder = BorderFactory.createLineBorder(Colors.getBlueLightNb());
            editorComponent_.setBorder(compBorder);
        }

        // Panel
        Border panelBorder = BorderFactory.createEmptyBorder(5, 0, 0, 0);
        setBorder(panelBorder);
    }

    private void addKeyListener() {
        editorPane_.addKeyListener(new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
            }
            @Override
            public void keyReleased(KeyEvent e) {
                // The abbreviation check runs before observers are told. Every key release
                // notifies them, including keys that change no text.
                abbrCtrl_.checkAbbreviationHit(e);
                notifyObservers(null);
            }
            @Override
            public void keyTyped(KeyEvent e) {
            }
        });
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
    public void addObserver(IObserver observer) {
        observable_.addObserver(observer);
    }

    @Override
    public void notifyObservers(UpdateChain chain) {
        if (chain == null) {
            // A null chain, as sent by the key listener, is replaced by a new one. This panel is
            // added to the chain before forwarding.
            chain = new UpdateChain();
        }
        chain.add(this);
        observable_.notifyObservers(chain);
    }

    @Override
    public void removeObserver(IObserver observer) {
        observable_.removeObserver(observer);
    }

    @Override
    public void update(UpdateChain chain) {
        setCodeStylePrefs();
    }

    /**
     * Looks up the font settings for the SQL MIME type and logs the size of the "default" token.
     * That size must parse as an int or the parse throws. Whenever the method completes, it
     * returns true.
     */
    public static boolean checkInitFonts() {

        Object objSize = null;
        String mime = "text/x-sql";
        MimePath mimePath = MimePath.parse(mime);
        Lookup lookup = MimeLookup.getLookup(mimePath);
        FontColorSettings fcs = lookup.lookup(FontColorSettings.class);
        AttributeSet attribs = fcs.getTokenFontColors("default");
        objSize= attribs.getAttribute(StyleConstants.FontSize);
        LogUtil.logMsg("NbEditPanel.objSize: " + objSize);

        boolean initFonts = true;

        Integer.valueOf(Integer.parseInt(objSize.toString()));
        return initFonts;
    }

    private void updateFont() {
        String FONT_MONOSPACED = "Monospaced";
        Font baseFont_;
        baseFont_ = new Font(FONT_MONOSPACED, Font.PLAIN, 8);

        editorPane_.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);

        editorPane_.setFont(baseFont_);
    }
}
