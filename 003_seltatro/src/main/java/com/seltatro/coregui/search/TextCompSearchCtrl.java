package com.seltatro.coregui.search;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.search.ISearchCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.text.SeltatroHighlightPainter;
import com.seltatro.coregui.undo.BasicUndoEditListener;
import com.seltatro.coregui.undo.ReplaceTextUndoableEdit;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * A search controller over a JTextComponent. Each find or replace takes a fresh copy of the
 * document text, and case-insensitive searches lowercase both the copy and the find text.
 */
public final class TextCompSearchCtrl implements ISearchCtrl
{
	/**
	 * Create the search controller.
	 *
	 * @param textComp              The text component to be searched
	 *                              in (JTextArea, JEditorPane, etc.)
	 * @param undoableEditListener The standard undo/redo listener.
	 */
	public TextCompSearchCtrl(JTextComponent textComp,
							   BasicUndoEditListener undoableEditListener)
	{
		super();
		textComp_ = textComp;
		doc_ = textComp_.getDocument();
		undoableEditListener_ = undoableEditListener;
		highlighter_ = textComp_.getHighlighter();
	}

	/**
	 * Initialise class variables upon a find/replace.
	 *
	 * @param findText      The text to be found.
	 * @param searchOptions The search options.
	 */
	private void setTexts(String findText, IOptionMgr searchOptions)
	{
		// Clears earlier search highlights and snapshots the document. Every position computed
		// afterwards indexes this snapshot.
		removeHighlights();           // Remove highlights from all text.
		findText_ = new String(findText);
		sourceText_ = new String(
			GuiHelper.getTextDocumentText(doc_));
		originalPos_ = textComp_.getCaretPosition();
		// The search starts at the beginning of the word holding the caret, so a match the caret
		// sits inside is found again.
		originalPos_ = StrHelper.getCursorWordStart(sourceText_, originalPos_);
		findLength_ = findText_.length();
		sourceLength_ = sourceText_.length();
		wholeWordOnly_ = searchOptions.getBoolValue("search.whole.word.only");
		matchCase_ = searchOptions.getBoolValue("search.match.case");
		wrapSearch_ = searchOptions.getBoolValue("search.wrap.search");
		// Both strings are lowercased together, so match positions still line up with the document
		// for case-insensitive searches.
		if (!matchCase_)
		{
			findText_ = findText_.toLowerCase();
			sourceText_ = sourceText_.toLowerCase();
		}
	}

	private boolean isRepeatFind()
	{
		return findText_.equals(lastFindText_);
	}

	/**
	 * A repeat replace needs the same find text (in its stored form) and the same replacement as
	 * typed.
	 */
	private boolean isRepeatReplace(String replaceText)
	{
		return isRepeatFind() && replaceText.equals(lastReplaceText_);
	}

	public void clear()
	{
		removeHighlights();
		lastFindText_ = "";
		lastReplaceText_ = "";
	}

	/**
	 * Perform a find, highlighting all matching text.
	 */
	public void findAll(String findStr, IOptionMgr searchOptions)
	{
		setTexts(findStr, searchOptions);
		List positions = findPositions(0);
		if (checkTextFound(positions))
		{
			highlightAll(positions);
		}
	}

	/**
	 * Find text, starting at cursor pos.
	 */
	public void findNext(String findStr, IOptionMgr searchOptions)
	{
		setTexts(findStr, searchOptions);
		int startPos;
		if (isRepeatFind())
		{
			// Skips the match at the caret. For example, a caret word start of 10 and a find
			// length of 3 give a start of 13. Without this, the same match would be found again
			// every time.
			startPos = originalPos_ + findLength_; // Avoid possible infinite loop.
		} else
		{
			startPos = originalPos_; // Continue from cursor.
		}
		List positions = findPositions(startPos);
		if (checkTextFound(positions))
		{
			int pos = ((Integer) positions.get(0)).intValue();
			highlightFind(pos, highlightPainterCurrent_);
			// The current match gets its own painter first. The painter for all matches is then
			// added over every position, including this one.
			highlightAll(positions); // Highlight all matches.
			textComp_.setCaretPosition(pos);
		}
		// Stored in the same form as findText_ so isRepeatFind compares like with like.
		lastFindText_ = findText_;
	}

