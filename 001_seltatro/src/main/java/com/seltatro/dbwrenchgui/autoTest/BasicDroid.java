package com.seltatro.dbwrenchgui.autoTest;

import com.seltatro.coregui.helper.GuiHelper;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import junit.extensions.jfcunit.JFCTestHelper;
import junit.extensions.jfcunit.TestHelper;

/**
 * Performs basic input actions
 *
 */
public class BasicDroid implements IDroid{
  private TestHelper jfcHelper_ = new JFCTestHelper();
  private Robot robot_ = null;
  private JComponent mouseBaseComp_ = null;


  //**************************************************************************//
  //  Constructor/Init
  //**************************************************************************//
  /**
   * Ctor
   */
  public BasicDroid() {
    // If the Robot cannot be created, the error is only printed and robot_ stays null, so every
    // later mouse or key action throws.
    try {
      robot_ = new Robot();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Find the component within the container.
   * @param container Container - Container component.
   * @param compName String - Name of the compoent to find within the container.
   * @return Component - The component found.
   */
  public Component findComponent(Container container, String compName) {
    return jfcHelper_.findNamedComponent(compName, container, 0);
  }

  // **************************************************************************//
   //  set/get methods
   // **************************************************************************//
   public void setMouseBaseComp(JComponent comp) {
     mouseBaseComp_ = comp;
   }

   public JComponent getMouseBaseComp() {
     return mouseBaseComp_;
   }

   // allows any abstract button to be safely pushed
   public void pushButton(AbstractButton btn) {
     try {
       GuiHelper.pushButton(btn);
     } catch (Exception e) {
       e.printStackTrace();
     }
   }

  // **************************************************************************//
  // find dialogs
  // **************************************************************************//
  public JDialog getShowingDialog(int dlgIndex) {
    List dlgs = jfcHelper_.getShowingDialogs();
    // Dialogs are looked up by position in the helper's showing list; an out-of-range index
    // throws, and a non-JDialog window fails the cast.
    return (JDialog)dlgs.get(dlgIndex);
  }

  public int getShowingDialogCount() {
    List dlgs = jfcHelper_.getShowingDialogs();
    return dlgs.size();
  }

  // *******************************************************//
  //  these methods allow an event to be invoked later,
  // after the current thread has run
  // ******************************************************//



  public void clickMouseInvokeLater(final int buttonMask) {
    // The click is queued for the event thread, so it happens after the current event finishes
    // rather than during it.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        clickMouse(buttonMask);
      }
    });
  }

    public void pressKeyInvokeLater(final int keyCode, final boolean pressAlt,
                                    final boolean pressCtrl) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        pressKey(keyCode, pressAlt, pressCtrl);
      }
    });
  }

  // **************************************************************************//
  // base-level Mouse actions
  // **************************************************************************//
  // this moves the mouse in steps
  public void moveMouse(Point startPt, Point endPt) {
    try {
      int distX = endPt.x - startPt.x;
      // Integer division truncates each step, e.g. a distance of 105 over 20 steps gives a step of
      // 5, reaching only 100, which is why the final move to the end point is made.
      int stepX = distX/AutoTestPanel.MOUSE_STEPS;
      int distY = endPt.y - startPt.y;
      int stepY = distY/AutoTestPanel.MOUSE_STEPS;

      for (int i=1; i<=AutoTestPanel.MOUSE_STEPS; i++) {
        int x = startPt.x+(i*stepX);
        int y = startPt.y+(i*stepY);
        robot_.mouseMove(x, y);
        robot_.delay(AutoTestPanel.MOUSE_STEP_DELAY);
      }
      // the integer steps may fall short, so finish exactly on the end point
      robot_.mouseMove(endPt.x, endPt.y);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void moveMouse(JComponent startComp, JComponent endComp) {
    Point startPt = startComp.getLocationOnScreen();
    // The mouse moves between component centres; both components must be showing, or
    // getLocationOnScreen throws.
    startPt.translate(startComp.getWidth()/2, startComp.getHeight()/2);
    Point endPt = endComp.getLocationOnScreen();
    endPt.translate(endComp.getWidth()/2, endComp.getHeight()/2);

    moveMouse(startPt, endPt);
  }

//  sequences the mouse pressed & release quickly, for a clean mouse click
  public void clickMouse(int buttonMask) {
    robot_.mousePress(buttonMask);
    // Holding the button for a short moment makes a single press and release that is seen as one
    // click.
    robot_.delay(AutoTestPanel.MOUSE_DOWN_DELAY);
    robot_.mouseRelease(buttonMask);
  }

  // **************************************************************************//
  //  Keyboard actions
  // **************************************************************************//

  public void pressKeys(String text) {
    for (int i=0; i<text.length(); i++) {
      char ch = text.charAt(i);
      // Letters are typed by passing their upper-case character as the key code, with Shift held
      // only for upper-case input. Characters with no matching VK code may cause keyPress to
      // throw.
      boolean isUC = Character.isUpperCase(ch);
      char ucChar = Character.toUpperCase(ch);
      if (isUC) {
        robot_.keyPress(KeyEvent.VK_SHIFT);
      }
      
      robot_.keyPress(ucChar);
      robot_.delay(AutoTestPanel.KEY_STROKE_DELAY);
      robot_.keyRelease(ucChar);
      
      if (isUC) {
        robot_.keyRelease(KeyEvent.VK_SHIFT);
      }
    }
  }

  public void pressKey(int keyCode) {
    pressKey(keyCode, false, false);
  }

  /**
   * Presses and releases the specified key.
   * The key can be modified with Ctrl and Alt.
   * @param keyCode int - KeyEvent
   * @param pressAlt boolean - Modify key with alt.
   * @param pressCtrl boolean - Modify key with ctrl.
   */
   public void pressKey(int keyCode, boolean pressAlt, boolean pressCtrl) {
    if (pressAlt) {
      robot_.keyPress(KeyEvent.VK_ALT);
    }

    if (pressCtrl) {
      robot_.keyPress(KeyEvent.VK_CONTROL);
    }

    // Modifiers are pressed before the key and released after it, so the key event carries Alt
    // and/or Ctrl.
    robot_.keyPress(keyCode);
    robot_.delay(AutoTestPanel.KEY_STROKE_DELAY);
    robot_.keyRelease(keyCode);

    if (pressAlt) {
      robot_.keyRelease(KeyEvent.VK_ALT);
    }

    if (pressCtrl) {
      robot_.keyRelease(KeyEvent.VK_CONTROL);
    }
  }

  // ***************************************************************************
  // Various delay methods
  // **************************************************************************//
  public void delayRobot(int milliSec) {
    robot_.delay(milliSec);
  }

  public void delayFoxTrot(final int milliSec) {
    // Worker.post runs the sleep off the event thread while still returning only after it
    // finishes, so the GUI keeps repainting during the delay.
    Worker.post(new Job() {
      public Object run() {
        try {
          Thread.currentThread().sleep(milliSec);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return null;
      }
    });
  }
}
