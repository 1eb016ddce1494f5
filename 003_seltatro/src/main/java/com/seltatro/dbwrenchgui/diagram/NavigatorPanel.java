package com.seltatro.dbwrenchgui.diagram;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.interfaces.INavigator;
import com.seltatro.sketch.interfaces.INavigatorSrc;
import com.seltatro.sketch.j2d.DiagramPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Overview of the diagram being edited: the whole diagram shrunk to fit the panel, with the part
 * in view (the portal) marked. Dragging the mark moves the portal and tells the observers (the
 * diagram view), which scroll there; the view hands the portal back as it scrolls. The portal is in
 * the coordinates of the diagram panel, the same the view reads and sets.
 */
public final class NavigatorPanel extends JPanel implements INavigator, IRefreshable, ITitled {

    private static final String TITLE = "Navigator";
    /**
     * Gap in pixels between the canvas edge and the shrunk diagram, on every side.
     */
    private static final int MARGIN = 4;

    private final BasicObservable observable_ = new BasicObservable();
    private final JPanel canvas_ = new Canvas();
    private Diagram diagram_;
    private INavigatorSrc navigatorSrc_;
    /**
     * Never null: an unset or null portal is an empty rectangle.
     */
    private Rectangle2D portal_ = new Rectangle2D.Double();

