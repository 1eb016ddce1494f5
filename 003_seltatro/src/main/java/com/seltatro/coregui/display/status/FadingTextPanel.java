/*
 * Shows one line of black text that, once startWait is called, stays fully visible for WAIT_TIME
 * ms and then fades to transparent over FADE_STEPS ticks of STEP_TIME ms. The wait timer fires
 * once and hands over to the step timer. Each step tick raises opaqueIdx_ and repaints, until the
 * count reaches FADE_STEPS and the step timer stops itself. With the defaults the text holds for
 * 2.5 s and fades in about 50 × 30 ms = 1.5 s.
 */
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

public class FadingTextPanel extends JPanel implements ActionListener
{
    public FadingTextPanel() {
        fadeStepTimer_ = new Timer(STEP_TIME, this);

        fadeWaitTimer_ = new Timer(WAIT_TIME,
             new ActionListener() {
                 @Override
                 public void actionPerformed(ActionEvent evt) {
                     // Stopping the wait timer inside its own first tick turns it into a one-shot
                     // delay, so each startWait leads to exactly one start of the fade.
                     fadeWaitTimer_.stop();
                     fadeStepTimer_.start();
                 }
             }
         );
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        drawText((Graphics2D) g);
    }

    public void setText(String text) {
        text_ = text;
        // Resetting the counter makes the new text fully opaque. A fade already under way keeps
        // ticking, so the new text starts fading at once.
        opaqueIdx_ = 0;
        redraw();
    }

    public void startWait() {
        fadeWaitTimer_.start();
    }

    // -------- ActionListener ---------

    @Override
    public void actionPerformed(ActionEvent evt) {
        updateState();
        redraw();
    }

    // -------- Helpers ----------

    private void redraw() {
        invalidate();
        revalidate();
        repaint();
    }

    private void drawText(Graphics2D g2) {
        GuiHelper.setAntiAliasOn(g2);

        // The counter maps linearly to alpha: 0 gives 1.0, 25 gives 0.5 and 50 gives 0.0. The
        // clamp matters because Color rejects alpha outside 0 to 1.
        float alphaRatio = (FADE_STEPS - opaqueIdx_) / (float) FADE_STEPS;
        if (alphaRatio < 0) alphaRatio = 0;
        final float color = 0.0f;

        g2.setPaint(new Color(
            color,
            color,
            color,
            alphaRatio
            ));

        // A baseline at y = 12 keeps the glyphs inside the 16-pixel preferred height.
        g2.drawString(text_, 0, 12);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(450, 16);
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    // -------------- STATE --------------

    private void updateState() {
        opaqueIdx_++;
        // Stopping here is the only thing that ends the fade, which leaves the text fully
        // transparent.
        if (isFadingDone()) {
            fadeStepTimer_.stop();
        }
    }

    private boolean isFadingDone() {
        return opaqueIdx_ >= FADE_STEPS;
    }

    // DATA

    private Timer fadeStepTimer_;
    // Starts the fade steps once the wait time has passed:
    private Timer fadeWaitTimer_;

    private String text_ = "";
    private int opaqueIdx_ = 0;

    /////////////// CONSTANTS /////////////

    public final static int STEP_TIME = 30;
    public final static int FADE_STEPS = 50;
    public final static int WAIT_TIME = 2500;
}