	/**
	 * @return The word at the current cursor position.
	 */
	public String getWordAtCursor()
	{
		String text = new String(
			GuiHelper.getTextDocumentText(doc_));
		return StrHelper.getWordAtPos(text,
										  textComp_.getCaretPosition());
	}

	/**
	 * Replace all matches in the current text.
	 *
	 * @param findStr       Text to be replaced.
	 * @param replaceStr    Text to replace with.
	 * @param searchOptions The search options.
	 */
	public void replaceAll(String findStr,
							String replaceStr,
							IOptionMgr searchOptions)
	{
		setTexts(findStr, searchOptions);
		List positions = findPositions(0);
		if (checkTextFound(positions))
		{
			doReplaceEdit(replaceStr, positions);
		}
	}

	/**
	 * Replaces next occurrence of text, starting at cursor pos,
	 * and highlights the next occurrence.
	 */
	public void replaceNext(String findStr, String replaceStr,
							 IOptionMgr searchOptions)
	{
		setTexts(findStr, searchOptions);
		int startPos;
		if (isRepeatReplace(replaceStr))
		{       // Avoid possible infinite loop.
			// The last replace left the caret on the next match, or just past the inserted text,
			// so the search continues from the caret, not from the start of its word.
			startPos = textComp_.getCaretPosition();
		} else
		{    // Continue from cursor.
			startPos = originalPos_;
		}
		List positions = findPositions(startPos);
		if (checkTextFound(positions))
		{
			int pos = ((Integer) positions.get(0)).intValue();
			// Replace current text.
			replace(pos, replaceStr);
			textComp_.setCaretPosition(pos + replaceStr.length());
			// Highlight next occurrence of find text, if any.
			if (positions.size() > 1)
			{
				// Positions come from the text before the replacement, so later ones move by the
				// length difference. For example, with "cat" replaced by "tiger", a next match at
				// 20 moves to 22.
				int lengthDiff = replaceStr.length() - findLength_;
				int nextPos = ((Integer) positions.get(1)).intValue();
				if (nextPos > pos)
				{
					nextPos += lengthDiff;
				}
				highlightFind(nextPos, highlightPainterCurrent_);
				textComp_.setCaretPosition(nextPos);
			}
		}
		// Only the replacement is recorded here. The find text is recorded only by findNext.
		lastReplaceText_ = replaceStr;
	}

	/**
	 * Find next position of find text.
	 *
	 * @param startPosition Position to start searching from.
	 * @return                The position, or -1 if not found.
	 */
	private int findNextPosition(int startPosition)
	{
		return sourceText_.indexOf(findText_, startPosition);
	}

	/**
	 * Check result of finding position if WholeWordOnly active.
	 *
	 * @param position Position of found text.
	 * @return         True if whole word only and whole word or wholeWord
	 *                 option not active.
	 */
	private boolean checkWholeWord(int position)
	{
		if (wholeWordOnly_)
		{
			return StrHelper.isWholeWord(position, findLength_,
											 sourceText_);           // Return result of isWholeWord.
		} else
		{
			return true; // wholeWordOnly is inactive, so this is valid.
		}
	}

	/**
	 * Find the positions of text in an array list.
	 *
	 * @param startPosition The position to start searching from.
	 * @return              The list containing the positions.
	 */
	private List findPositions(int startPosition)
	{
		List positions = new ArrayList();
		if (findLength_ == 0)
		{
			return positions;
		}
		int pos = startPosition;
		// Find all instances of find text.
		while ((pos = findNextPosition(pos)) >= 0)
		{
			if (checkWholeWord(pos))
			{
				positions.add(new Integer(pos));
			}
			pos = pos + findLength_;
		}
		if (wrapSearch_)
		{   // Continue looking from start.
			// The first loop always ends with pos at -1. String.indexOf treats a negative start as
			// 0, so this restarts at the beginning of the text.
			pos = findNextPosition(pos);
			// Stops at the original start position, so the wrapped pass adds only matches before
			// it. Their positions follow the later ones in the list.
			while (pos >= 0 && pos < startPosition)
			{
				if (checkWholeWord(pos))
				{
					positions.add(new Integer(pos));
				}
				pos = pos + findLength_;
				pos = findNextPosition(pos);
			}
		}
		return positions;
	}

