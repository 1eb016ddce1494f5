/*
 * Swing panel that shows one query's diagram inside a scroll pane and connects it to the
 * surrounding window. Construction wraps the query's diagram in a diagram panel, lays it out and
 * installs a command builder. It then wires mouse forwarding, a drop listener with a table
 * layouter, a navigator controller and a Delete key binding. Mouse events that reach the scroll
 * pane are passed straight to the diagram panel. Activation sets up the navigator and asks a
 * dispatcher to activate query windows for this query; closing clears the navigator source and
 * releases the diagram panel.
 */
package com.seltatro.dbwrenchgui.db.query.panel.general;

import com.seltatro.coreclasses.element.IIdfAsIs;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.zoom.IZoomable;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.Icons;
import com.seltatro.dbwrenchgui.db.query.diagram.cmd.QueryDiagramCmdBldr;
import com.seltatro.dbwrenchgui.db.query.diagram.drawable.QueryDrawableOrderer;
import com.seltatro.dbwrenchgui.db.query.diagram.layout.QueryTableLayouter;
import com.seltatro.dbwrenchgui.db.query.diagram.nav.QueryNavPanelCtrl;
import com.seltatro.dbwrenchgui.db.query.diagram.watermark.QueryWatermarkTextEngine;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.diagram.DbwDiagramDropListener;
import com.seltatro.dbwrenchnb.db.query.window.ActivateQueryWindowsDisp;
import com.seltatro.dbwrenchnb.diagram.tc.I_TC_Observer;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.interfaces.INavigatorSrc;
import com.seltatro.sketch.j2d.DiagramPanel;
import com.seltatro.sketch.panel.diagram.IDiagramScroller;
import com.seltatro.sketch.zoom.disp.SetZoomDisp;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public final class DbQueryPanel extends JPanel
		implements ITitled, MouseMotionListener, MouseListener, IZoomable, IIdfAsIs, INavigatorSrc, IDiagramScroller,
		I_TC_Observer {

	private DbQuery query;

	private DiagramPanel diagramPanel;
	private JScrollPane scrollPane;
	private QueryNavPanelCtrl navPanelCtrl_;

	/**
	 * The query is stored before init because every setup step reads it.
	 */
	public DbQueryPanel(DbQuery query) {
		this.query = query;
		this.init();
	}

	/**
	 * GUI setup must run first, because buildListeners and addListeners use the scroll pane and
	 * diagram panel that it creates.
	 */
	private void init() {
		this.setupGui();
		this.buildListeners();
		this.addListeners();
	}

	private void setupGui() {
		this.createComponents();
		this.layoutComponents();
		this.setCosmetics();
	}

	private void buildListeners() {
		this.scrollPane.addMouseMotionListener(this);
		this.scrollPane.addMouseListener(this);

		// Drops onto the diagram go through this listener, which is given a table layouter built
		// for this query.
		DbwDiagramDropListener dropLis_ = new DbwDiagramDropListener(this.diagramPanel);
		QueryTableLayouter layouter = new QueryTableLayouter(this.query);
		dropLis_.setTableLayouter(layouter);
		this.diagramPanel.setDropTargetListener(dropLis_);
		
		this.navPanelCtrl_ = new QueryNavPanelCtrl(this);
	}

	private void createComponents() {
		// checkInitDiagram runs before getDiagram so the query's diagram is prepared before the
		// panel wraps it.
		this.query.checkInitDiagram();
		this.diagramPanel = new DiagramPanel(this.query.getDiagram(), new QueryDrawableOrderer());
		this.diagramPanel.setWatermark(new QueryWatermarkTextEngine());
		this.diagramPanel.refresh();
		// 22 and 32 are the Swing scroll pane constants for always showing the vertical and
		// horizontal scroll bars.
		this.scrollPane = new JScrollPane(this.diagramPanel, 22, 32);
	}

	private void layoutComponents() {
		this.setLayout(new BorderLayout(4, 4));

		// "Center" is the value of BorderLayout.CENTER, so the scroll pane fills the panel.
		this.add(this.scrollPane, "Center");
	}

	private void setCosmetics() {
		// Runs after createComponents, because getDiagram reads the diagram panel created there.
		QueryDiagramCmdBldr queryDiagramCmdBldr_ = new QueryDiagramCmdBldr(this.query, this.getDiagram());
		this.diagramPanel.setDiagramCmdBldr(queryDiagramCmdBldr_);
	}

	@Override
	public Diagram getDiagram() {
		return this.diagramPanel.getDiagram();
	}

	public DiagramPanel getDiagramPanel() {
		return this.diagramPanel;
	}

	@Override
	public String getTitle() {
		return this.query.getName();
	}

	@Override
	public String getToolTip() {
		return this.getTitle();
	}

	@Override
	public ImageIcon getIcon() {
		return Icons.QUERY_BLDR;
	}

	/**
	 * The scroll pane reports mouse events to this panel, and each of these handlers forwards the
	 * event unchanged to the diagram panel.
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		this.diagramPanel.mouseDragged(e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		this.diagramPanel.mouseMoved(e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		this.diagramPanel.mouseClicked(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		this.diagramPanel.mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		this.diagramPanel.mouseReleased(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		this.diagramPanel.mouseEntered(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		this.diagramPanel.mouseExited(e);
	}

	@Override
	public void setZoom(Zoom zoom) {
		SetZoomDisp zoomDisp = new SetZoomDisp(this.diagramPanel, this.scrollPane);
		zoomDisp.setZoom(zoom);
	}

	/**
	 * Returns a new Zoom holding the diagram's current level, or level 1.0 when there is no
	 * diagram.
	 */
	@Override
	public Zoom getZoom() {
		if (this.getDiagram() != null) {
			return new Zoom(this.getDiagram().getZoom().getLevel());
		}
		return new Zoom(1.0D);
	}

	@Override
	public Identifiable getIdfAsIs() {
		return this.query;
	}

	/**
	 * The query's database serves as the collector for this panel.
	 */
	@Override
	public Collector getCollector() {
		return this.query.getDatabase();
	}

	/**
	 * Converts the viewport's visible rectangle, which is the part of the diagram scrolled into
	 * view, to a Rectangle2D for the navigator.
	 */
	@Override
	public Rectangle2D getPortal() {
		Rectangle vpRect_ = this.scrollPane.getViewport().getViewRect();
		return GeometryHelper.getRect2D(vpRect_);
	}

	@Override
	public JScrollPane getScrollPane() {
		return this.scrollPane;
	}

	public IRefreshable getRefreshable() {
		return this.diagramPanel;
	}

	/**
	 * Each activation first re-initialises the navigator for this panel and then asks the
	 * dispatcher to activate windows for the same query.
	 */
	@Override
	public void tC_Activated() {
		this.navPanelCtrl_.initNavTC();
		
		this.activateOtherQueryWindows();
	}

	/**
	 * The navigator source is cleared before the diagram panel is closed and dropped; after this,
	 * methods that read diagramPanel can no longer be used.
	 */
	@Override
	public void tC_Closed() {
		this.navPanelCtrl_.clearNvSrc();
		this.diagramPanel.close();
		this.diagramPanel = null;
	}

	private void addListeners() {
		ActionListener lisDeleteSelected = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				DbQueryPanel.this.diagramPanel.deleteSelected();
			}
		};
		// 127 is the Delete key code with no modifiers and 2 is WHEN_IN_FOCUSED_WINDOW, so
		// pressing Delete while this panel's window has focus calls deleteSelected on the diagram
		// panel.
		this.registerKeyboardAction(lisDeleteSelected, KeyStroke.getKeyStroke(127, 0, false), 2);
	}
	
	private void activateOtherQueryWindows() {
		new ActivateQueryWindowsDisp().activate(this.query);
	}
}
