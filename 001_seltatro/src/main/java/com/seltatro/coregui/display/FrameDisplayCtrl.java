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
 * Opens panels in internal frames, cascades them, and records resized bounds of IStorable panels
 * in the BoundsStore by storage name.
 */
public class FrameDisplayCtrl implements ComponentListener
{
   // data
   /** bounds object */
   private BoundsStore boundsStore_;

   /// id of cascades current frame location
   private int lastLocationId_ = 0;

   /// desktop
   private JDesktopPane desktop_;

   private InternalFrameListener lisIntFrame_;

   /**
    * Only five cascade positions are used before wrapping back to the top left, so new frames step
    * from (0,0) to (120,120).
    */
   private static final int LOCATION_ID_MAX = 5;

   // pixels
   private static final int CASCADE_X_OFFSET = 30;
   private static final int CASCADE_Y_OFFSET = 30;

   /**
    * Constructor
   */
   public FrameDisplayCtrl(BoundsStore boundsStore,
                              JDesktopPane desktop,
                              InternalFrameListener lisIntFrame)
   {
      // data
      boundsStore_ = boundsStore;

      desktop_ = desktop;

      lisIntFrame_ = lisIntFrame;
   }

   /**
    * Shows the panel in a new internal frame
    * @param panel
    * @param title
    * @param icon
   */
   public void showFrame(JPanel panel, String title, Icon icon)
   {
   // extra pixels added to the stored width and height
      int X_EXTRA = 2;
      // Added to the preferred size only, e.g. preferred 400x300 opens at 402x310; stored bounds
      // are the frame's own and already hold them.
      int Y_EXTRA = 10;

      IntFrame frame = new IntFrame(panel, title);
      frame.addInternalFrameListener(lisIntFrame_);

   // set bounds
      Rectangle rect = null;
      boolean isMaximized = false;

      if (panel instanceof IStorable)
      {
         // The storage name is the key for both reading and saving bounds, so two panels sharing a
         // name share one saved state.
         String itemName = ((IStorable)panel).getStorageName();

         // set frame name
         //
         // NOTE that the name is read back by the
         // ComponentListener when componentResized() is called
         frame.setName(itemName);

         PanelState panState = boundsStore_.getPanelState(itemName);

         if (panState != null)
         {
            rect = panState.getBounds();
            // Only the size of the stored rectangle is applied; its position is ignored and the
            // cascade location is used instead.
            isMaximized = panState.getIsMaximized();
         }

         // add component listener
         frame.addComponentListener(this);
      }

      // otherwise use the panel's preferred bounds
      if (rect == null && panel instanceof ISized)
      {
         rect = ((ISized)panel).getPreferredBounds();
         if (rect != null)
         {
            rect = new Rectangle(rect.x, rect.y, rect.width + X_EXTRA, rect.height + Y_EXTRA);
         }
      }

      // rect will usually be set by now so set the frame size from the rect
      if (rect != null)
      {
         frame.setSize(rect.width, rect.height);
      }

      // set frames parent container fr scrolling etc
      if (panel instanceof IChildComponent)
      {
         ((IChildComponent)panel).setParentContainer(frame);
      }

      // set frame icon if we have one passed
      if (icon != null)
      {
         frame.setFrameIcon(icon);
      }

      // The frame is made visible before it is added so that it shows on the desktop and can be
      // selected.
      frame.setVisible(true);

      // add frame to desktop
      desktop_.add(frame);

      // move to front
      frame.moveToFront();

      try
      {  // selection may be vetoed
         // Selection requires the frame to be on the desktop already, so this must follow
         // desktop_.add().
         frame.setSelected(true);
      }
      catch(Exception e)
      {
         LogUtil.printStackTrace(e);
      }

      // set location
      frame.setLocation(getFrameLocation());

      // maximize
      if (isMaximized)
      {
         try
         {
            // Maximizing is done last so the restored normal bounds are the cascaded ones.
            frame.setMaximum(true);
         }
         catch(Exception e)
         {
            LogUtil.logErr("FrmDispCtrl.Max.err: "
                              + e.getMessage());
         }
      }

   // dispose of the frame when it is closed
      frame.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
   }

   /**
    * Displays the panel in a frame.
    *
    * @param titledPanel which must be an instanceof ITitled.
   */
   public void showFrame(JPanel titledPanel)
   {
      if (titledPanel instanceof ITitled)
      {
         ITitled titled = (ITitled)titledPanel;

         showFrame(titledPanel, titled.getTitle(), titled.getIcon());
      }
      else
      {
         // Panels that are not ITitled are rejected rather than shown untitled.
         StrHelper.throwProgExcept("titledPanel must be instance of ITitled");
      }
   }

   /**
    * Gets the location of the next frame
    *
    * @return Point
   */
   private Point getFrameLocation()
   {
      // Wraps before use so the id stays in 0 to LOCATION_ID_MAX-1.
      if (lastLocationId_ >= LOCATION_ID_MAX)
      {
         lastLocationId_ = 0;
      }

      Point point = new Point(CASCADE_X_OFFSET * lastLocationId_,
                                 CASCADE_Y_OFFSET * lastLocationId_);

      ++lastLocationId_;

      return point;
   }

   /**
    * Cascades the frames
   */
   public void cascade()
   {
      JInternalFrame[] frames = desktop_.getAllFrames();
      int x = 0;
      int y = 0;

      for(int i = 0; i < frames.length; i++)
      {
         JInternalFrame frame = frames[i];

         // Iconified frames are skipped and do not advance the offset.
         if (!frame.isIcon())
         {
            // Keeps each frame's size and only moves it; with many frames the offsets grow without
            // wrapping.
            frame.setBounds(x, y, frame.getWidth(), frame.getHeight());

            // move the frame to the Front so each cascaded
            // frame sits above the previous one
            frame.moveToFront();

            x += CASCADE_X_OFFSET;
            y += CASCADE_Y_OFFSET;
         }
      }
   }

   // implements ComponentListener ****************************************

   public void componentHidden(ComponentEvent componentEvent) {}

   public void componentMoved(ComponentEvent componentEvent) {}

   /**
    * This is where we capture the new size fr storage in the
    * BoundsStore
    *
    * @param componentEvent fr ComponentListener
   */
   public void componentResized(ComponentEvent componentEvent)
   {
      Object src = componentEvent.getSource();
      String name;

      if (src instanceof IntFrame)
      {
         IntFrame frame = (IntFrame)src;

         // frame name as set in showFrame()
         name = frame.getName();

         // Only frames named in showFrame(), i.e. IStorable panels, have their bounds saved.
         if (Validator.isStringValid(name))
         {
            Rectangle bounds = frame.getBounds();

            // Stored as 1 for maximized and 0 otherwise.
            int maxState = frame.isMaximum() ? 1 : 0;

            // get previous state if stored
            PanelState panState = boundsStore_.getPanelState(name);

            if (panState == null)
            {
               panState = new PanelState(name, bounds, maxState);

               // and store the panstate in the map
               boundsStore_.addPanelState(panState);
            }
            else
            {
               // Updates the existing state in place so the store keeps one entry per name.
               panState.setBounds( bounds );
               panState.setState( maxState );
            }
         }
      }
   }

   public void componentShown(ComponentEvent componentEvent) {}
}