	/**
	 * Check the find text was found.
	 *
	 * @param positions Results of a previous find.
	 */
	private boolean checkTextFound(List positions)
	{
		// Shows the not-found message as a side effect whenever the list is empty.
		if (positions.isEmpty())
		{
			showNotFoundMsg();
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * Replace a single instance of the find text at position.
	 *
	 * @param pos        Position to replace text at.
	 * @param replaceStr Text to replace with.
	 */
	private void replace(int pos, String replaceStr)
	{
		List positions = new ArrayList();
		positions.add(new Integer(pos));
		doReplaceEdit(replaceStr, positions);
	}

	/**
	 * Construct an undoable edit and execute it.
	 *
	 * @param replaceStr The string to replace with.
	 * @param positions  The list of positions to replace.
	 */
	private void doReplaceEdit(String replaceStr, List positions)
	{
		// Every replacement goes through an undoable edit, so a single replace and a replace-all
		// each undo as one step.
		ReplaceTextUndoableEdit undoableEdit =
			new ReplaceTextUndoableEdit(textComp_,
											undoableEditListener_, findText_,
											replaceStr, positions);
		undoableEdit.exec();
	}

	private void showNotFoundMsg()
	{
		GuiMessageHelper.showOptionPaneMsg(
			null, FileHelper.getRes("search.title"),
			FileHelper.getRes("search.text.not.found") + ": " + findText_,
			0);
	}

	/**
	 * Highlight all the positions nominated.
	 *
	 * @param positions List of pos numbers, of findText in sourceText.
	 */
	private void highlightAll(List positions)
	{
		Iterator it = positions.iterator();
		while (it.hasNext())
		{
			Integer intObj = (Integer) it.next();
			highlightFind(intObj.intValue(), highlightPainterAll_);
		}
	}

	private void highlightFind(int pos,
								Highlighter.HighlightPainter painter)
	{
		try
		{
			// Failures are logged, not thrown, so one bad position cannot abort highlighting the
			// rest.
			highlighter_.addHighlight(pos, pos + findLength_, painter);
		} catch (Exception e)
		{
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Removes all the Seltatro highlights, leaving any
	 * existing highlights unchanged.
	 */
	private void removeHighlights()
	{
		Highlighter.Highlight[] hilites = highlighter_.getHighlights();
		for (int i = 0; i < hilites.length; i++)
		{
			// Only highlights drawn with SeltatroHighlightPainter are removed; highlights added by
			// other painters stay.
			if (hilites[i].getPainter() instanceof SeltatroHighlightPainter)
			{
				highlighter_.removeHighlight(hilites[i]);
			}
		}
	}

	/**
	 * The parent's text component to search in and replace in.
	 */
	private JTextComponent textComp_;
	private Highlighter highlighter_;
	private Highlighter.HighlightPainter highlightPainterAll_ =
		new SeltatroHighlightPainter(Color.PINK);
	private Highlighter.HighlightPainter highlightPainterCurrent_ =
		new SeltatroHighlightPainter(Colors
													   .getBlueGreenMild());
	/**
	 * The document associated with the text component.
	 */
	private Document doc_;
	/**
	 * The standard undo edit listener.
	 */
	private BasicUndoEditListener undoableEditListener_;
	/**
	 * The text to be matched.
	 */
	private String findText_;
	/**
	 * The text that is being searched in.
	 */
	private String sourceText_;
	/**
	 * Prev text to find, for repeated find/replace.
	 */
	private String lastFindText_ = "";
	/**
	 * Prev text to replace with, for repeated replace.
	 */
	private String lastReplaceText_ = "";
	/**
	 * Length of text to be matched.
	 */
	private int findLength_;
	/**
	 * Length of text to be searched.
	 */
	private int sourceLength_;
	/**
	 * The position to search from.
	 */
	private int originalPos_;
	/**
	 * "Wrap" search around document end.
	 */
	private boolean wrapSearch_;
	/**
	 * Whole words only to be found.
	 */
	private boolean wholeWordOnly_;
	/**
	 * Match exact case of text.
	 */
	private boolean matchCase_;
}
