/*
 * A Swing panel that wraps a text pane in a scroll pane and wires it to undo handling, keystroke
 * mappers, a right-click popup, colour coding and a suggestion popup. The panel listens to the
 * pane's own mouse and key events to drive the suggestion popup: any mouse press or click closes
 * it, and Enter, Up and Down are acted on at key release. Observer calls go to an internal
 * observable, which the key listener also receives. setText colour-codes only texts up to a size
 * limit. getCurrentText picks out the statement at the caret through StatementFinder.
 */
package com.seltatro.dbwrenchgui.sub.editor;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.system.OsUtil;
import com.seltatro.dbwrenchgui.codecomplete.SampleSuggestor;
import com.seltatro.dbwrenchgui.sub.editor.key.DbwEditorKeyListener;
import com.seltatro.dbwrenchgui.text.action.EditorColorCodeAction;
import com.seltatro.dbwrenchgui.text.keystroke.DbwEditorKeyStrokeMapper;
import com.seltatro.dbwrenchgui.text.popup.DbwEditorPopupListener;
import com.seltatro.dbwrenchgui.text.undo.UndoableEditListenerImpl;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.util.LogUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Optional;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

/**
 * Basic text editor class, handles features like code complete, auto coding
 * coloring, etc. for the SQL and general text editor of DBWrench.
 * 
 */
public final class DbwEditor extends JPanel implements IObservable, MouseListener, KeyListener {
	private final JEditorPane editorPane;
	private final JScrollPane scrollPane;
	private final Document doc;

	/**
	 * Also handed to DbwEditorKeyListener in setKeyMapper, so the key listener and this panel
	 * notify the same observers.
	 */
	private final IObservable observable_;
	/**
	 * Shared by the document, the key listener and the colour-coding action; its undo controller
	 * is also registered as a keystroke mapper.
	 */
	private final UndoableEditListenerImpl undoableEditListener;

	private final EditorColorCodeAction editorColorCodeAction;

	/**
	 * Assigned by setKeyMapper during construction; setText relies on it already being set.
	 */
	private DbwEditorKeyListener keyListener;
	private final SampleSuggestor autoSuggestor;
	
	private ICommandExecutor commandExecutor;

	/**
	 * setText colour-codes texts of at most this many characters; for example, 30000 characters
	 * are coded and 30001 are not.
	 */
	public static final int MAX_LENGTH_FOR_COLOR_CODING = 30000;

	/**
	 * The undo listener must be created before setKeyMapper and EditorColorCodeAction, since both
	 * take it.
	 */
	public DbwEditor() {
		editorPane = new JTextPane();
		scrollPane = new JScrollPane(editorPane);
		doc = editorPane.getDocument();

		this.observable_ = new BasicObservable();
		this.undoableEditListener = new UndoableEditListenerImpl();

		disableDefaultKeys();

		// Mac OS gets 13 point Monospaced; other systems get 12 point Courier New.
		final int fontSize = OsUtil.isMacOs() ? 13 : 12;
		String fontName = OsUtil.isMacOs() ? "Monospaced" : "Courier New";
		editorPane.setFont(new Font(fontName, Font.PLAIN, fontSize));

		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);

		doc.addUndoableEditListener(undoableEditListener);
		setKeyMapper();

		editorPane.addKeyListener(this);

		editorPane.addMouseListener(new DbwEditorPopupListener(this));

