/*
 * Undoable Swing action that applies one zoom level to a list of zoomables and restores the
 * previous zoom on undo. Both public constructors wrap a single zoomable and funnel into init. One
 * takes an explicit level; the other takes the next step from the current zoom in a given
 * direction. init records the old zoom and the state, then fills in the action's name,
 * descriptions, icon and accelerator. Whether the action reads as zoom in or zoom out comes from
 * comparing the new level with the old one.
 */
package com.seltatro.sketch.zoom;

import com.seltatro.coreclasses.zoom.IZoomable;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Zoom command.
 */
public final class ZoomCommand extends Command {

  private String name_;
  private List zoomables_;

  private double newLevel_;
  private Zoom oldZoom_;

  public ZoomCommand(IZoomable zoomable, int direction) {
    double newLevel = getNextZm(zoomable, direction);
    List zoomables = buildZoomables(zoomable);
    init(zoomables, newLevel, Command.getStateDo());
  }

  public ZoomCommand(IZoomable zoomable, double newLevel) {
    init(buildZoomables(zoomable), newLevel, Command.getStateDo());
  }

  private ZoomCommand(List zoomables, double newLevel, int state) {
    init(zoomables, newLevel, state);
  }

  private double getNextZm(IZoomable zoomable, int direction) {
    Zoom zoom = zoomable.getZoom();
    return zoom.getNextZoom(direction).getLevel();
  }

  private List buildZoomables(IZoomable zoomable) {
    List zoomables = new ArrayList();
    zoomables.add(zoomable);
    return zoomables;
  }

  /**
   * newLevel_ and oldZoom_ must be set before setProps runs, because isZoomIn reads both of them.
   */
  private void init(List zoomables, double newLevel, int state) {
    zoomables_ = zoomables;
    newLevel_ = newLevel;
    if (zoomables_.size() > 0) {
      // Only the first zoomable's zoom is recorded, and undo restores that one value to every
      // zoomable.
      IZoomable aZoomable = (IZoomable)zoomables_.get(0);
      oldZoom_ = aZoomable.getZoom();
    }
    else {
      LogUtil.logErr("ZoomCommand.zoomables is empty.");
      // With an empty list, the old zoom falls back to level 1.0 so labelling still works.
      oldZoom_ = new Zoom(1.0);
    }
    setState(state);
    setProps();
  }

  @Override
protected void setProps() {
    // Name, tooltip and image
    setName();
    putValue(Action.NAME, getDoPrefix() + name_);
    putValue(Action.SHORT_DESCRIPTION, getDoPrefix() + toString());
    putValue(Action.LONG_DESCRIPTION, getDoPrefix() + toString());
    ImageIcon icon = isZoomIn() ? Icons.ZOOM_IN : Icons.ZOOM_OUT;
    putValue(Action.SMALL_ICON, icon);
    putValue(Action.ACCELERATOR_KEY, getAcceleratorStroke());
  }

  private KeyStroke getAcceleratorStroke() {
    KeyStroke keyStroke = isZoomIn() ?
        KeyStroke.getKeyStroke(
            KeyEvent.VK_PLUS, KeyEvent.CTRL_DOWN_MASK) :
        KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, KeyEvent.CTRL_MASK);
    return keyStroke;
  }

  private boolean isZoomIn() {
    // Equal levels count as zoom in; for example, 1.0 to 1.0 is labelled and iconed as zoom in.
    return (newLevel_ >= oldZoom_.getLevel());
  }

  private void setName() {
    name_ = isZoomIn() ?
        FileHelper.getResource("zoom.in.label") :
        FileHelper.getResource("zoom.out.label");
  }

  @Override
protected void execute() {
    // Zooms and Sets zoom for all Zoomables
    for (
        Iterator it = zoomables_.iterator(); it.hasNext(); ) {
      IZoomable zoomable = (IZoomable)it.next();
      // Each zoomable receives its own new Zoom instance, whereas undo hands the same oldZoom_
      // instance to all of them.
      zoomable.setZoom(new Zoom(newLevel_));
    }
  }

  @Override
protected void undo() {
    // Restores zoom for all Zoomables
    for (
        Iterator it = zoomables_.iterator(); it.hasNext(); ) {
      IZoomable zoomable = (IZoomable)it.next();
      zoomable.setZoom(oldZoom_);
    }
  }

  @Override
public String toString() {
    // The percentage is truncated, not rounded; for example, a level of 1.255 is shown as 125%.
    return this.name_ + " (" + FileHelper.getRes("to") + " " +
            Integer.toString((int)(newLevel_ * 100d)) + "%)";
  }

  @Override
public Command duplicate() {
    // The copy shares the same zoomables list object rather than a new list.
    ZoomCommand cmdNew = new ZoomCommand(zoomables_, newLevel_, getState());
    // The old zoom is copied over after construction because init re-reads the zoomable's current
    // zoom. After execute, that would already be the new level.
    cmdNew.oldZoom_ = this.oldZoom_;
    cloneCommon(cmdNew);
    return cmdNew;
  }
}
