package com.seltatro.coregui.display;

import com.seltatro.coreclasses.text.QuickTimeFormat;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.image.IIconTabPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * This class animates a spinning display, both in a JLabel
 * and also in a Tab of an IIconTabPane, and optionally shows
 * the elapsed time in a second JLabel.
 *
*/
public class Animator  implements ActionListener
{

   // data
   private Timer timer_;

   /** index of this Tab Pane **/
   private int tabPos_ = -1;

   /** record of the start time **/
   private long startTime_;

   /** the current Icon of the icons array **/
   private int iconIdx_;

   /** delay in milliseconds **/
   private int delay_;

   /** label for the Icon **/
   private JLabel lblIcon_ = null;

   /** label for the time **/
   private JLabel lblTime_ = null;

   /** optional tabbed pane to update **/
   private IIconTabPane iconTabPane_ = null;

   /** set of Icons to animate */
   private ImageIcon[] icons_;

   /** Old Icon of the lblIcon Object */
   private Icon oldLabelIcon_ = null;

   /** Old Icon of the tab Object */
   private Icon oldTabIcon_ = null;

   /**
    * Default timer delay in milliseconds.
   */
   public static final int DELAY_DEFAULT = 80;

   /**
    * Constructor
   */
   public Animator()
   {
      // initialize data
      icons_ = Icons.SPINNER;
      // The Timer is built with this delay, so changing delay_ after construction has no effect on
      // the animation speed.
      delay_ = DELAY_DEFAULT;

      timer_ = new Timer(delay_, this);
   }

   /**
    * Starts the timer
   */
   public void start()
   {
      // Elapsed time shown in the time label is measured from this moment, so restarting resets
      // the clock to zero.
      startTime_ = System.currentTimeMillis();
      iconIdx_ = 0;

      // Icon of the tab
      if (isTabValid())
      {
         // The tab's current icon is captured at start so stop() can put it back; it is only
         // captured when a pane and a non-negative tab index are set.
         oldTabIcon_ = iconTabPane_.getIconAt(tabPos_);
      }

      // start timer
      timer_.start();
   }

   /**
    * Stops the timer
   */
   public void stop()
   {
      timer_.stop();

      // Old Icon of the lblIcon Object
      if (lblIcon_ != null)
      {
         // Restores the icon captured in setIconLabel(), not the one present at start(), so a
         // label icon changed in between is lost.
         lblIcon_.setIcon(oldLabelIcon_);
      }

      // Old Icon of the tab
      if (isTabValid())
      {
         iconTabPane_.setIconAt(tabPos_, oldTabIcon_);
      }
   }

   /**
    * Method defined by interface ActionListener
   */
   public void actionPerformed(ActionEvent e)
   {
      // Swing Timers fire on the event dispatch thread, so the display can be updated here
      // directly.
      updateDisplay();
   }

   /**
    * Sets the label for the Icon
    * NOTE that this is rather a misleading name
   */
   public void setIconLabel(JLabel lblIcon)
   {
      lblIcon_ = lblIcon;
      // The label must not be null here, because its current icon is read immediately to be
      // restored by stop().
      oldLabelIcon_ = lblIcon_.getIcon();
   }

   /**
    * Sets the label for the time
   */
   public void setTimeLabel(JLabel lblTime)
   {
      lblTime_ = lblTime;
   }

   /**
    * Sets the tabbed pane and tab index.
    *
    * @param iconTabPane the pane whose tab icon is animated
    * @param tabPos position of the tab
   */
   public void setIconTabPane(IIconTabPane iconTabPane, int tabPos)
   {
      iconTabPane_ = iconTabPane;
      // A negative tabPos disables tab animation, as isTabValid() requires tabPos >= 0.
      tabPos_ = tabPos;
   }

   /**
    * Updates the display with the next Icon.
   */
   private void updateDisplay()
   {
   // icon label
      if (lblIcon_ != null)
      {
         lblIcon_.setIcon(icons_[iconIdx_]);
      }

   // tab icon
      if (isTabValid())
      {
         iconTabPane_.setIconAt(tabPos_, icons_[iconIdx_]);
      }

   // time
      if (lblTime_ != null)
      {
         long currentTime = System.currentTimeMillis();
         // The difference in milliseconds is wrapped in a Date purely so the formatter can render
         // it, e.g. 95000 ms gives one minute thirty-five seconds.
         Date dateDiff = new Date(currentTime - startTime_);
         String elapsedStr = QuickTimeFormat.formatterMinutes__.format(dateDiff);
         lblTime_.setText(elapsedStr);
      }

   // increment icon index
      ++iconIdx_;

      // reset icon index
      if (iconIdx_ >= icons_.length)
      {
         // Wraps the index so the icons cycle; with a 12-icon array the index runs 0 to 11 and
         // then back to 0.
         iconIdx_ = 0;
      }
   }

   private boolean isTabValid()
   {
      // Tab updates need both a pane and a non-negative index; the default tabPos of -1 means no
      // tab.
      return (iconTabPane_ != null && tabPos_ >= 0);
   }
}
