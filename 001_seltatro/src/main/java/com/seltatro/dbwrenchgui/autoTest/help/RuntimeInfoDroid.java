package com.seltatro.dbwrenchgui.autoTest.help;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrenchgui.autoTest.AutoTestPanel;
import com.seltatro.dbwrenchgui.autoTest.BasicDroid;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Smoke-test driver for the runtime information frame: checks that it shows, then closes it.
 */
public class RuntimeInfoDroid extends BasicDroid {
  private JDesktopPane desktopPane_;

  /** Title the main window gives the runtime information frame. */
  private static final String TITLE = "Runtime Information";

  public void setDesktopPane(JDesktopPane desktopPane) {
    desktopPane_ = desktopPane;
  }

  public ITestResult doSmokeTest() {
    // desktopPane_ is null here unless setDesktopPane was called first.
    JInternalFrame frame = GuiHelper.getFrame(desktopPane_, TITLE);
    if (frame == null) {
      return new DataEntryResult(false, "Runtime Information", "The runtime information frame is not showing.");
    }
    // Leaves the frame up long enough to be looked at before it is closed.
    delayFoxTrot(AutoTestPanel.PANEL_REVIEW_DELAY);
    GuiHelper.closeParent(frame);
    return new DataEntryResult(true);
  }
}
