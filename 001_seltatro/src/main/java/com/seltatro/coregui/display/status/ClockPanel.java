/*
 * Drives a 20x20 spinner that also tracks elapsed time. start() records the start time and starts
 * a Swing timer that fires every 80 ms. Each tick refreshes the elapsed-time text, notifies the
 * optional observer, moves to the next spinner frame and repaints. stop() halts the timer and
 * repaints. paintComponent draws a frame only while running, so after stop() the panel shows
 * blank.
 */
package com.seltatro.coregui.display.status;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.text.QuickTimeFormat;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiHelper;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.Timer;

public class ClockPanel extends JPanel
                        implements ActionListener{
   // Vars
   private Timer timer;
   private long startTime;
   /**
    * Current spinner frame. start() resets it to 0 and incrementIconIdx wraps it, so it stays
    * below icons.length.
    */
   private int iconIdx;
   private boolean isRunning;
   /**
    * Empty until the first tick. After stop() it keeps the last formatted value.
    */
   private String elapsedStr;
   private ImageIcon[] icons;

   private IObserver elapsedTimeObserver;

   public static final int DELAY_DEFAULT = 80;

   public ClockPanel(){
      isRunning = false;
      elapsedStr = "";
      icons = Icons.SPINNER;
      elapsedTimeObserver = null;

      timer = new Timer(DELAY_DEFAULT, this);
   }

   // --- API
   public void start(){
      startTime = System.currentTimeMillis();
      iconIdx = 0;
      isRunning = true;
      timer.start();
   }//end method

   public void stop(){
      timer.stop();
      isRunning = false;
      // Repainting after clearing isRunning is what removes the last spinner frame.
      redraw();
   }//end method

   public String getElapsedStr(){
      return elapsedStr;
   }//end method

   public void setElapsedTimeObserver(IObserver io){
      elapsedTimeObserver = io;
   }//end method

   // --- Bookkeeping
   public void actionPerformed(ActionEvent ae){
      updateState();
      redraw();
   }//end method

   protected void paintComponent(Graphics g){
      super.paintComponent(g);
      final Graphics2D g2 = (Graphics2D)g;
      GuiHelper.setAntiAliasOn(g2);

      // Animated icon canvas
      if(isRunning){
         final Image icon = icons[iconIdx].getImage();
         g2.drawImage(icon, 1, 1, null);
      }//end if
   }//end method

   public Dimension getPreferredSize(){
      return new Dimension(20, 20);
   }//end method

   public Dimension getMaximumSize(){
      return getPreferredSize();
   }//end method


   // ---- PRIVATE
   private void updateState(){
      updateElapseTimeStr();
      incrementIconIdx();
   }//end method

   private void incrementIconIdx(){
      iconIdx++;
      // Wraps the index, e.g. with 8 frames the index goes 7 to 8 to 0.
      if( iconIdx >= icons.length){
         iconIdx = 0;
      }//end if
   }//end method

   private void updateElapseTimeStr(){
      long currentTime = System.currentTimeMillis();
      // The elapsed milliseconds are formatted as a Date, e.g. 65000 ms elapsed becomes new
      // Date(65000).
      String timeStr = QuickTimeFormat.formatterMinutes__.format(new Date(currentTime - startTime));
      elapsedStr = "(" + timeStr + " s)";
      if(elapsedTimeObserver != null){
         // The observer gets null, so it must read the text through getElapsedStr.
         elapsedTimeObserver.update(null);
      }//end if
   }//end method

   private void redraw(){
      invalidate();
      revalidate();
      repaint();
   }//end method
}//end class
