package com.seltatro.coregui.display.status;

import com.seltatro.coregui.helper.GuiHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Shows a text that fades out after a wait period.
 */
public class FadingTextPanel extends JPanel
                          implements ActionListener{
   /**
    * Two timers: the wait timer fires once after WAIT_TIME, then hands over to the step timer,
    * which fades in FADE_STEPS steps.
    */
   private Timer fadeStepTimer;
   private Timer fadeWaitTimer;
   private String text;
   private int opaqueIdx;

   public static final int STEP_TIME = 30;
   public static final int FADE_STEPS = 50;
   /**
    * Fade takes FADE_STEPS * STEP_TIME = 50 * 30 = 1500 ms after the 2500 ms wait.
    */
   public static final int WAIT_TIME = 2500;

   public FadingTextPanel(){
      text = "";
      opaqueIdx = 0;

      fadeStepTimer = new Timer(STEP_TIME, this);

      fadeWaitTimer = new Timer(WAIT_TIME,
                                new ActionListener(){
         public void actionPerformed(ActionEvent ae){
            // Stopped at once so the wait timer acts as a one-shot and does not restart the fade
            // every 2.5 s.
            fadeWaitTimer.stop();
            fadeStepTimer.start();
         }
                         });
   }//end constr

   protected void paintComponent(Graphics g){
      super.paintComponent(g);
      Graphics2D g2 = (Graphics2D)g;
      drawText(g2);
   }//end method

   // --- API
   public void setText(String txt){
      text = txt;
      // A new text is shown fully opaque; the fade starts only when startWait is called.
      opaqueIdx = 0;
      redraw();
   }//end method

   public void startWait(){
      fadeWaitTimer.start();
   }//end method

   // --- Bookkeeping
   public void actionPerformed(ActionEvent ae){
      updateState();
      redraw();
   }//end method

   private void redraw(){
      invalidate();
      revalidate();
      repaint();
   }//end method

   private void drawText(Graphics2D g2){
      // Anti Alias
      GuiHelper.setAntiAliasOn(g2);

      // Draw string with alpha.
      float alphaRatio = (FADE_STEPS-opaqueIdx) / (float)FADE_STEPS;
      // Guard so alpha never goes below 0, which the Color constructor would reject.
      if(alphaRatio < 0){
         alphaRatio = 0;
      }//end if

      float colorAmount = 0.0f; // black
      Color opaque = new Color(colorAmount, colorAmount,
                               colorAmount, alphaRatio);

      g2.setPaint(opaque);
      g2.drawString(text, 0, 12);
   }//end method

   public Dimension getPreferredSize(){
      return new Dimension(450, 16);
   }//end method

   public Dimension getMaximumSize(){
      return getPreferredSize();
   }//end method


   // ---- PRIVATE
   private void updateState(){
      opaqueIdx++;
      // The step timer stops once opaqueIdx reaches FADE_STEPS, leaving the text fully
      // transparent.
      if(isFadingDone()){
         fadeStepTimer.stop();
      }//end if
   }//end method

   private boolean isFadingDone(){
      return opaqueIdx >= FADE_STEPS;
   }//end isFadingDone
}//end class
