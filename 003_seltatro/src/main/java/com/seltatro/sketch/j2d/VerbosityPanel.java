package com.seltatro.sketch.j2d;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.sketch.core.VerbosityConfig;

import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

public final class VerbosityPanel extends javax.swing.JPanel implements DataEditor {
	/**
	 * The current verbosity config displayed by the panel.
	 */
	private VerbosityConfig verbosity_;
	/**
	 * The collection of boxes displaying the show values.
	 */
	private java.util.Map showBoxes_ = new java.util.TreeMap();
	/**
	 * The title panel.
	 */
	private com.seltatro.coregui.panel.HeaderPanel hdrTitle_;
	/**
	 * The pointer to the action listener used to monitor changes to the show boxes.
	 */
	private java.awt.event.ActionListener lisShowFlag_;
	/**
	 * The theme control for the look and feel elements.
	 */
	private com.seltatro.coregui.display.SwingThemeCtrl themeCtrl_;
	/**
	 * The title for the panel.
	 */
	private String title_;
	
	/**
	 * Creates a VerbosityPanel.
	 * @param verbosity The VerbosityConfig object to modify.
	 */
	public VerbosityPanel(VerbosityConfig verbosity) {
		// Runs before the theme control and config are set, so the null layout exists first;
		// buildPanel calls it again and replaces it with a grid.
		initComponents();
		themeCtrl_ = com.seltatro.coregui.display.SwingThemeCtrl.getDefaultCtrlInstance();
		// Must come after themeCtrl_ is assigned and before buildPanel, because setShowBoxes reads
		// verbosity_ and themes each box. The refresh inside runs while showBoxes_ is still empty,
		// so it does nothing here.
		setVerbosityConfig(verbosity);
		title_ = "Verbosity Config";
		buildPanel();
	}

	/*
	 * Builds the entire panel. Called by the constructor.
	 */
	private void buildPanel() {
		// Clears the layout to null before the grid layout is set again below.
		initComponents();
		// The listener must exist before setShowBoxes runs, because each box registers
		// lisShowFlag_ as it is created.
		buildListeners();
		layoutComponents();
		setCosmetics();
		setNames();
		refresh();
	}
	
	/*
	 * Lays out all the components on the panel.
	 */
	private void layoutComponents() {
		// The boxes are rebuilt from the config's show keys, so the row count below follows the
		// current config.
		setShowBoxes();
		final int columnCount = 3;
		// Two of the boxes are left out of the count because addShowBoxes skips texts ending in
		// "Check".
		int chkBoxCount = showBoxes_.size() - 2;
		int rows = (chkBoxCount / columnCount);
		// Whenever the count divides evenly, one extra row is added. For example, 9 boxes in 3
		// columns give 3 + 1 + 1 = 5 rows, while 8 boxes give 2 + 1 = 3 rows.
		if(chkBoxCount % columnCount == 0)
			rows++;
		rows++;
		setLayout(new GridLayout(rows, columnCount));
		addShowBoxes();
	}
	
	/*
	 * Sets the mnemonics for the panel.
	 */
	private void setMnemonics() {
		Iterator it = showBoxes_.values().iterator();
		JCheckBox chkBox;
		String text;
		while(it.hasNext()) {
			chkBox = (JCheckBox)it.next();
			text = chkBox.getText();
			// The texts are matched ignoring case, so the mnemonics only apply to keys whose text
			// matches one of these labels. Boxes with any other text keep no mnemonic.
			if(text.equalsIgnoreCase("auto number"))
				chkBox.setMnemonic('u');
			if(text.equalsIgnoreCase("data type"))
				chkBox.setMnemonic('d');
			if(text.equalsIgnoreCase("enum values"))
				chkBox.setMnemonic('v');
			if(text.equalsIgnoreCase("name"))
				chkBox.setMnemonic('n');
			if(text.equalsIgnoreCase("schema name"))
				chkBox.setMnemonic('h');
			if(text.equalsIgnoreCase("comment"))
				chkBox.setMnemonic('m');
			if(text.equalsIgnoreCase("default"))
				chkBox.setMnemonic('t');
			if(text.equalsIgnoreCase("length"))
				chkBox.setMnemonic('l');
			if(text.equalsIgnoreCase("nullable"))
				chkBox.setMnemonic('b');
			if(text.equalsIgnoreCase("signed"))
				chkBox.setMnemonic('g');
		}
	}
	
	/*
	 * Builds all the show boxes, one per show key of the verbosity config.
	 */
	private void setShowBoxes() {
		JCheckBox box;
		// Old boxes are dropped first, so calling this again never leaves duplicate keys. Since
		// the map is a TreeMap, the boxes are kept in key order, and that order is also the grid
		// order.
		showBoxes_.clear();
		Iterator keys = verbosity_.getShowKeys().iterator();
		String key;
		while(keys.hasNext()) {
			key = (String)keys.next();
			box = new JCheckBox(key, verbosity_.getShowFlag(key));
			themeCtrl_.process(box);
			box.setName(key);
			box.addActionListener(lisShowFlag_);
			showBoxes_.put(key,box);
		}
	}
	
