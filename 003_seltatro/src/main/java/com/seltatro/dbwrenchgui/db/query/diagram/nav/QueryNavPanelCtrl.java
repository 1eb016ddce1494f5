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

/**
 * Keeps the navigator panel and this query's diagram viewport in step both ways: navigator moves
 * scroll the viewport, and scroll bar changes move the navigator portal.
 */
public final class QueryNavPanelCtrl
  implements IObserver, ChangeListener
{
  /** holds the navigator */
  private INavigator navigator_;

  /** holds the diagram panel */
  private final DiagramPanel diagramPanel_;

  /** holds the glyph locate manager */
  private GlyphLocateMgr glyphLocateMgr_;

  /** holds the query panel */
  private final DbQueryPanel queryPanel;

  private ViewportMoveCtrl viewportMoveCtrl_;

  private JScrollBar vbar_, hbar_;

  /** holds a flag for whether the update navigator flag is set */
  private boolean updateNvFlag_;

  /**
   * Order matters: the scroll bars must be fetched before listeners are attached and before the
   * init controller runs on them.
   */
  public QueryNavPanelCtrl(DbQueryPanel queryPanel)
  {
    glyphLocateMgr_ = GlyphLocateMgr.getInstance();

    this.queryPanel = queryPanel;
    this.diagramPanel_ = this.queryPanel.getDiagramPanel();

    this.hbar_ = getScrollPane().getHorizontalScrollBar();
    this.vbar_ = getScrollPane().getVerticalScrollBar();

    initNavTC();
    addScrollBarListeners();
    initScrollBars();
  }

  public void initNavTC()
  {
    NavTCTopComponent navTc =
        NavTCTopComponent.getDefault();

    navigator_ = navTc.getNvPanel();
    navigator_.setNavigatorSrc(queryPanel);

    navigator_.setDiagram(diagramPanel_.getDiagram());

    // Drops any earlier controller of this class from the shared navigator, so only the newest
    // query panel answers navigator moves.
    navigator_.clearObserversOfClass(this.getClass().getName());
    navigator_.addObserver(this);

    glyphLocateMgr_.setDiagramScroller(queryPanel);
    viewportMoveCtrl_ =
        new ViewportMoveCtrl(getViewport());

    // Deferred until the window system is ready, since the viewport's view rect is not laid out
    // before then.
    WindowManager.getDefault().invokeWhenUIReady(new Runnable()
    {
      @Override
      public void run()
      {
        updateNvPosition();
      }
    });
  }

  /**
   * Gets the scroll pane viewport
   */
  private JViewport getViewport()
  {
    return getScrollPane().getViewport();
  }

  /** Sets the position of the navigator */
  private void updateNvPosition()
  {
    if( isNavigatorSet() )
    {
      navigator_.setPortalInDiaCoords(getPortal());
    }
  }

  private boolean isNavigatorSet()
  {
    return navigator_ != null;
  }

  /**
   * Gets a rectangle that corresponds to the viewport viewRect.
   * Used to tell navigator the position of the portal
   */
  public Rectangle2D getPortal()
  {
    Rectangle vpRect =
        getScrollPane().getViewport().getViewRect();

    return GeometryHelper.getRect2D(vpRect);
  }

  public void clearNvSrc()
  {
    // Throws if the navigator was never set; initNavTC sets it on construction.
    navigator_.setNavigatorSrc(null);
  }

  public void update(UpdateChain chain)
  {
    scrollToNavPos();
  }

  private JScrollPane getScrollPane()
  {
    return queryPanel.getScrollPane();
  }

  /***
   * This is called when the navigator updates (notifies ctrl)
   * This updates the position of the diagram viewport
   * according to the navigator
   */
  private void scrollToNavPos()
  {
    updateNvFlag_ = false;
    Rectangle2D portal =
        navigator_.getPortalInDiaCoords();

    // Rounds the portal origin to whole pixels, e.g. (12.6, 3.4) becomes (13, 3).
    Point pt = new Point(MathUtil.round(portal.getX()),
        MathUtil.round(portal.getY()));

    Dimension size = diagramPanel_.getPreferredSize();
    // The move is skipped when the check against the diagram's preferred size fails, leaving the
    // viewport where it was.
    ITestResult result = viewportMoveCtrl_.checkMoveOk(pt,
          size);
    if( result.getPassed() )
    {
      viewportMoveCtrl_.moveViewDirectly(pt);
    }

    updateNvFlag_ = true;
  }

  /**
   * Adds a ChangeListener on the scrollbars
   * So that we know when we have scrolled
   */
  private void addScrollBarListeners()
  {
    // Listens on the bar models, so both user and programmatic scrolls notify the navigator.
    hbar_.getModel().addChangeListener(this);
    vbar_.getModel().addChangeListener(this);
  }

  /**
   * Initialises the scroll bars, using the
   * init controller
   */
  private void initScrollBars()
  {
    DiagramScrollBarInitCtrl initCtrl =
        new DiagramScrollBarInitCtrl(vbar_, hbar_);

    initCtrl.initScrollBars();
  }

  /**
   * Occurs when one of the scroll bars are
   * scrolled: here we want to update the navigator
   */
  public void stateChanged(ChangeEvent e)
  {
    updateNvPosition();
  }
}
