package com.seltatro.dbwrenchgui.sub.editor.color;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrenchgui.text.action.TokenColorCodeAction;
import com.seltatro.dbwrenchgui.text.lexer.lexer.LexerCtrl;
import com.seltatro.dbwrenchgui.text.lexer.token.IToken;

import java.util.List;

import javax.swing.JEditorPane;

/** 
 * ColorCoder controls the color coding for the various syntax of dbWrench.
 */
public final class ColorCoder {
	
	// DECLARATIONS -------------
	private final LexerCtrl dbwLexer = new LexerCtrl();
	
	/**
	 * Caps how many tokens one colorCode call colors; with more tokens than this, only the first
	 * 2000 in lexer order are processed.
	 */
	public static final int MAX_TOKEN_COUNT = 2000;
	
	/**
	 * Color codes the text of the given editor pane.
	 * 
	 * @param editorPane  The editor pane holding the text to code
	 * 
	 * Limits the maximum number of tokens processed to MAX_TOKEN_COUNT so that
	 * coding a large text does not take too long and make the editor unusable.
	 * 
	 * When the max is reached, the remaining tokens are left unprocessed and
	 * keep whichever color they were set to previously.
	 */
	public void colorCode(JEditorPane editorPane) {
		String text = GuiHelper.getEditorPaneText(editorPane);
		List<IToken> tokens = dbwLexer.lex(text);
		
		//Limits the maximum number of tokens processed so editor does not become unusable
		int processed = 0;
		
		for(IToken token : tokens) {
			TokenColorCodeAction foregroundAction = new TokenColorCodeAction(editorPane, token);
			foregroundAction.actionPerformed(null);
			
			processed++;
			// The check follows the increment, so exactly MAX_TOKEN_COUNT tokens are colored
			// before stopping; an empty token list colors nothing.
			if(processed >= MAX_TOKEN_COUNT) {
				break;
			}
		}
	}
}
