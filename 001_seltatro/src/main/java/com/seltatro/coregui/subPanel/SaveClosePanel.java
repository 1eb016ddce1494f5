/*
 * Shows a right-aligned row with Save, Save and Close, and Close buttons. Callers supply the save
 * and close behaviour as listeners. Save and Close reuses them by pushing Save and then Close. The
 * two layout flags, one hiding the close buttons and one dropping the separator, take effect
 * through refreshDisplay. That method clears the panel and rebuilds it from the current flags,
 * reusing the same button objects, so listeners already added survive a rebuild.
 */
package com.seltatro.coregui.subPanel;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.LogUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A button bar panel, displays a save button and, optionally,
 * a save-and-close button and a close button.
 */

public class SaveClosePanel extends JPanel {
  
  private JButton btnClose_ = GuiHelper.getCloseBtn();
  private JButton btnSave_ = GuiHelper.getSaveBtn();
  private JButton btnSaveAndClose_ = GuiHelper.getSaveAndCloseBtn();
  /**
   * When true, the separator and side padding are left out and only a 10-pixel top border is kept.
   */
  private boolean conserveSpace_ = false;
  /**
   * When false, both Save and Close and Close are left out, not just Close.
   */
  private boolean showCloseBtn_ = true;
  private int gap_ = 4;
  
  public SaveClosePanel() {
    setupGui();
    addSaveAndCloseListener();
    setNames();
    // Save starts disabled until enableSaveBtn(true) is called. Save and Close keeps its own
    // enabled state until then.
    btnSave_.setEnabled(false);
  }
  
  private void setupGui() {
    // With a gap of 4, the separator sits 12 pixels above the button row.
    setLayout(new BorderLayout(0, 3 * gap_));
    if (!conserveSpace_) {
      add(new JSeparator(), BorderLayout.NORTH);
      GuiHelper.addEmptyBorder(this);
    }
    add(getButtonPanel(), BorderLayout.CENTER);
    // Runs after addEmptyBorder, so the border set here is the one the panel ends with.
    setBorders();
  }
  
  private JPanel getButtonPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    // this panel must be right justified
    panel.add(Box.createGlue());
    panel.add(btnSave_);
    if (showCloseBtn_) {
      panel.add(Box.createHorizontalStrut(5));
      panel.add(btnSaveAndClose_);
      panel.add(Box.createHorizontalStrut(5));
      panel.add(btnClose_);
    }
    
    return panel;
  }
  
  private void setBorders() {
    if (conserveSpace_) {
      setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    } else {
      setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
    }
  }
  
  public void refreshDisplay() {
    // Removes every child so setupGui can add them again from the current flag values, without
    // duplicates.
    removeAll();
    setupGui();
  }
  
  public void setShowCloseBtn(boolean showCloseBtn) {
    showCloseBtn_ = showCloseBtn;
    refreshDisplay();
  }
  
  public void setConserveSpace(boolean conserveSpace) {
    conserveSpace_ = conserveSpace;
    refreshDisplay();
  }
  
  public void enableSaveBtn(boolean enable) {
    // Save and Save and Close are kept in step because the latter works by pushing Save.
    btnSave_.setEnabled(enable);
    btnSaveAndClose_.setEnabled(enable);
  }
  
  public void setCloseListener(ActionListener lis) {
    btnClose_.addActionListener(lis);
  }
  
  public void setSaveListener(ActionListener lis) {
    btnSave_.addActionListener(lis);
  }
  
  private void addSaveAndCloseListener() {
    btnSaveAndClose_.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        try {
          // Save is pushed first so its listeners run before the close listeners. An exception
          // from either push is logged, and no further button is pushed.
          GuiHelper.pushButton(btnSave_);
          GuiHelper.pushButton(btnClose_);
        } catch (Exception ex) {
          LogUtil.logErr("SaveClosePanel.error: " + ex.getMessage());
        }
      }
    });
  }
  
  private void setNames() {
    btnSave_.setName("btnSave");
    btnClose_.setName("btnClose_");
  }
}
