package com.seltatro.dbwrenchgui.option;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.text.Abbreviation;
import com.seltatro.coreclasses.text.IAbbreviationSrv;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.undo.BasicUndoEditListener;
import com.seltatro.coregui.undo.InsertAbbrUndoableEdit;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.sub.editor.key.KeyStrokeActionCtrl;

import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

/*
 * Control for the abbreviation service on a text component. Abbreviations 
 * are queried whenever the space bar is hit on the text component.
 * 
 */
public class AbbreviationCtrl {
	/**
	 * Checks for an abbreviation each time space is pressed. An abbreviation expands only when the
	 * space follows the previous key within the configured delay.
	 */
	private JTextComponent txtComp_;
	private DbUser user_ = App.getUser();
	private BasicUndoEditListener editListener_ = new BasicUndoEditListener();
	// business
	private IAbbreviationSrv abbreviationSvr_ = user_;
	/**
	 * Time of the previous key event in milliseconds. It stays 0 until the first key arrives, so
	 * the first space always exceeds any realistic delay.
	 */
	private long lastKeyHitTime_;
	private long abbrDelay_;
	private IOptionMgr editOptMgr_;
	
	/**
	 * Create an instance of this object.  The user's editor options
	 * determine when an abbreviation should be inserted.
	 * 
	 * @param txtComp - <code>JTextComponent</code>
	 */
	public AbbreviationCtrl(JTextComponent txtComp) {
		txtComp_ = txtComp;
		
		// Reads the delay once. Later option changes are not picked up by this instance.
		updateOptions();
	}

	/**
	 * Determine if any abbreviation has been hit.  When a space key has been hit,
	 * check if it has fallen within the delay for hitting an abbreviation key
	 * on the abbreviation keyboard.  If an abbreviation key is found,
	 * insert the text associated with the key, plus the space.  A space
	 * would normally indicate the end of a key.
	 * 
	 * @param keyEvent - <code>KeyEvent</code>
	 */
	public void checkAbbreviationHit(KeyEvent keyEvent) {
		// The returned document is discarded, so this call has no effect on the result.
		displayIndentInfo();
		
		// Only a plain space with no modifiers triggers the check.
		boolean isSpaceHit = 
				KeyStrokeActionCtrl.matches(keyEvent,KeyEvent.VK_SPACE,false,false,false);
		if (abbreviationSvr_ != null) {
			if (isSpaceHit) {
				long currentTime = System.currentTimeMillis();
				long elapsedTime = currentTime - lastKeyHitTime_;
				// Example: with a 300 ms delay, a space 250 ms after the last key expands; a space
				// 400 ms after it does not.
				if (elapsedTime < abbrDelay_) {
					// Caret minus one points at the character just before the caret, so the word
					// ending there is looked up.
					int cursorPos = txtComp_.getCaretPosition() - 1;
					String shortText = StrHelper.getWordAtPos(getText(),cursorPos);
					Abbreviation abbr = 
							abbreviationSvr_.getAbbreviation(shortText);
					if (abbr != null) {
						// The replacement starts at the beginning of the typed short text, so the
						// insert overwrites it.
						int abbrStart = cursorPos - abbr.getShortText().length();
						// Going through an undoable edit lets the expansion be reverted with undo.
						InsertAbbrUndoableEdit undoableEdit = new InsertAbbrUndoableEdit(
								txtComp_,editListener_, abbr, abbrStart);
						undoableEdit.exec();
					}
				}
			}
		}
		
		// Updated for every key, not only spaces, so the delay is measured from the most recent
		// keystroke of any kind.
		lastKeyHitTime_ = System.currentTimeMillis();
	}
	
	/*
	 * query the document of the text component
	 * 
	 */
	private void displayIndentInfo() {
		txtComp_.getDocument();
	}
	
	/*
	 * update options from the preferences
	 * 
	 */
	private void updateOptions() {
		editOptMgr_ = user_.getOptionMgr("editor.option.mgr");
		// With no editor option manager, the delay stays 0. In that case elapsed time is never
		// below it and no abbreviation expands.
		if (editOptMgr_ != null) {
			// delay between hits
			abbrDelay_ = editOptMgr_.getIntValue("abbr.time.delay");
		}
	}
	
	/*
	 * get the text from the text component
	 * 
	 */
	private String getText() {
		return GuiHelper.getTextDocumentText(txtComp_.getDocument());
	}
}
