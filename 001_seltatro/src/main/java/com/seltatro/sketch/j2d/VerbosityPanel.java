/*
 * Edits a verbosity configuration as a grid of check boxes, one per show key, inside a titled
 * border. The panel works on the duplicate it makes of the config it is given. Ticking any box
 * copies every box's state back into that duplicate, and getDataObject returns it after a final
 * sync. Boxes are kept in a TreeMap keyed by show key, which fixes their order on screen and lets
 * refresh and syncData pair each box with its flag.
 */
package com.seltatro.sketch.j2d;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.panel.HeaderPanel;
import com.seltatro.sketch.core.VerbosityConfig;

import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

 // ===================================================
/**
 * Verbosity Configuration Panel.
 */
 // ===================================================
public final class VerbosityPanel extends JPanel implements DataEditor
	{

// ---------------
// member vars
// ---------------

	private VerbosityConfig verbosity_;
	/**
	 * Keys are sorted in natural String order, so boxes are laid out alphabetically and
	 * case-sensitively, with capital letters first.
	 */
	private Map showBoxes_ = new TreeMap();

	private HeaderPanel hdrTitle_;
	private ActionListener lisShowFlag_;

	private SwingThemeCtrl themeCtrl_;
	private String title_;

// ---------------
// constructor
// ---------------

	/**
	 * Ctor.
	 */
	public VerbosityPanel(VerbosityConfig verbosity)
		{
		// showBoxes_ is still empty at this point, so the refresh inside setVerbosityConfig
		// updates nothing; the boxes are created and set later, in buildPanel.
		initComponents();
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		setVerbosityConfig(verbosity);
		title_ = "Verbosity Config";
		buildPanel();
		}

// ---------------
// other public methods
// ---------------
	public void setSyncOnEdit(boolean sync)
		{}

	public String getTitle()
		{
		return(title_);
		}

	public Collector getCollector()
		{
		return(null);
		}

// ---------------
// other non-public methods
// ---------------
	private void buildPanel()
		{
		initComponents();
		// Listeners are built before layout because setShowBoxes attaches lisShowFlag_ to each new
		// box; if they were built afterwards, the boxes would get no working listener.
		buildListeners();
		layoutComponents();
		setCosmetics();
		setNames();
		refresh();
		}

	private void layoutComponents()
		{
		setShowBoxes();

		// add the show options (flags)
		int columnCount = 3;
		// The count assumes exactly two keys end with "Check"; those boxes stay in the map and are
		// synced but never added to the grid. For 10 keys, 8 boxes give 8/3 = 2 rows, 8 % 3 is 2
		// so there is no bump, and the extra row makes 3. For 11 keys, 9 boxes give 3 rows, bumped
		// to 4, then 5.
		int chkBoxCount = showBoxes_.size() - 2; // exclude the 2 'Check' checkboxes
		int rows = chkBoxCount / columnCount;
		if(chkBoxCount % columnCount == 0)
		   rows = rows + 1;
		rows = rows + 1; // leave an extra row
		setLayout(new GridLayout(rows, columnCount));

		addShowBoxes();
		}

	/**
	 * Mnemonics are matched on the box text, ignoring case; a box whose text is not in this list
	 * gets no mnemonic.
	 */
	private void setMnemonics()
		{
		Iterator it = showBoxes_.values().iterator();
		while(it.hasNext())
			{
			JCheckBox chkBox = (JCheckBox) it.next();
			String text = chkBox.getText();
			if(text.equalsIgnoreCase("auto number"))
				{
				chkBox.setMnemonic('u');
				}

			if(text.equalsIgnoreCase("data type"))
				{
				chkBox.setMnemonic('d');
				}

			if(text.equalsIgnoreCase("enum values"))
				{
				chkBox.setMnemonic('v');
				}

			if(text.equalsIgnoreCase("name"))
				{
				chkBox.setMnemonic('n');
				}

			if(text.equalsIgnoreCase("schema name"))
				{
				chkBox.setMnemonic('h');
				}

			if(text.equalsIgnoreCase("comment"))
				{
				chkBox.setMnemonic('m');
				}

			if(text.equalsIgnoreCase("default"))
				{
				chkBox.setMnemonic('t');
				}

			if(text.equalsIgnoreCase("length"))
				{
				chkBox.setMnemonic('l');
				}

			if(text.equalsIgnoreCase("nullable"))
				{
				chkBox.setMnemonic('b');
				}

			if(text.equalsIgnoreCase("signed"))
				{
				chkBox.setMnemonic('g');
				}
			}
		}

	/**
	 * Any earlier boxes are dropped from the map. Each new box starts with its key's current flag
	 * and carries the key as its component name.
	 */
	private void setShowBoxes()
		{
		showBoxes_.clear();
		Iterator keys = verbosity_.getShowKeys().iterator();
		while(keys.hasNext())
			{
			String key = (String)keys.next();
			JCheckBox box = new JCheckBox(key, verbosity_.getShowFlag(key));
			themeCtrl_.process(box);
			box.setName(key);
			box.addActionListener(lisShowFlag_);

			showBoxes_.put(key, box);
			}
		}

	private void addShowBoxes()
		{
		Iterator boxes = showBoxes_.values().iterator();
		while(boxes.hasNext())
			{
			JCheckBox chk = (JCheckBox)boxes.next();
			
			// Keys ending in "Check" (case-sensitive) are left off the grid.
			if (!chk.getText().endsWith("Check"))
				add(chk);
			}
		}

	private void refresh()
		{
		Iterator keys = showBoxes_.keySet().iterator();
		while(keys.hasNext())
			{
			String key = (String)keys.next();
			JCheckBox box = (JCheckBox) showBoxes_.get(key);
			box.setSelected(verbosity_.getShowFlag(key));
			}
		}

	private void setCosmetics()
		{
		hdrTitle_ = new HeaderPanel(title_);
		themeCtrl_.process(this);
		setMnemonics();
		setBorder(BorderFactory.createTitledBorder("Display Fields"));
		}

	private void setNames()
		{
		hdrTitle_.setName("hdrTitle");
		}


	private void buildListeners()
		{
		lisShowFlag_ = new ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				validateData();
				}
			};
		}

	/**
	 * Sync the screen fields with the property data objects.
	 */
	public ITestResult validateData()
		{
		ITestResult result;
		try
			{
			syncData();
			result = new DataEntryResult(true);
			}
		catch(Exception e)
			{
			result = new DataEntryResult(false, e.getMessage());
			verbosity_ = null;
				// discard the current un-synced properties
			}

		return(result);
		}

	/**
	 * Copies every box's state, the hidden "Check" boxes included, into the working config under
	 * that box's key.
	 */
	private void syncData()
		throws Exception
		{

		Iterator keys = showBoxes_.keySet().iterator();
		while(keys.hasNext())
			{
			String key = (String)keys.next();
			JCheckBox box = (JCheckBox)showBoxes_.get(key);
			verbosity_.setShowFlag(key, box.isSelected());
			}
		}

	/**
	 * Set a new copy of the verbosity config. Refreshes the GUI display.
	 *
	 * @param verbosity
	 */
	public void setVerbosityConfig(VerbosityConfig verbosity)
		{
		// The panel edits the object returned by duplicate(), not the one passed in. Existing
		// boxes are refreshed from it but not rebuilt, so a key it has that the panel lacks gets
		// no box.
		verbosity_ = verbosity.duplicate();
		refresh();
		}

	public Identifiable getDataObject()
		{
		// synchronize display-field changes
		validateData();
		return(verbosity_);
		}

	/**
	 * Method to setup the gui components.
	 */
	private void initComponents()
		{
		// The null layout is temporary; layoutComponents replaces it with a GridLayout.
		setLayout(null);
		}

	public Rectangle getPreferredBounds()
		{
		return(new Rectangle(500, 50, 170, 250));
		}

	} // VerbosityPanel
