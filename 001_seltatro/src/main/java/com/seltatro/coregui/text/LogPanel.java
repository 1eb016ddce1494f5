/*
 * Wraps a LogPane in a scroll pane under a title label, with an optional clear button along the
 * bottom. The logging and clearing methods forward to that LogPane.
 */
package com.seltatro.coregui.text;

import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LogPanel extends JPanel {
  public LogPanel(String labelText, boolean showClearBtn) {
    lblTitle_.setText(labelText);
    // This must be set before layoutPanel, which reads it to decide whether to add the button row.
    // The field initializers for the pane, label and button have already run by this point.
    showClearBtn_ = showClearBtn;
    layoutPanel();
    addListeners();
    setCosmetics();
  }

  /**
   * Listeners added here run alongside the built-in one that clears the pane. The button accepts
   * listeners even when it was left out of the layout.
   */
  public void addClearListener(ActionListener lis) {
    btnClear_.addActionListener(lis);
  }

  public LogPane getLogPane() {
    return logPane_;
  }

  public void clear() {
    logPane_.clear();
  }

  public void logPlain(String msg) {
    logPane_.logPlain(msg);
  }

  public void logError(String msg) {
    logPane_.logError(msg);
  }

  private void addListeners() {
    btnClear_.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        logPane_.clear();
      }
    });
  }

  private void layoutPanel() {
    setLayout(new BorderLayout());
    add(lblTitle_, BorderLayout.NORTH);
    add(new JScrollPane(logPane_), BorderLayout.CENTER);
    if (showClearBtn_) {
      add(getBtnPanel(), BorderLayout.SOUTH);
    }
  }

  private JPanel getBtnPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    // The glue before the button pushes it to the right edge.
    panel.add(Box.createGlue());
    panel.add(btnClear_);
    GuiHelper.addTopBottomBorder(panel);
    return panel;
  }

  private void setCosmetics() {
    btnClear_.setToolTipText(ResMgr.getRes(
      "log.clear.tooltip"));
  }

  private LogPane logPane_ = new LogPane();
  private JLabel lblTitle_ = new JLabel();
  private boolean showClearBtn_ = true;
  private JButton btnClear_ = new JButton(
    ResMgr.getRes("edit.clear"), Icons.ERASE);
}
