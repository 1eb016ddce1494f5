/*
 * Wraps panels in IntFrame internal frames, adds them to a desktop pane at staggered positions,
 * and records their sizes in a BoundsStore, so a reopened panel gets its last size and maximized
 * state back. showFrame looks up a saved PanelState by the panel's storage name, falls back to the
 * panel's preferred bounds, and then selects and places the frame. For storable frames, this
 * controller registers itself as component listener, so componentResized writes bounds back under
 * that same name. The placement counter is shared by all showFrame calls on one instance, while
 * cascade rearranges the desktop's non-iconified frames without using that counter.
 */
package com.seltatro.coregui.display;

import com.seltatro.coreclasses.dataEntry.IChildComponent;
import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.display.BoundsStore;
import com.seltatro.coreclasses.display.PanelState;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IStorable;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coregui.IntFrame;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.Icon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameListener;

/**
 * Controls the display of frames inside the desktop pane of an mdi.
 */

public class FrameDisplayCtrl implements ComponentListener {
    private BoundsStore boundsStore_;

    /**
     * Slot for the next new frame; getFrameLocation advances it and wraps it to 0 at
     * LOCATION_ID_MAX.
     */
    private int lastLocationId_ = 0;

    private JDesktopPane desktop_;

    private InternalFrameListener lisIntFrame_;

    private static final int LOCATION_ID_MAX = 5;

    private static final int CASCADE_X_OFFSET = 30;

    private static final int CASCADE_Y_OFFSET = 30;

    /**
     * Makes a FrameDisplayCtrl object.
     * 
     * @param boundsStore
     *                the bounds store to read from/add to
     * @param desktop
     *                the desktop panel for displaying frames
     * @param listener
     *                internal frame listener for the frames
     */
    public FrameDisplayCtrl(BoundsStore boundsStore, JDesktopPane desktop,
            InternalFrameListener listener) {
        boundsStore_ = boundsStore;
        desktop_ = desktop;
        lisIntFrame_ = listener;
    }

    /**
     * Shows a new frame.
     * 
     * @param panel
     *                the panel to put in frame
     * @param title
     *                the frame title
     * @param icon
     *                the frame icon
     */
    public void showFrame(JPanel panel, String title, Icon icon) {
        // Padding is added to the preferred size so the content keeps its size inside
        // the frame's borders and title bar.
        final int X_EXTRA = 2;
        final int Y_EXTRA = 10;
        IntFrame frame = new IntFrame(panel, title);
        frame.addInternalFrameListener(lisIntFrame_);
        Rectangle rect = null;
        boolean isMaximized = false;

        // Only storable panels get a frame name and this resize listener, so only their bounds are
        // ever saved and restored.
        if (panel instanceof IStorable) {
            String itemName = ((IStorable) panel).getStorageName();
            frame.setName(itemName);
            PanelState panState = boundsStore_.getPanelState(itemName);

            if (panState != null) {
                rect = panState.getBounds();
                isMaximized = panState.getIsMaximized();
            }

            frame.addComponentListener(this);
        }

        // Saved bounds win over preferred bounds, and the padding applies only to preferred
        // bounds, because saved bounds were taken from the whole frame; for example, a preferred
        // 450x100 gives a 452x110 frame.
        if (rect == null && panel instanceof ISized) {
            rect = ((ISized) panel).getPreferredBounds();

            if (rect != null) {
                rect = new Rectangle(rect.x, rect.y, rect.width + X_EXTRA, rect.height + Y_EXTRA);
            }
        }

        // Only width and height are used; the x and y of saved or preferred bounds are ignored,
        // and position comes from getFrameLocation.
        if (rect != null) {
            frame.setSize(rect.width, rect.height);
        }

        if (panel instanceof IChildComponent) {
            ((IChildComponent) panel).setParentContainer(frame);
        }

        if (icon != null) {
            frame.setFrameIcon(icon);
        }

        frame.setVisible(true);

        desktop_.add(frame);
        frame.moveToFront();

        // A vetoed or failed selection is logged, and the frame is still placed and shown.
        try {
            frame.setSelected(true);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        frame.setLocation(getFrameLocation());

        // Restores the maximized flag saved by componentResized; a failure is logged and the frame
        // stays at its normal size.
        if (isMaximized) {
            try {
                frame.setMaximum(true);
            } catch (Exception e) {
                LogUtil.logErr("FrmDispCtrl.Max.err: " + e.getMessage());
            }
        }

        frame.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
    }

    /**
     * Shows a new frame.
     * 
     * @param titledPanel
     *                the panel to put in frame
     */
    public void showFrame(JPanel titledPanel) {
        // Panels that are not ITitled go to StrHelper.throwProgExcept instead of being shown.
        if (titledPanel instanceof ITitled) {
            ITitled titled = (ITitled) titledPanel;
            showFrame(titledPanel, titled.getTitle(), titled.getIcon());
        } else {
            StrHelper.throwProgExcept("titledPanel must be instance of ITitled");
        }
    }

    /**
     * Gets a point where a frame should be located.
     */
    private Point getFrameLocation() {
        // Wrapping happens before the offset is computed, so ids run 0 to 4 and frames land at
        // (0,0), (30,30), (60,60), (90,90), (120,120); the sixth new frame returns to (0,0).
        if (lastLocationId_ >= LOCATION_ID_MAX) {
            lastLocationId_ = 0;
        }

        Point point = new Point(CASCADE_X_OFFSET * lastLocationId_,
                CASCADE_Y_OFFSET * lastLocationId_);

        lastLocationId_++;

        return point;
    }

    /**
     * Places internal frames in a cascading order.
     */
    public void cascade() {
        JInternalFrame[] frames = desktop_.getAllFrames();

        // Offsets grow only for frames that are not iconified, so icons leave no gap in the
        // cascade, and each frame keeps its current size.
        int x = 0, y = 0;

        for (int i = 0; i < frames.length; i++) {
            JInternalFrame frame = frames[i];

            if (!frame.isIcon()) {
                frame.setBounds(x, y, frame.getWidth(), frame.getHeight());
                // Bringing each frame forward in turn leaves the last non-iconified frame of the
                // array on top.
                frame.moveToFront();

                x += CASCADE_X_OFFSET;
                y += CASCADE_Y_OFFSET;
            }
        }
    }

    public void componentHidden(ComponentEvent componentEvent) {
    }

    public void componentMoved(ComponentEvent componentEvent) {
    }

    /**
     * Also fires when a frame is maximized or restored, so the stored flag follows it; moves alone
     * are not saved, because componentMoved is empty.
     */
    public void componentResized(ComponentEvent componentEvent) {
        Object src = componentEvent.getSource();

        if (src instanceof IntFrame) {
            IntFrame frame = (IntFrame) src;
            String name = frame.getName();

            if (Validator.isStringValid(name)) {
                Rectangle bounds = frame.getBounds();
                int maxState = (frame.isMaximum()) ? 1 : 0;
                PanelState panState = boundsStore_.getPanelState(name);

                // The first resize of a frame creates its entry, and later resizes update that
                // same PanelState in place.
                if (panState == null) {
                    panState = new PanelState(name, bounds, maxState);
                    boundsStore_.addPanelState(panState);
                } else {
                    panState.setBounds(bounds);
                    panState.setState(maxState);
                }
            }
        }
    }

    public void componentShown(ComponentEvent componentEvent) {
    }
}
