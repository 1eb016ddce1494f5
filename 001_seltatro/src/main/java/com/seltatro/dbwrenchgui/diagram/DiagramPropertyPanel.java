package com.seltatro.dbwrenchgui.diagram;

import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.diagram.DbDrawableOrderer;
import com.seltatro.dbwrench.diagram.watermark.DbWatermarkTextEngine;
import com.seltatro.dbwrenchnb.diagram.GlyphLocateMgr;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.interfaces.INavigator;
import com.seltatro.sketch.interfaces.INavigatorSrc;
import com.seltatro.sketch.j2d.DiagramPanel;
import com.seltatro.sketch.panel.diagram.IDiagramScroller;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Right side of the tree explorer: shows the property panel of the node selected in the tree, or,
 * for a diagram, the diagram itself, drawn and edited in a scrollable diagram panel. The diagram
 * shown drives the navigator, when one is handed over: its portal follows the scrolling, and
 * moving the portal scrolls the diagram.
 */
public final class DiagramPropertyPanel extends JPanel
		implements IDiagramScroller, INavigatorSrc, IObserver, ChangeListener {

	private Diagram diagram_;
	private DiagramPanel diagramPanel_;
	private JScrollPane scrollPane_;
	private INavigator navigator_;
	private boolean movingToNav_ = false;

	public DiagramPropertyPanel() {
		setLayout(new BorderLayout());
		setName("DiagramPropertyPanel");
	}

	/**
	 * Shows the diagram; the one shown already is kept as it is.
	 */
	public void setDiagram(Diagram diagram) {
		// Reselecting the shown diagram keeps its panel and scroll position; rebuilding would
		// close that panel first.
		if (diagram == diagram_) {
			return;
		}
		// Also clears diagram_, which is set again on the next line.
		closeDiagramPanel();
		diagram_ = diagram;
		diagramPanel_ = new DiagramPanel(diagram_, new DbDrawableOrderer());
		diagramPanel_.setWatermark(new DbWatermarkTextEngine());
		diagramPanel_.setDiagramCmdBldr(new DiagramCmdBldr(diagram_));
		diagramPanel_.setDropTargetListener(new DbwDiagramDropListener(diagramPanel_));
		diagram_.refresh();
		scrollPane_ = new JScrollPane(diagramPanel_, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		// Both scroll bar models are observed, so any scroll moves the navigator's portal.
		scrollPane_.getHorizontalScrollBar().getModel().addChangeListener(this);
		scrollPane_.getVerticalScrollBar().getModel().addChangeListener(this);
		show(scrollPane_);
		// Points the navigator at the new diagram.
		initNavigator();
	}

	/**
	 * The navigator that follows the diagram shown.
	 */
	public void setNavigator(INavigator navigator) {
		navigator_ = navigator;
		initNavigator();
	}

	private void initNavigator() {
		if (navigator_ != null && diagram_ != null) {
			navigator_.setNavigatorSrc(this);
			navigator_.setDiagram(diagram_);
			// Drops every observer of this class registered earlier, so each setDiagram call
			// leaves exactly one registration, this panel.
			navigator_.clearObserversOfClass(getClass().getName());
			navigator_.addObserver(this);
		}
	}

	@Override
	public Rectangle2D getPortal() {
		// Only valid while a diagram is shown; scrollPane_ is null otherwise.
		return GeometryHelper.getRect2D(scrollPane_.getViewport().getViewRect());
	}

	/**
	 * The navigator moved its portal: scroll the view there.
	 */
	@Override
	public void update(UpdateChain chain) {
		if (navigator_ != null && scrollPane_ != null) {
			Rectangle2D portal = navigator_.getPortalInDiaCoords();
			// The flag stops stateChanged from pushing this scroll back to the navigator, which
			// would otherwise loop.
			movingToNav_ = true;
			scrollPane_.getViewport().setViewPosition(
					new Point((int) Math.round(portal.getX()), (int) Math.round(portal.getY())));
			movingToNav_ = false;
		}
	}

	/**
	 * The view scrolled: move the navigator's portal with it.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		if (navigator_ != null && scrollPane_ != null && !movingToNav_) {
			navigator_.setPortalInDiaCoords(getPortal());
		}
	}

	/**
	 * Shows the property panel of a selected node that is no diagram; null shows nothing.
	 */
	public void setPropertyPanel(JPanel propertyPanel) {
		// Closing the diagram makes getDiagram return null, so the zoom toolbar stops acting on
		// it.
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
		// The fields are cleared even when no panel was open.
		diagramPanel_ = null;
		scrollPane_ = null;
		diagram_ = null;
	}

	private void show(Component comp) {
		// The children change after the panel is shown, hence revalidate and repaint.
		removeAll();
		if (comp != null) {
			add(comp, BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}
}
