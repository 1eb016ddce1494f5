/*
 * Undoable command that sets one zoom level on a list of zoomables and restores their previous
 * zoom on undo. The target level is either given directly or derived from the current zoom's next
 * step in a direction. init records the first zoomable's current zoom as the undo value. setProps
 * then derives the name, tooltip text, icon and accelerator from whether the new level is at or
 * above that old level. execute and undo each apply one Zoom to every zoomable in the list.
 */
package com.seltatro.sketch.zoom;

import com.seltatro.coreclasses.zoom.IZoomable;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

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

    //direction: 1 to zoom in, 0 to zoom out
    public ZoomCommand(Diagram diagram, int direction) {
        double newLevel = getNextZm(diagram, direction);
        List zoomables = buildZoomables(diagram);
        init(zoomables, newLevel, Command.getStateDo());
    }

    public ZoomCommand(List zoomables, double newLevel) {
        init(zoomables, newLevel, Command.getStateDo());
    }

    public ZoomCommand(List zoomables, double newLevel, int state) {
        init(zoomables, newLevel, state);
    }

    public ZoomCommand(IZoomable zoomable, double newLevel, int state) {
        List zoomables = new ArrayList();
        zoomables.add(zoomable);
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
     * The list is kept by reference, not copied, so later changes to the caller's list change what
     * execute and undo touch. Only the first zoomable's zoom is recorded, and undo restores that
     * one value on all of them.
     */
    private void init(List zoomables, double newLevel, int state) {
        zoomables_ = zoomables;
        newLevel_ = newLevel;
        if (zoomables_.size() > 0) {
            IZoomable aZoomable = (IZoomable) zoomables_.get(0);
            oldZoom_ = aZoomable.getZoom();
        } else {
            LogUtil.logErr("ZoomCommand.zoomables is empty.");
            // With an empty list the old level is taken as 1.0, so isZoomIn still has something to
            // compare; execute and undo then do nothing.
            oldZoom_ = new Zoom(1.0);
        }
        setState(state);
        setProps();
    }

    protected void setProps() {
        setName();
        putValue(NAME, getDoPrefix() + name_ );
        putValue(SHORT_DESCRIPTION, getDoPrefix() + toString());
        putValue(LONG_DESCRIPTION, getDoPrefix() + toString());
        ImageIcon icon = isZoomIn() ? Icons.ZOOM_IN : Icons.ZOOM_OUT;
        putValue(SMALL_ICON, icon);
        putValue(ACCELERATOR_KEY, getAcceleratorStroke());
    }

    private KeyStroke getAcceleratorStroke() {
        KeyStroke keyStroke = isZoomIn() ? KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, KeyEvent.CTRL_DOWN_MASK)
            : KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, KeyEvent.CTRL_MASK);
        return keyStroke;
    }

    private boolean isZoomIn() {
        // An unchanged level counts as zoom in, so for example going from 1.0 to 1.0 gets the
        // zoom-in label, icon and Ctrl+plus key.
        return (newLevel_ >= oldZoom_.getLevel());
    }

    private void setName() {
        name_ = isZoomIn() ? FileHelper.getResource("zoom.in.label") : FileHelper.getResource("zoom.out.label");
    }

    protected void execute() {
        Iterator it = zoomables_.iterator();
        while (it.hasNext()) {
            IZoomable zoomable = (IZoomable) it.next();
            zoomable.setZoom(new Zoom(newLevel_));
        }
    }

    protected void undo() {
        Iterator it = zoomables_.iterator();
        while (it.hasNext()) {
            IZoomable zoomable = (IZoomable) it.next();
            zoomable.setZoom(oldZoom_);
        }
    }

    public String toString() {
        // The level is shown as a truncated whole percent, e.g. 0.5 gives 50%.
        return name_ + " (" + FileHelper.getRes("to") + " " + Integer.toString((int) (newLevel_ * 100)) + "%)";
    }

    public Command duplicate() {
        ZoomCommand cmdNew = new ZoomCommand(zoomables_, newLevel_, getState());
        // Copied explicitly because the constructor rereads the first zoomable's zoom. After
        // execute that is already the new level, so without this the copy would lose the level to
        // undo to.
        cmdNew.oldZoom_ = this.oldZoom_;
        cloneCommon(cmdNew);
        return cmdNew;
    }

}
