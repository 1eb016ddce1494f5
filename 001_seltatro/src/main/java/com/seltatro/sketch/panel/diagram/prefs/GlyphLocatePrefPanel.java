/*
 * Offers a pair of radio buttons that show and change the GlyphLocatePrefCtrl singleton's
 * slide-to-locate flag. setupGui first lays out and groups the buttons, then selects the one
 * matching the stored flag, and only then adds listeners. After that, any button action writes the
 * choice back to the singleton. Because both buttons share a ButtonGroup and one is always
 * preselected, exactly one stays selected.
 */
package com.seltatro.sketch.panel.diagram.prefs;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.sketch.prefs.diagram.GlyphLocatePrefCtrl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

@SuppressWarnings("serial")
public class GlyphLocatePrefPanel extends JPanel {

	/*
	 * Constructors
	 */
	public GlyphLocatePrefPanel() {
		init();
	}
	
	/*
	 * Initialisation
	 */
	private void init() {
		setupGui();
	}
	
	private void setupGui() {
		layoutComponents();
		groupButtons();
		// This runs before addListeners, so setting the initial selection from the stored flag
		// writes nothing back.
		loadData();
		addListeners();
		setCosmetics();
	}
	
	private void layoutComponents() {
		this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		this.add(GuiHelper.getLeftAlignedPanel(btnSlide));
		this.add(GuiHelper.getLeftAlignedPanel(btnDirect));
		this.add(Box.createVerticalGlue());
	}
	
	private void setCosmetics() {
		GuiHelper.setTitledBorderBuffered(this, TITLE);
	}
	
	private void groupButtons() {
		buttonGroup.add(btnSlide);
		buttonGroup.add(btnDirect);
	}
	
	private void loadData() {
		if(ctrl.getSlideToLocateFlag()) {
			btnSlide.setSelected(true);
		} else {
			btnDirect.setSelected(true);
		}
	}
	
	private void addListeners() {
		ActionListener lis = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				updatePref();
			}
		};

		this.btnDirect.addActionListener(lis);
		this.btnSlide.addActionListener(lis);
	}

	/**
	 * Either button's action stores the slide button's state. Choosing btnDirect therefore stores
	 * false, because the group has just cleared btnSlide.
	 */
	private void updatePref() {
		ctrl.setSlideToLocateFlag(btnSlide.isSelected());
	}
	
	/*
	 * Fields
	 */
	private GlyphLocatePrefCtrl ctrl = GlyphLocatePrefCtrl.getInstance();
	private JRadioButton btnSlide = 
			new JRadioButton("Slide to the location of the selected glyph.");
	private JRadioButton btnDirect = 
			new JRadioButton("Move instantly to the location of the selected " +
					"glyph.");
	private ButtonGroup buttonGroup = new ButtonGroup();
	
	/**
	 * DiagramPrefPanel also uses this as the title of the locating tab.
	 */
	public static final String TITLE = "Locating Selected Glyph";
}
