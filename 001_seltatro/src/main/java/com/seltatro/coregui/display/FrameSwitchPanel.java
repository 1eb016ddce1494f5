package com.seltatro.coregui.display;

import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.util.LogUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * This is a display panel which houses JButtons ie one for
 * each frame held by the IFrameTracker.
*/
public class FrameSwitchPanel extends JPanel implements IObserver
{
   // data

   /// holds frames
   private IFrameTracker frameTracker_;

   /// holds our buttons
   private List buttons_ = new ArrayList();

   /**
    * Constructor
    *
    * @param frameTracker
   */
   public FrameSwitchPanel(IFrameTracker frameTracker)
   {
   // data
      frameTracker_ = frameTracker;

      // allows us to be updated when there's changes to the
      // IFrameTracker
      if (frameTracker_ instanceof IObservable)
      {
         ((IObservable)frameTracker_).addObserver(this);
      }

   // display
      refresh();
   }

   /**
    * Rebuilds every button from scratch on each tracker change.
    */
   private void refresh()
   {
      updateButtons();
   }

   public List getButtons()
   {
      return new ArrayList(buttons_);  // defensive copy
   }

   /**
    * Rebuilds the buttons from the current frames
   */
   private void updateButtons()
   {
      clearButtons();

      addButtons();
   }

   private void clearButtons()
   {
      buttons_ = new ArrayList();

      // now remove all components
      removeAll();
      // Revalidate and repaint are queued here, so the rebuilt buttons are laid out and shown.
      revalidate();
      repaint();
   }

   private void addButtons()
   {
      JInternalFrame activeFrame = frameTracker_.getActiveFrame();

      List frames = frameTracker_.getFrames();
      int i = 0;

      // add a button for each tracked frame
      for (Iterator it = frames.iterator(); it.hasNext();)
      {
         final JInternalFrame frame = (JInternalFrame)it.next();
         // Buttons are numbered from 1 in tracker order.
         ++i;

         String title = frame.getTitle();

         Icon icon = frame.getFrameIcon();

         JButton btn = new JButton(i + ": " + title);
         btn.setSelected(false);

         // try to display an icon on the button
         btn.setIcon(icon);

         // select the selected frame
         if (activeFrame != null)
         {
            String activeTitle = activeFrame.getTitle();
            // Matching is by title, ignoring case, so frames with equal titles are all marked
            // selected; a null title would fail here.
            if (title.equalsIgnoreCase(activeTitle))
            {
               btn.setSelected(true);
            }
         }

         // set the mnemonic to the first digit of the frame number
         // so ALT-1 to ALT-9 switch to frames 1 to 9
         btn.setMnemonic((Integer.toString(i)).toCharArray()[0]);

         // and an actionlistener to raise that frame
         btn.addActionListener(getActionListener(frame));

         // set btn name fr testing purposes
         btn.setName("btn" + title);

         // keep buttons referenced in an arraylist
         buttons_.add(btn);

         add(btn);
      }
   }

   private ActionListener getActionListener(final JInternalFrame frame)
   {
      ActionListener lis = new ActionListener()
      {
         @SuppressWarnings({"synthetic-access"})
         @Override
         public void actionPerformed(ActionEvent evt)
         {
            try
            {
               if (frame.isIcon())
               {
                  // An iconified frame is restored first, since selecting it alone would leave it
                  // minimized.
                  frame.setIcon(false);
               }

               // select the frame
               frame.setSelected(true);
            }
            catch(Exception e)
            {
               LogUtil.printStackTrace(e);
            }
         }
      };

      return lis;
   }

   /**
    * Called when the observed frame tracker changes
    *
    * @see IObserver#update(UpdateChain)
   */
   @Override
   public void update(UpdateChain chain)
   {
      refresh();
   }
}
