/*
 * Keeps the query panel's scroll position and the shared navigator window in step, in both
 * directions. Scroll bar model changes reach stateChanged, which pushes the viewport's visible
 * rectangle to the navigator. Navigator notifications reach update, which moves the viewport to
 * the navigator portal's corner. The constructor wires this in order: it reads both scroll bars,
 * registers with the navigator, listens on both bar models and then initialises the bars. The
 * first two steps must come first because the later steps use the bar fields.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.nav;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.panel.viewport.ViewportMoveCtrl;
import com.seltatro.dbwrenchgui.db.query.panel.general.DbQueryPanel;
import com.seltatro.dbwrenchgui.diagram.panel.scroll.DiagramScrollBarInitCtrl;
import com.seltatro.dbwrenchnb.diagram.GlyphLocateMgr;
import com.seltatro.dbwrenchnb.diagram.NavTCTopComponent;
import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.interfaces.INavigator;
import com.seltatro.sketch.j2d.DiagramPanel;
import com.seltatro.util.MathUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.windows.WindowManager;

public final class QueryNavPanelCtrl implements IObserver, ChangeListener {

    private INavigator navigator_;
    private final DiagramPanel diagramPanel_;
    private GlyphLocateMgr glyphLocateMgr_ = GlyphLocateMgr.getInstance();
    private final DbQueryPanel queryPanel;
    private ViewportMoveCtrl viewportMoveCtrl_;
    private JScrollBar vbar_;
    private JScrollBar hbar_;
    private boolean updateNvFlag_;

    public QueryNavPanelCtrl(DbQueryPanel queryPanel) {
        this.queryPanel = queryPanel;
        this.diagramPanel_ = this.queryPanel.getDiagramPanel();
        this.hbar_ = getScrollPane().getHorizontalScrollBar();
        this.vbar_ = getScrollPane().getVerticalScrollBar();
        initNavTC();
        addScrollBarListeners();
        initScrollBars();
    }

    /**
     * Points the navigator from NavTCTopComponent.getDefault at this panel and its diagram.
     * Observers registered under this class's name are removed first, so an earlier controller of
     * this class stops getting navigator updates before this one is added.
     */
    public void initNavTC() {
        NavTCTopComponent navTc = NavTCTopComponent.getDefault();
        navigator_ = navTc.getNvPanel();
        navigator_.setNavigatorSrc(queryPanel);
        navigator_.setDiagram(diagramPanel_.getDiagram());
        navigator_.clearObserversOfClass(this.getClass().getName());
        navigator_.addObserver(this);
        glyphLocateMgr_.setDiagramScroller(queryPanel);
        viewportMoveCtrl_ = new ViewportMoveCtrl(this.getViewport());
        // The first push of the viewport rectangle is deferred until the window system reports the
        // UI ready.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable(){
            @Override
            public void run(){
                updateNvPosition();
            }
        });
    }

    private JViewport getViewport() {
        return this.getScrollPane().getViewport();
    }

    private void updateNvPosition() {
        // Skips the push while no navigator is held.
        if(this.isNavigatorSet()) {
            navigator_.setPortalInDiaCoords(this.getPortal());
        }
    }

    private boolean isNavigatorSet() {
        return navigator_ != null;
    }

    /**
     * The portal is the viewport's view rectangle, in the view's coordinates, converted to a
     * Rectangle2D for the navigator.
     */
    public Rectangle2D getPortal() {
        final Rectangle vpRect = this.getScrollPane().getViewport().getViewRect();
        return GeometryHelper.getRect2D(vpRect);
    }
    public void clearNvSrc() {
        navigator_.setNavigatorSrc(null);
    }

    @Override
    public void update(UpdateChain chain) {
        scrollToNavPos();
    }

    private JScrollPane getScrollPane() {
        return queryPanel.getScrollPane();
    }

    /**
     * Only the portal's top-left corner is used, rounded to whole pixels; its width and height are
     * ignored. The view moves only if checkMoveOk accepts that point against the diagram panel's
     * preferred size; otherwise it stays where it is.
     */
    private void scrollToNavPos() {
        updateNvFlag_ = false;
        Rectangle2D portal = this.navigator_.getPortalInDiaCoords();
        Point pt = new Point(MathUtil.round(portal.getX()),
                MathUtil.round(portal.getY()));
        Dimension size = this.diagramPanel_.getPreferredSize();
        ITestResult result = this.viewportMoveCtrl_.checkMoveOk(pt, size);
        if(result.getPassed())
            this.viewportMoveCtrl_.moveViewDirectly(pt);
        updateNvFlag_ = true;
    }

    /**
     * Listening on the models means any change to value, extent or range fires stateChanged,
     * whether the user or code made it.
     */
    private void addScrollBarListeners() {
        hbar_.getModel().addChangeListener(this);
        vbar_.getModel().addChangeListener(this);
    }

    private void initScrollBars() {
        DiagramScrollBarInitCtrl initCtrl = new DiagramScrollBarInitCtrl(vbar_, hbar_);
        initCtrl.initScrollBars();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        updateNvPosition();
    }
}