	/*
	 * Adds the boxes to the panel. They must not end with the word "Check" to be
	 * added.
	 */
	private void addShowBoxes() {
		Iterator boxes = showBoxes_.values().iterator();
		JCheckBox chk;
		while(boxes.hasNext()) {
			chk = (JCheckBox)boxes.next();
			// The box stays in showBoxes_, so its flag is still refreshed and synced even though
			// it is never shown.
			if(!chk.getText().endsWith("Check")) {
				add(chk);
			}
		}
	}
	
	/*
	 * Sets the state of all the components displayed on the panel to reflect the
	 * object currently being edited.
	 */
	private void refresh() {
		Iterator keys = showBoxes_.keySet().iterator();
		String key;
		JCheckBox box;
		while(keys.hasNext()) {
			key = (String)keys.next();
			box = (JCheckBox)showBoxes_.get(key);
			box.setSelected(verbosity_.getShowFlag(key));
		}
	}

	/*
	 * Sets the cosmetics for the panel and the components.
	 */
	private void setCosmetics() {
		hdrTitle_ = new com.seltatro.coregui.panel.HeaderPanel(title_);
		themeCtrl_.process(this);
		setMnemonics();
		setBorder(BorderFactory.createTitledBorder("Display Fields"));
	}

	/*
	 * Sets the name of fields as required.
	 */
	private void setNames() {
		hdrTitle_.setName("hdrTitle");
	}

	/*
	 * Creates the listener that validates the data whenever a show box changes.
	 */
	private void buildListeners() {
		// Every click pushes all box states back into the config copy straight away.
		lisShowFlag_ = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {validateData();}
		};
	}

	/* 
	 * Validates the data by pushing the box values back to the verbosity
	 * config. If this succeeds an affirmative test result is returned. If an
	 * exception is thrown, a failed test result is returned and the verbosity
	 * config is dropped.
	 *
	 * @return The test results from the data validation.
	 * @see #syncData
	 */
	@Override
	public ITestResult validateData() {
		ITestResult result;
		try {
			syncData();
			result = new DataEntryResult(true);
		} catch(Exception e) {
			result = new DataEntryResult(false, e.getMessage());
			// After a failure the copy is dropped, so getDataObject returns null and a later
			// syncData would throw until setVerbosityConfig is called again.
			verbosity_ = null;
		}
		return result;
	}

	/*
	 * Sets the show values of the verbosity config object to the states of
	 * the boxes.
	 *
	 * @throws Exception Thrown when an error occurs.
	 */
	private void syncData() throws Exception {
		Iterator keys = showBoxes_.keySet().iterator();
		String key;
		JCheckBox box;
		while(keys.hasNext()) {
			key = (String)keys.next();
			box = (JCheckBox)showBoxes_.get(key);
			verbosity_.setShowFlag(key, box.isSelected());
		}
	}

	/*
	 * Sets whether changes in the panel values should be synchronized
	 * instantly to the object being edited. Ignored by this panel.
	 *
	 * @param sync Should the sync happen while editing.
	 */
	@Override
	public void setSyncOnEdit(boolean sync) {
	}

	/*
	 * Set the verbosity config to use in the dialog. A copy of it is edited.
	 *
	 * @param verbosity The VerbosityConfig object to use in the dialog.
	 */
	public void setVerbosityConfig(VerbosityConfig verbosity) {
		// Edits go to a copy, so the caller's config only changes if it takes the object back from
		// getDataObject.
		verbosity_ = verbosity.duplicate();
		refresh();
	}

	/*
	 * Gets the collection of objects being edited by this panel.
	 *
	 * @return Always null, this panel edits a single object.
	 */
	@Override
	public Collector getCollector() {
		return null;
	}

	/*
	 * Gets the verbosity config being edited.
	 *
	 * @return The verbosity config being edited. Will return null if the data is not valid.
	 */
	@Override
	public Identifiable getDataObject() {
		// Syncs the boxes into the copy before returning it. If the sync fails, null is returned.
		validateData();
		return verbosity_;
	}

	/*
	 * Initializes the panel layout.
	 */
	private void initComponents() {
		setLayout(null);
	}

	/*
	 * Gets the bounds to use for the panel.
	 *
	 * @return Gets the bounds to use for displaying the panel.
	 */
	@Override
	public Rectangle getPreferredBounds() {
		// x 500, y 50, width 170, height 250.
		return new Rectangle(500,50,170,250);
	}

	/* 
	 * Gets the title for the panel. This is used as the frame title in the edit
	 * dialog.
	 *
	 * @return The title used for the panel in the edit dialog. 
	 */
	@Override
	public String getTitle() {
		return title_;
	}

}
