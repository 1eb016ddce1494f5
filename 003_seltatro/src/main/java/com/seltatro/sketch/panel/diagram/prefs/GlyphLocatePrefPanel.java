/*
 * Shows a titled pair of radio buttons that read and write the slide-to-locate flag held by the
 * singleton preference controller. The constructor builds the buttons and their group, then lays
 * them out, groups them, selects one from the stored flag, attaches listeners and sets the border,
 * in that order.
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

public class GlyphLocatePrefPanel extends JPanel{

	private GlyphLocatePrefCtrl ctrl;
	private JRadioButton btnSlide, btnDirect;
	private ButtonGroup buttonGroup;

	public static final String TITLE = "Locating Selected Glyph";
	
	public GlyphLocatePrefPanel(){
		super();
		this.ctrl = GlyphLocatePrefCtrl.getInstance();
		this.btnSlide = new JRadioButton("Slide to the location of the selected glyph.");
		this.btnDirect = new JRadioButton("Move instantly to the location of the selected glyph.");
		this.buttonGroup = new ButtonGroup();
		init();
	}
	
	//private methods
	private void init(){
		setupGui();
	}
	
	private void setupGui(){
		layoutComponents();
		groupButtons();
		loadData();
		addListeners();
		setCosmetics();
	}
	
	private void layoutComponents(){
		this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
			this.add(GuiHelper.getLeftAlignedPanel(btnSlide));
			this.add(GuiHelper.getLeftAlignedPanel(btnDirect));
		this.add(Box.createVerticalGlue());
	}
	
	private void setCosmetics(){
		GuiHelper.setTitledBorderBuffered(this, TITLE);
	}
	
	private void groupButtons(){
		buttonGroup.add(btnSlide);
		buttonGroup.add(btnDirect);
	}

	/**
	 * Exactly one button ends up selected on load: the slide button when the flag is true,
	 * otherwise the direct button.
	 */
	private void loadData(){
		if(ctrl.getSlideToLocateFlag()){
			btnSlide.setSelected(true);
		}else{
			btnDirect.setSelected(true);
		}
	}
	
	private void addListeners(){
		// One listener serves both buttons; because the group keeps them exclusive, the slide
		// button's selected state alone gives the new flag value.
		ActionListener lis = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt){
				updatePref();
			}
		};
		btnDirect.addActionListener(lis);
		btnSlide.addActionListener(lis);
	}
	
	private void updatePref(){
		ctrl.setSlideToLocateFlag(btnSlide.isSelected());
	}
	
}