    public NavigatorPanel() {
        setLayout(new BorderLayout());
        add(canvas_, BorderLayout.CENTER);
        setName("NavigatorPanel");
        // A press moves the portal as well as a drag does, so a single click jumps there.
        MouseAdapter mouseLis = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                movePortalTo(e.getPoint());
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                movePortalTo(e.getPoint());
            }
        };
        canvas_.addMouseListener(mouseLis);
        // Drag events come only through the motion listener, so the adapter is added as both kinds
        // of listener.
        canvas_.addMouseMotionListener(mouseLis);
    }

    // ------------------- INavigator -------------------

    @Override
    public void setDiagram(Diagram diagram) {
        // The diagram refreshes its navigator panel each time it refreshes itself.
        if (diagram_ != null) {
            // Detaches the old diagram so it stops refreshing this panel.
            diagram_.setNvPanel(null);
        }
        diagram_ = diagram;
        if (diagram_ != null) {
            diagram_.setNvPanel(this);
        }
        refresh();
    }

    @Override
    public void setPortalInDiaCoords(Rectangle2D portal) {
        // Stored as a copy, so the caller cannot change the portal after handing it in.
        portal_ = portal == null ? new Rectangle2D.Double() : (Rectangle2D) portal.clone();
        refresh();
    }

    @Override
    public Rectangle2D getPortalInDiaCoords() {
        // Returns a copy, so callers cannot move the portal without going through this panel.
        return (Rectangle2D) portal_.clone();
    }

    /**
     * The source's own portal is taken as the starting one.
     */
    @Override
    public void setNavigatorSrc(INavigatorSrc source) {
        navigatorSrc_ = source;
        if (navigatorSrc_ != null) {
            setPortalInDiaCoords(navigatorSrc_.getPortal());
        }
    }

    @Override
    public void addObserver(IObserver observer) {
        observable_.addObserver(observer);
    }

    @Override
    public void clearObserversOfClass(String className) {
        // The loop runs over a copy of the observers, so removing from observable_ does not
        // disturb it. Only the exact class name matches; subclasses are kept.
        List observers = new ArrayList(observable_.getObservers());
        for (Iterator it = observers.iterator(); it.hasNext();) {
            IObserver observer = (IObserver) it.next();
            if (observer.getClass().getName().equals(className)) {
                observable_.removeObserver(observer);
            }
        }
    }

    /** Draws the diagram and the portal again. */
    @Override
    public void refresh() {
        canvas_.repaint();
    }

    // ------------------- ITitled -------------------

    @Override
    public String getTitle() {
        return TITLE;
    }

    @Override
    public String getToolTip() {
        return TITLE;
    }

    @Override
    public ImageIcon getIcon() {
        return Icons.NAVIGATOR;
    }

    // ------------------- drawing and moving -------------------

    /**
     * The size of the whole diagram as its panel draws it; a diagram not shown in a panel is
     * measured from its bounds at its zoom.
     */
    private Dimension getWorldSize() {
        // Needs diagram_ to be set; every caller checks it first.
        DiagramPanel panel = diagram_.getDiagramPanel();
        if (panel != null) {
            return panel.getPreferredSize();
        }
        Rectangle2D bounds = diagram_.getBounds2D();
        double level = diagram_.getZoom().getLevel();
        // At level 1.5 with a maxX of 800, the width is 1.5 × (800 + EDGE_SPACE), truncated to
        // int.
        return new Dimension((int) (level * (bounds.getMaxX() + DiagramPanel.EDGE_SPACE)),
                (int) (level * (bounds.getMaxY() + DiagramPanel.EDGE_SPACE)));
    }

    /** The factor that fits the whole diagram (and the portal) into the canvas. */
    private double getScale() {
        Dimension world = getWorldSize();
        // The portal is included so a portal past the diagram's edge still fits; the floor of 1
        // avoids dividing by zero for an empty diagram.
        double w = Math.max(Math.max(world.width, portal_.getMaxX()), 1);
        double h = Math.max(Math.max(world.height, portal_.getMaxY()), 1);
        // Canvas 200×150 and world 1000×600 give scaleX = 192 / 1000 = 0.192 and scaleY = 142 /
        // 600 ≈ 0.237; the smaller one, 0.192, fits both.
        double scaleX = (canvas_.getWidth() - 2 * MARGIN) / w;
        double scaleY = (canvas_.getHeight() - 2 * MARGIN) / h;
        // The floor keeps the scale positive when the canvas is no wider than 2 × MARGIN, so the
        // divisions in movePortalTo stay finite.
        return Math.max(Math.min(scaleX, scaleY), 0.0001);
    }

    /**
     * Centres the portal on the canvas point, kept inside the diagram, and tells the observers.
     */
    private void movePortalTo(Point canvasPt) {
        if (diagram_ == null) {
            return;
        }
        double scale = getScale();
        Dimension world = getWorldSize();
        // Canvas to diagram coordinates, centred. A click at (100, 50) with scale 0.2 and a
        // 400×300 portal gives x = 96 / 0.2 − 200 = 280 and y = 46 / 0.2 − 150 = 80.
        double x = (canvasPt.x - MARGIN) / scale - portal_.getWidth() / 2;
        double y = (canvasPt.y - MARGIN) / scale - portal_.getHeight() / 2;
        // The max is applied last, so a portal larger than the world is pinned at 0.
        x = Math.max(0, Math.min(x, world.width - portal_.getWidth()));
        y = Math.max(0, Math.min(y, world.height - portal_.getHeight()));
        // Only the position changes; the size stays as the view last set it.
        portal_ = new Rectangle2D.Double(x, y, portal_.getWidth(), portal_.getHeight());
        refresh();
        // Observers scroll the view, which may hand the portal back through setPortalInDiaCoords.
        observable_.notifyObservers(new UpdateChain(this));
    }

    private final class Canvas extends JPanel {

        Canvas() {
            setBackground(Colors.getGrayUltraLight());
            setPreferredSize(new Dimension(200, 150));
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (diagram_ == null) {
                return;
            }
            // Works on a copy of the graphics so the translate and scale do not leak into later
            // Swing painting; the copy is disposed in finally.
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                double scale = getScale();
                Dimension world = getWorldSize();
                g2.translate(MARGIN, MARGIN);
                g2.setColor(Color.WHITE);
                // Only the world area is white; the canvas background shows around it.
                g2.fillRect(0, 0, (int) (world.width * scale), (int) (world.height * scale));
                // The diagram is drawn on its own scaled copy, while the mark is scaled by hand on
                // g2, so its outline stays one pixel wide.
                Graphics2D gDiagram = (Graphics2D) g2.create();
                gDiagram.scale(scale, scale);
                DiagramPanel panel = diagram_.getDiagramPanel();
                if (panel != null) {
                    // The clip is in diagram coordinates, because gDiagram is already scaled.
                    gDiagram.clipRect(0, 0, world.width, world.height);
                    panel.paintComponent(gDiagram);
                }
                gDiagram.dispose();

                Rectangle2D mark = new Rectangle2D.Double(portal_.getX() * scale, portal_.getY() * scale,
                        portal_.getWidth() * scale, portal_.getHeight() * scale);
                g2.setColor(Colors.getBlueHiLightCTrans());
                g2.fill(mark);
                g2.setColor(Colors.getBlueDark());
                g2.draw(mark);
            } finally {
                g2.dispose();
            }
        }
    }
}
