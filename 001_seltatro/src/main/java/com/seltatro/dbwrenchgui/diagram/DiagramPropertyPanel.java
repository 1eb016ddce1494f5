package com.seltatro.dbwrenchgui.diagram;

import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.dbwrench.diagram.DbDrawableOrderer;
import com.seltatro.dbwrench.diagram.watermark.DbWatermarkTextEngine;
import com.seltatro.dbwrenchnb.diagram.GlyphLocateMgr;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.j2d.DiagramPanel;
import com.seltatro.sketch.panel.diagram.IDiagramScroller;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Right side of the tree explorer: shows the property panel of the node selected in the tree, or,
 * for a diagram, the diagram itself, drawn and edited in a scrollable diagram panel.
 */
public final class DiagramPropertyPanel extends JPanel implements IDiagramScroller {

	private Diagram diagram_;
	private DiagramPanel diagramPanel_;
	private JScrollPane scrollPane_;

	public DiagramPropertyPanel() {
		setLayout(new BorderLayout());
		setName("DiagramPropertyPanel");
	}

	/**
	 * Shows the diagram; the one shown already is kept as it is.
	 */
	public void setDiagram(Diagram diagram) {
		if (diagram == diagram_) {
			return;
		}
		closeDiagramPanel();
		diagram_ = diagram;
		diagramPanel_ = new DiagramPanel(diagram_, new DbDrawableOrderer());
		diagramPanel_.setWatermark(new DbWatermarkTextEngine());
		diagramPanel_.setDiagramCmdBldr(new DiagramCmdBldr(diagram_));
		diagramPanel_.setDropTargetListener(new DbwDiagramDropListener(diagramPanel_));
		diagram_.refresh();
		scrollPane_ = new JScrollPane(diagramPanel_, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		show(scrollPane_);
	}

	/**
	 * Shows the property panel of a selected node that is no diagram; null shows nothing.
	 */
	public void setPropertyPanel(JPanel propertyPanel) {
		closeDiagramPanel();
		show(propertyPanel);
	}

	/**
	 * Selects the named glyph (a table by its dot notation) in the diagram shown and brings it
	 * into view.
	 */
	public void locateGlyph(String glyphNm) {
		GlyphLocateMgr locateMgr = GlyphLocateMgr.getInstance();
		locateMgr.setDiagramScroller(this);
		locateMgr.locateGlyph(glyphNm);
	}

	@Override
	public Diagram getDiagram() {
		return diagram_;
	}

	@Override
	public JScrollPane getScrollPane() {
		return scrollPane_;
	}

	@Override
	public IRefreshable getRefreshable() {
		return diagramPanel_;
	}

	private void closeDiagramPanel() {
		if (diagramPanel_ != null) {
			diagramPanel_.close();
		}
		diagramPanel_ = null;
		scrollPane_ = null;
		diagram_ = null;
	}

	private void show(Component comp) {
		removeAll();
		if (comp != null) {
			add(comp, BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}
}