		editorColorCodeAction = new EditorColorCodeAction(editorPane, undoableEditListener);
		autoSuggestor = new SampleSuggestor(this, NbUtil.getMainWindow(), null, 0.75F);
	}

	public JEditorPane getEditorPane() {
		return editorPane;
	}
	
	public void setCommandExecutor(final ICommandExecutor commandExecutor) {
		this.commandExecutor = commandExecutor;
	}
	
    /**
     * Does nothing until setCommandExecutor has supplied an executor; executeAllCommands behaves
     * the same way.
     */
    public void executeCommand() {
        if(this.commandExecutor != null) {
        	this.commandExecutor.executeCommand();
        }

    }
    
    public void executeAllCommands() {
        if(this.commandExecutor != null) {
        	this.commandExecutor.executeAllCommands();
        }
    }

	/**
	 * Any press, release or click in the pane closes an open suggestion popup.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		closeAutoSuggestor();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		closeAutoSuggestor();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		closeAutoSuggestor();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
		LogUtil.logMsg(this, "mouseExited");
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// While the popup is active, these keys are consumed at press time; keyReleased then
		// applies them to the popup instead.
		int keyCode = e.getKeyCode();
		switch(keyCode) {
			case KeyEvent.VK_ENTER:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
				if(autoSuggestor.isActive()) {
					//we need to prevent these from propergating to the editor as otherwise it messes with the view
					e.consume();
				}
				break;
		}

	}

	@Override
	public void keyReleased(KeyEvent e) {

		// Escape or Space closes the popup. Up, Down and Enter move the popup selection or insert
		// the current item, but only while the popup is active.
		int keyCode = e.getKeyCode();

		if(keyCode == KeyEvent.VK_ESCAPE || keyCode == KeyEvent.VK_SPACE ) {
			closeAutoSuggestor();
		}

		if(keyCode == KeyEvent.VK_UP && autoSuggestor.isActive()) {
			autoSuggestor.selectUp();
		}

		if(keyCode == KeyEvent.VK_DOWN && autoSuggestor.isActive()) {
			autoSuggestor.selectDown();
		}

		if(keyCode == KeyEvent.VK_ENTER && autoSuggestor.isActive()) {
			autoSuggestor.insertCurrent();
		}
	}
	
	public void setAutoSuggestorEnabled(boolean enabled) {
		autoSuggestor.setEnabled(enabled);
	}

	/**
	 * Calls close only when the popup is active.
	 */
	public void closeAutoSuggestor(){
		if(autoSuggestor.isActive()) {
			autoSuggestor.close();
		}
	}

	/**
	 * The undo controller's mapper is added to the key listener before the editor's own mapper.
	 */
	private void setKeyMapper() {
		final DbwEditorKeyStrokeMapper dbwEditorKeyStrokeMapper = new DbwEditorKeyStrokeMapper(this);
		this.keyListener = new DbwEditorKeyListener(editorPane, undoableEditListener, observable_);

		this.keyListener.addKeyStrokeActionMapper(this.undoableEditListener.getUndoCtrl());
		this.keyListener.addKeyStrokeActionMapper(dbwEditorKeyStrokeMapper);
	}

	/**
	 * Runs the colour-coding action directly, passing a null event.
	 */
	public void doColorCode() {
		this.editorColorCodeAction.actionPerformed(null);
	}

	/**
	 * Tab is rebound to "none" in the focused input map, so the pane's default Tab binding does
	 * nothing.
	 */
	private void disableDefaultKeys() {
		nullify(editorPane.getInputMap(JComponent.WHEN_FOCUSED),
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
	}

	/**
	 * text must be non-null, because its length is read after it is put into the pane.
	 */
	public void setText(String text) {
		editorPane.setText(text);

		final int textLength = text.length();
		final boolean enabledColorCoding = textLength <= DbwEditor.MAX_LENGTH_FOR_COLOR_CODING;
		// the amount of text we're putting in means too much colour coding,
		// don't do it.
		if(enabledColorCoding) {
			doColorCode();
		}
		// Tells the key listener whether to keep colour coding while typing, so an oversized text
		// stays uncoloured; the caret then returns to the start.
		this.keyListener.setColorCodingEnabled(enabledColorCoding);
		editorPane.setCaretPosition(0);
	}

	public String getText() {
		return editorPane.getText();
	}

	public String getSelectedText() {
		return editorPane.getSelectedText();
	}

	public Optional<String> getCurrentText() {
		// Uses the caret's dot, so with a selection the statement is found at the caret's end of
		// it; empty text gives an empty Optional.
		final int caretDot = editorPane.getCaret().getDot();
		return StatementFinder.findCurrentStatement(this.getText(), caretDot);
	}

	public void setEditable(boolean editable) {
		editorPane.setEditable(editable);

		// Editable panes are white; read-only panes get a light gray, with a different shade on
		// Mac OS.
		final Color backColour;
		if(OsUtil.isMacOs()) {
			backColour = Colors.getGrayAlmostWhite();
		} else {
			backColour = Colors.getGrayUltraLight();
		}

		final Color background;
		if(editable) {
			background = Color.WHITE;
		} else {
			background = backColour;
		}
		editorPane.setBackground(background);
		// Made opaque so the chosen background is actually painted.
		editorPane.setOpaque(true);
	}

	/**
	 * Only rebinds a keystroke that already has a binding in this input map; an unbound keystroke
	 * is left untouched.
	 */
	private static void nullify(InputMap im, KeyStroke ks) {
		final Object key = im.get(ks);
		if(key != null) {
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
		// A null chain starts a new one. This editor adds itself to the chain before the observers
		// are notified.
		if(chain == null){
			chain = new UpdateChain();
		}
		chain.add(this);
		observable_.notifyObservers(chain);
	}

	@Override
	public void removeObserver(final IObserver observer) {
		observable_.removeObserver(observer);
	}
}
