/*
 * Maps key events in the SQL editor to editing actions or to command execution. checkInvokeAction
 * tests the event against a fixed chain of key combinations, and only the first match runs. That
 * match either builds a text action bound to the editor pane (comment, delete line, uncomment,
 * indent or unindent) or calls the editor's execute methods directly. A built action is fired
 * once, at the end of the method.
 */
package com.seltatro.dbwrenchgui.text.keystroke;

import com.seltatro.coregui.keyStroke.IKeyStrokeActionMapper;
import com.seltatro.dbwrenchgui.sub.editor.DbwEditor;
import com.seltatro.dbwrenchgui.sub.editor.key.KeyStrokeActionCtrl;
import com.seltatro.dbwrenchgui.text.action.CommentAction;
import com.seltatro.dbwrenchgui.text.action.DeleteLineAction;
import com.seltatro.dbwrenchgui.text.action.IndentAction;
import com.seltatro.dbwrenchgui.text.action.UncommentAction;
import com.seltatro.dbwrenchgui.text.action.UnindentAction;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;

public final class DbwEditorKeyStrokeMapper implements IKeyStrokeActionMapper
{
	private final JEditorPane editorPane;
	private final DbwEditor dbwEditor;

	public DbwEditorKeyStrokeMapper(DbwEditor dbwEditor)
	{
		this.dbwEditor = dbwEditor;
		// The pane reference is captured at construction, so every action built later targets this
		// same pane object.
		this.editorPane = dbwEditor.getEditorPane();
	}

	@Override
	public void checkInvokeAction(KeyEvent event)
	{
		// Stays null when an execute branch matches, since those act immediately, and when nothing
		// matches, so nothing is fired at the end.
		AbstractAction action = null;
		// CTRL + FWD_SLASH
		if(this.matches(event, KeyEvent.VK_SLASH, false, true, false))
		{
			action = new CommentAction(this.editorPane);
		}
		// CTRL + E
		else if(this.matches(event, KeyEvent.VK_E, false, true, false))
		{
			action = new DeleteLineAction(this.editorPane);
		}
		// CTRL + SHIFT + FWD_SLASH
		else if(this.matches(event, KeyEvent.VK_SLASH, false, true, true))
		{
			action = new UncommentAction(this.editorPane);
		}
		// TAB
		else if(this.matches(event, KeyEvent.VK_TAB, false, false, false))
		{
			action = new IndentAction(this.editorPane);
		}
		// SHIFT + TAB
		else if(this.matches(event, KeyEvent.VK_TAB, false, false, true))
		{
			action = new UnindentAction(this.editorPane);
		}
		// SHIFT + TAB
		else if(this.matches(event, KeyEvent.VK_TAB, false, false, true))
		{
			action = new UnindentAction(this.editorPane);
		}
		// CTRL + ENTER
		else if(this.matches(event, KeyEvent.VK_ENTER, false, true, false))
		{
			this.dbwEditor.executeCommand();
		}
		else if(KeyStrokeActionCtrl.matches(event, KeyEvent.VK_ENTER, false, false, false, true))
		{
			this.dbwEditor.executeCommand();
		}
		// SHIFT + ENTER
		else if(this.matches(event, KeyEvent.VK_ENTER, false, false, true))
		{
			this.dbwEditor.executeAllCommands();
		}

		if(action != null)
		{
			// Actions are fired with a null ActionEvent, so they get their target only from the
			// pane given to their constructor.
			action.actionPerformed(null);
		}
	}

	/**
	 * Shorthand that forwards the alt, ctrl and shift states, in that order, to
	 * KeyStrokeActionCtrl.matches.
	 */
	private boolean matches(KeyEvent event, int keyCode, boolean altDown, boolean ctrlDown, boolean shiftDown)
	{
		return KeyStrokeActionCtrl.matches(event,keyCode,altDown,ctrlDown,shiftDown);
	}
}
