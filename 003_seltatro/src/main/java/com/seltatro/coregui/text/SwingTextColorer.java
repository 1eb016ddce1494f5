package com.seltatro.coregui.text;

import com.seltatro.coreclasses.text.abstractions.ITextColorer;
import com.seltatro.coreclasses.text.abstractions.ITextFinder;
import com.seltatro.coreclasses.text.abstractions.ITextMatch;
import com.seltatro.coregui.helper.GuiHelper;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Colors every finder match in a StyledDocument with one foreground color.
 */
public final class SwingTextColorer
	implements ITextColorer
{
	private ITextFinder finder_;
	private Color color_;
	
	public SwingTextColorer(ITextFinder finder,
			Color color)
	{
		finder_ = finder;
		color_ = color;
	}
	
	/**
	* Colors each section of the text matched by the finder.
	* @param doc The swing styled document text of a JTextPane
	*/
	@Override
	public void colorText(Object doc)
	{
		// Throws ClassCastException if anything other than a StyledDocument is passed.
		StyledDocument styledDoc = (StyledDocument)doc;
		SimpleAttributeSet attr = new SimpleAttributeSet();
		
		StyleConstants.setForeground(attr, color_);
		
		// Parse the document text and get the finder's matches
		
		List<ITextMatch> matches = 
				finder_.getMatches(GuiHelper.getTextDocumentText(styledDoc));
		
		// Set each matching section of the document to color
		Iterator<ITextMatch> it = matches.iterator();
		
		while(it.hasNext())
		{
			ITextMatch match =it.next();
			
			// false merges the color into existing attributes instead of replacing them, so other
			// styling on the matched text is kept.
			styledDoc.setCharacterAttributes(
					match.getStart(),
					match.getLength(),
					attr, false);
		}
	}
}
