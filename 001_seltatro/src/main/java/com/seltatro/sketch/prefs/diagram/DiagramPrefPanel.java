/*
 * Builds the diagram preferences panel as a tabbed pane with its tabs along the bottom. One tab
 * shows zoom presets backed by the ZoomPresetsCtrl singleton, and the other shows the
 * glyph-locating choice. Each child panel is wrapped in a BorderLayout panel. The locating panel
 * sits in NORTH so it keeps its preferred height, while the zoom panel fills its tab.
 */
package com.seltatro.sketch.prefs.diagram;

import com.seltatro.sketch.panel.diagram.prefs.GlyphLocatePrefPanel;
import com.seltatro.sketch.zoom.presets.ZoomPresetsCtrl;
import com.seltatro.sketch.zoom.presets.ZoomPresetsPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

@SuppressWarnings("serial")
public class DiagramPrefPanel extends JPanel {

	/*
	 * Constructors
	 */
	public DiagramPrefPanel() {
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
		setCosmetics();
	}
	private void layoutComponents() {
		this.tabPane.add(this.getZoomPresetPanel());
		this.tabPane.add(this.getLocatePanel());
		
		this.setLayout(new BorderLayout());
		this.add(this.tabPane, BorderLayout.CENTER);
	}
	
	private JPanel getLocatePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(this.glyphLocatePrefPanel, BorderLayout.NORTH);
		return panel;
	}
	
	private JPanel getZoomPresetPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(this.zoomPresetsPanel, BorderLayout.CENTER);
		return panel;
	}
	
	/**
	 * Titles are set by tab index. This relies on layoutComponents having already added the zoom
	 * tab at index 0 and the locate tab at index 1.
	 */
	private void setCosmetics() {
		tabPane.setTitleAt(0, "Zoom Presets");
		tabPane.setTitleAt(1, GlyphLocatePrefPanel.TITLE);
	}
	/*
	 * Fields
	 */
	private ZoomPresetsPanel zoomPresetsPanel =
			new ZoomPresetsPanel(ZoomPresetsCtrl.getInstance());
	private GlyphLocatePrefPanel glyphLocatePrefPanel =
			new GlyphLocatePrefPanel();
	private JTabbedPane tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
}
