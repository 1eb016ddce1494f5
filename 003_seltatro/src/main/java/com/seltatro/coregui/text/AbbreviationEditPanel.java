/*
 * Swing editor panel for a single Abbreviation, built on a two-field LabelFieldArrayPanel keyed
 * "ShortText" and "FullText". The constructor builds the fields, stores the abbreviation and
 * collector, applies the theme and copies the abbreviation's texts into the fields. Results are
 * read through validateData. When Abbreviation.validateInput passes, syncData builds a new
 * Abbreviation from the field texts. If sync is on, it also pushes the old-to-new change into the
 * collector through UpdateInCollector, and then it replaces the held abbreviation. getAbbreviation
 * and getDataObject both run this validation before returning.
 */
package com.seltatro.coregui.text;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.IErgonomicPanel;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.text.Abbreviation;
import com.seltatro.coreclasses.text.element.StringTriplet;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.idf.UpdateInCollector;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public final class AbbreviationEditPanel extends javax.swing.JPanel
	implements DataEditor, IErgonomicPanel
{		
	private LabelFieldArrayPanel labelFieldArrayPanel_;
	
	private Abbreviation abbr_;
	private Collector user_;
	
	private String className_;
	
	private SwingThemeCtrl themeCtrl_;
	
	private boolean syncOnEdit_ = false;
	private boolean startedUpdate_ = false;
	
	private CommandChain cmdChain_ = null;
	
	public AbbreviationEditPanel(Abbreviation abbr, Collector user) 
	{
		// Must run before loadData and setupGui, since both use labelFieldArrayPanel_.
		buildControls();
		
		user_ = user;
		abbr_ = abbr;
		className_ = Abbreviation.clazz();
		
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		
		setupGui();
		loadData();
	}
	
	private void buildControls()
	{
		// The first string of each triplet is the key later passed to setText and getText, so
		// these keys must match loadData, getShortText and getFullText exactly.
		List<StringTriplet> triplets = new ArrayList<>();
		
		String shortPrompt = FileHelper.getRes("abbr.short.text.label");
		String fullPrompt = FileHelper.getRes("abbr.full.text.label");

		triplets.add(new StringTriplet("ShortText", shortPrompt, ""));	
		triplets.add(new StringTriplet("FullText", fullPrompt, ""));
		
		labelFieldArrayPanel_ = new LabelFieldArrayPanel(triplets);
	}
	
	private void loadData()
	{
		// A null abbreviation means a new entry, so both fields start empty and getTitle shows the
		// add label.
		if(abbr_ != null)
		{
			labelFieldArrayPanel_.setText("FullText", abbr_.getFullText());
			labelFieldArrayPanel_.setText("ShortText", abbr_.getShortText());
		}
		else
		{
			labelFieldArrayPanel_.setText("FullText", "");
			labelFieldArrayPanel_.setText("ShortText", "");
		}
	}
	
	private void setupGui()
	{
		layoutComponents();
		setCosmetics();
		setNames();
		addListeners();
	}
	
	private void layoutComponents()
	{
		setLayout(new BorderLayout());
		
		add(labelFieldArrayPanel_);
	}
	
	private void setNames()
	{
		labelFieldArrayPanel_.setName("labelFieldArrayPanel_");
	}
	
	private void setCosmetics()
	{
		themeCtrl_.process(this);
	}
	
        
        private void addListeners()
        {

        }      
	
	/* Non-GUI related code */
	public Abbreviation getAbbreviation()
	{
		// The held abbreviation is returned whatever the validation outcome: on failure abbr_ is
		// left unchanged, so the caller gets the previous value, which is null for a new entry.
		validateData();
		return abbr_;
	}
	
	@Override
	public Identifiable getDataObject()
	{
		return getAbbreviation();
	}
	
	@Override
	public Rectangle getPreferredBounds()
	{
		return new Rectangle(500, 50, 325, 190);
	}
	
	@Override
	public String getTitle()
	{
		// The add label is chosen only while abbr_ is null; after a successful validateData, abbr_
		// holds the new abbreviation and the edit label is used.
		String title = abbr_ == null ? FileHelper.getResource("add.label") :
			FileHelper.getResource("edit.label"),
		
			typeLabel = FileHelper.getResource("abbr.label");
		
		return title + " " + typeLabel;
	}
	
	/**
	* Sets whether the edit panel will update values
	* in the collector on editing Abbreviation data
	* @param sync 
	*/
	@Override
	public void setSyncOnEdit(boolean sync)
	{
		syncOnEdit_ = sync;
	}
	
	/**
	* Syncs Abbreviation data with the collector if option set
	* to do so.
	*/
	private void syncData()
	{
		String shortText = getShortText();
		String longText = getFullText();

		Abbreviation newAbbr = new Abbreviation(shortText, longText);
		
		// The collector is updated only when sync is on and an earlier abbreviation exists to be
		// replaced; a brand-new entry is just stored in abbr_.
		if(syncOnEdit_)
		{
			if(abbr_ != null)
			{
				startedUpdate_ = true; // Update process commenced.

				// A missing command chain is only logged; the update still runs with the null
				// chain.
				if(cmdChain_ == null)
				{
					LogUtil.logMsg("AbbrEditPanel.cmdChain NULL");
				}

				UpdateInCollector.doUpdate(
						user_, abbr_, newAbbr, cmdChain_, null);
			}
		}
		
		// Replaced after the collector update so that doUpdate receives the old object as the item
		// being replaced.
		abbr_ = newAbbr;
	}
	

	@Override
	public ITestResult validateData()
	{
		ITestResult result =
				Abbreviation.validateInput(getShortText(), getFullText());
		
		if(result.getPassed())
		{
			syncData();
		}
		
		return result;
	}

	private String getShortText()
	{
		return labelFieldArrayPanel_.getText("ShortText");
	}
	
	private String getFullText()
	{
		return labelFieldArrayPanel_.getText("FullText");
	}
        
    public void update(UpdateChain chain)
    {

    }
    
	@Override
	public JButton getDefaultButton()
	{
		return null;
	}
        
		@Override
	public ImageIcon getIcon()
	{
		return Icons.NULL_ICON;
	}

	@Override
	public String getToolTip()
	{
		return "Abbreviation";
	}

	@Override
	public Collector getCollector()
	{
		return user_;
	}
}
