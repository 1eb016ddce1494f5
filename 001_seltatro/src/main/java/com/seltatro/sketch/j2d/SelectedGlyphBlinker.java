/*
 * Flashes the diagram's current selection on and off with a Swing timer, so the selected glyphs
 * stand out. doBlinks records the selected glyph names and starts the timer. Each tick then clears
 * or restores the selection through the diagram's GlyphSelectionMgr and refreshes the panel.
 */
package com.seltatro.sketch.j2d;

import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.glyph.mgr.GlyphSelectionMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

public class SelectedGlyphBlinker implements ActionListener
	{
	private IRefreshable refreshableDiaPanel;
	private Diagram diagram_;
	private List selectedGlyphs_;
	
	private boolean selected_ = false;
	private Timer timer_;
	private int blinkCount_ = 0;
	
	public static final int DELAY_DEFAULT = 300;
	public static final int BLINK_MAX = 3;
   	
	public SelectedGlyphBlinker(IRefreshable refreshableDiaPanel, Diagram diagram)
		{
		timer_ = new Timer(DELAY_DEFAULT, this);
		this.refreshableDiaPanel = refreshableDiaPanel;
		diagram_ = diagram;
		}
	
	public void doBlinks()
		{
		selectedGlyphs_ = getGlyphSelectionMgr().getSelectedGlyphNms(true);
		blinkCount_ = 0;
		timer_.start();
		}
	
	private GlyphSelectionMgr getGlyphSelectionMgr()
		{
		return(diagram_.getSelectionMgr());
		}
	
	private void updateDisplay()
		{
		if(selected_)
			getGlyphSelectionMgr().setSelectedGlyphs(selectedGlyphs_);
  		else 	
  			getGlyphSelectionMgr().setSelectedGlyphs(new ArrayList());
  		
		refreshableDiaPanel.refresh();
		
    	// With BLINK_MAX at 3, ticks run with counts 0 to 3: clear, select, clear, select. The
    	// timer stops on the fourth tick, leaving the selection restored and selected_ back at
    	// false for the next doBlinks.
    	if(blinkCount_ >= BLINK_MAX)
         timer_.stop();
		
		selected_ = !selected_;
    	blinkCount_++;
		}
	
	@Override
	public void actionPerformed(ActionEvent e)
		{
		updateDisplay();
		}
	}
