package com.seltatro.dbwrenchgui.autoTest;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

/**
 * A droid drives the running application through its GUI the way a user would: it finds
 * components by name, pushes buttons and waits for the screen to settle.
 */
public interface IDroid {

  Component findComponent(Container container, String compName);

  void pushButton(AbstractButton btn);

  /**
   * Pauses the driving thread for the given milliseconds so the screen can settle before the next
   * step.
   */
  void delayFoxTrot(int milliSec);
}
