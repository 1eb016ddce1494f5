package com.seltatro.sketch.j2d;

import com.seltatro.sketch.command.IDiagramCmdBldr;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Lasso;
import com.seltatro.sketch.interfaces.IDiagramPlugin;
import com.seltatro.sketch.j2d.draw.DiagramDrawer;
import com.seltatro.sketch.j2d.draw.IDrawableOrderer;
import com.seltatro.sketch.panel.IViewportSrc;
import com.seltatro.sketch.panel.diagram.IDiagramPanel;
import com.seltatro.sketch.text.support.CenteringTextOriginCalc;
import com.seltatro.sketch.text.textLine.SimpleTextLine;
import com.seltatro.sketch.text.watermark.textEngine.IWatermarkTextEngine;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The panel a diagram draws on. It paints the drawables of its orderer at the diagram's zoom, the
 * lasso and, for an empty diagram, the watermark text; it passes mouse events to the diagram's
 * mouse controller, keys to the active plugin, and opens the context menu of its command builder.
 * It registers itself with the diagram as its panel and viewport source.
 */
public class DiagramPanel extends JPanel
	implements IDiagramPanel, IViewportSrc, MouseListener, MouseMotionListener
{
	/**
	 * Room, in diagram units, left right of and below the glyphs so they can be dragged further.
	 */
	public static final int EDGE_SPACE = 200;
	/**
	 * Pixels between the top of the visible part and the title's line box.
	 */
	private static final int WATERMARK_MARGIN = 40;

	private Diagram diagram_;
	private final IDrawableOrderer orderer_;
	private final DiagramDrawer drawer_;
	private IDiagramPlugin plugin_;
	private IDiagramCmdBldr cmdBldr_;
	private IWatermarkTextEngine watermark_;
	private DropTarget dropTarget_;

	/**
	 * Keys reach only an active plugin; with none, they are ignored here.
	 */
	private final KeyAdapter keyLis_ = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			if (plugin_ != null) {
				plugin_.processKeyPressed(e);
				refresh();
			}
		}
	};

	public DiagramPanel(Diagram diagram, IDrawableOrderer orderer)
	{
		diagram_ = diagram;
		orderer_ = orderer;
		drawer_ = new DiagramDrawer(orderer);

		setBackground(Color.WHITE);
		setOpaque(true);
		setFocusable(true);

		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(keyLis_);

		// The panel registers itself while it is built, so the diagram must not be null; close
		// undoes this.
		diagram_.setDiagramPanel(this);
		diagram_.setViewportSrc(this);
	}

	public Diagram getDiagram()
	{
		return diagram_;
	}

	public void setDiagramCmdBldr(IDiagramCmdBldr cmdBldr)
	{
		cmdBldr_ = cmdBldr;

		if (cmdBldr_ != null) {
			// The builder is tied to this panel's diagram, so its commands act on it.
			cmdBldr_.setDiagram(diagram_);
		}
	}

	public void setWatermark(IWatermarkTextEngine watermark)
	{
		watermark_ = watermark;
	}

	/**
	 * Objects dragged onto the panel (for example tree nodes) go to the listener.
	 */
	public void setDropTargetListener(DropTargetListener listener)
	{
		if (dropTarget_ != null) {
			// Only one drop target is live. The old one is switched off before a new one takes the
			// listener.
			dropTarget_.setActive(false);
		}
		dropTarget_ = new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, listener, true);
	}

	/**
	 * Sets the plugin that takes the pointer and keys until it removes itself (null ends it); its
	 * drawables are painted over the diagram.
	 */
	public void setPlugin(IDiagramPlugin plugin)
	{
		plugin_ = plugin;
		// The orderer is told too, so the plugin's drawables are painted over the rest.
		orderer_.setDiagramPlugin(plugin);

		if (plugin_ != null) {
			// Focus is needed for the key listener to pass keys to the new plugin.
			requestFocusInWindow();
		}
		refresh();
	}

	@Override
	public IDiagramPlugin getPlugin()
	{
		return plugin_;
	}

	public void deleteSelected()
	{
		diagram_.deleteSelected();
		refresh();
	}

	/**
	 * The size changes with the glyphs and the zoom, so the scroll pane is told to lay out again.
	 */
	@Override
	public void refresh()
	{
		revalidate();
		repaint();
	}

	@Override
	public void setDefaultCursor()
	{
		setCursor(Cursor.getDefaultCursor());
	}

	@Override
	public Rectangle getViewportRect()
	{
		return getVisibleRect();
	}

	/**
	 * Paints the visible part with the background at once, so an old rendering is not seen while
	 * the view is moved or rescaled.
	 */
	public void drawBlank()
	{
		// getGraphics gives null while the panel is not displayable, and then nothing is drawn.
		// The context it returns is new, so it is disposed here.
		Graphics g = getGraphics();

		if (g != null) {
			Rectangle vis = getVisibleRect();
			g.setColor(getBackground());
			g.fillRect(vis.x, vis.y, vis.width, vis.height);
			g.dispose();
		}
	}

	/**
	 * Releases the diagram: it no longer refreshes or asks this panel.
	 */
	public void close()
	{
		removeMouseListener(this);
		removeMouseMotionListener(this);
		removeKeyListener(keyLis_);

		if (dropTarget_ != null) {
			dropTarget_.setActive(false);
			dropTarget_ = null;
		}
		if (plugin_ != null) {
			// Going through setPlugin also takes the plugin's drawables out of the orderer.
			setPlugin(null);
		}
		// The registration is only cleared while it still points at this panel, so a panel that
		// took over the diagram since keeps its own.
		if (diagram_.getDiagramPanel() == this) {
			diagram_.setDiagramPanel(null);
			diagram_.setViewportSrc(null);
		}
	}

	@Override
	public Dimension getPreferredSize()
	{
		Rectangle2D bounds = diagram_.getBounds2D();
		double level = diagram_.getZoom().getLevel();

		// For example, glyphs reaching x 600 at zoom 1.5 give a width of (600 + 200) * 1.5 = 1200.
		// The cast drops fractions.
		int width = (int)(level * (bounds.getMaxX() + EDGE_SPACE));
		int height = (int)(level * (bounds.getMaxY() + EDGE_SPACE));

		return new Dimension(width, height);
	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		// Even with painting suppressed, super.paintComponent has already cleared the background.
		if (diagram_ == null || diagram_.getSuppressPaint()) {
			return;
		}

		// A copy, so that hints, colour, stroke and font set here do not reach the Graphics that
		// Swing goes on using; it is released in finally.
		Graphics2D g2 = (Graphics2D)g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

			// The watermark is drawn first and only for a diagram without glyphs, so it never lies
			// over a drawable.
			if (watermark_ != null && diagram_.getOnlyGlyphs().isEmpty()) {
				drawWatermark(g2);
			}

			drawer_.draw(g2, diagram_);

			// The lasso comes last so it stays on top of the glyphs.
			drawLasso(g2, diagram_.getLasso());
		}
		finally {
			g2.dispose();
		}
	}

	private void drawLasso(Graphics2D g2, Lasso lasso)
	{
		if (lasso != null) {
			Rectangle rect = lasso.getBounds();
			g2.setColor(Color.GRAY);
			// A one-pixel line dashed four on, four off.
			g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {4f, 4f}, 0f));
			g2.draw(rect);
		}
	}

	/**
	 * The title is centred in the visible part of the panel; each text line is placed below the one
	 * before it, shifted by its own origin.
	 */
	private void drawWatermark(Graphics2D g2)
	{
		Rectangle vis = getVisibleRect();
		Font baseFont = getFont();
		// The title is bold at twice the panel font size; the text lines use 1.2 times.
		Font titleFont = baseFont.deriveFont(Font.BOLD, baseFont.getSize2D() * 2f);
		String title = watermark_.getTitle();

		g2.setColor(Color.LIGHT_GRAY);
		g2.setFont(titleFont);
		int lineHeight = g2.getFontMetrics().getHeight();
		int y = vis.y + WATERMARK_MARGIN + lineHeight;
		int titleX = new CenteringTextOriginCalc().getCenteringX(title, titleFont, vis.x, vis.width);
		g2.drawString(title, titleX, y);

		g2.setFont(baseFont.deriveFont(baseFont.getSize2D() * 1.2f));
		lineHeight = g2.getFontMetrics().getHeight();
		// One empty line is left after the title, then each line first steps down one line height.
		// With a line height of 15, the first line's baseline sits 30 below the title's.
		y += lineHeight;

		List<SimpleTextLine> lines = watermark_.getTextLines();
		for (SimpleTextLine line : lines) {
			y += lineHeight;
			// The origin x counts from the left of the visible part, and the origin y is added to
			// the baseline.
			g2.drawString(line.getText(), vis.x + line.getOrigin().x, y + line.getOrigin().y);
		}
	}

	/**
	 * Builds the context menu from the command builder's entries: menu items and separators are
	 * added as they are, actions become menu items.
	 */
	private void showPopup(MouseEvent e)
	{
		if (cmdBldr_ == null) {
			return;
		}

		// The list is untyped; entries that are neither a Component nor an Action are skipped.
		List cmds = cmdBldr_.getCommands(e.getPoint());

		// No entries means no menu at all, not an empty one.
		if (cmds == null || cmds.isEmpty()) {
			return;
		}

		JPopupMenu popup = new JPopupMenu();
		for (Object cmd : cmds) {
			if (cmd instanceof Component) {
				popup.add((Component)cmd);
			}
			else if (cmd instanceof Action) {
				popup.add((Action)cmd);
			}
		}
		popup.show(this, e.getX(), e.getY());
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		requestFocusInWindow();

		// The mouse controller sees the press before any popup opens. The popup trigger is checked
		// on press and on release because platforms differ on which event carries it.
		diagram_.getMouseCtrl().mouseDown(e);
		refresh();

		if (e.isPopupTrigger()) {
			showPopup(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		diagram_.mouseUp(e);

		if (e.isPopupTrigger()) {
			showPopup(e);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		diagram_.mouseDragged(e);
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
		diagram_.mouseMoved(e);
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		// Leaving the panel drops any cursor set while over a glyph.
		setDefaultCursor();
	}
}
