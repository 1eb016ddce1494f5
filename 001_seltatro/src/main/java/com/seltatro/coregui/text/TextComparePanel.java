/*
 * Shows two texts side by side, each in a read-only TextPanel inside a scroll pane under its own
 * label. A keyword scanner, when set, goes to both panels. The size lives in a static
 * BasicSizeStorable shared by every instance, so a size set through one panel is the size all of
 * them report. getSize and setSize replace Component's versions, so they read and write that
 * stored size rather than the panel's current bounds.
 */
package com.seltatro.coregui.text;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.text.scanner.ISingleWordScanner;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.BasicSizeStorable;
import com.seltatro.coregui.display.ISizeStorable;
import com.seltatro.coregui.helper.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Use this panel to compare two pieces of text side by side.
 *
 */
public class TextComparePanel extends JPanel
                              implements ISized,
                                         ISizeStorable, ITitled {

  /**
   * Both scroll panes are created here, before setupGui adds them to the layout.
   */
  public TextComparePanel(String textA,
                               String textB,
                               String labelA,
                               String labelB) {
    lblA_ = new JLabel(labelA);
    lblB_ = new JLabel(labelB);
    textPanelA_ = new TextPanel(textA);
    textPanelB_ = new TextPanel(textB);

    scrA_ = new JScrollPane(textPanelA_);
    scrB_ = new JScrollPane(textPanelB_);

    setupGui();
  }

  public void setKeywordScanner(ISingleWordScanner scanner) {
    textPanelA_.setKeywordScanner(scanner);
    textPanelB_.setKeywordScanner(scanner);
  }

  public void setTitle(String title) {
    title_ = title;
  }

  private void setupGui() {
    layoutComponents();
    setCosmetics();
    setNames();
  }

  private void layoutComponents() {
    // One row and two columns, with an 8 pixel horizontal gap and a 4 pixel vertical gap.
    setLayout(new GridLayout(1, 2, 8, 4));
    add(getPanelA());
    add(getPanelB());
  }

  private JPanel getPanelA() {
    // Each side puts its label at NORTH and its scroll pane in the center, with 4 pixel gaps.
    JPanel panel = new JPanel(new BorderLayout(4,4));
    panel.add(lblA_, BorderLayout.NORTH);
    panel.add(scrA_, BorderLayout.CENTER);
    return panel;
  }

  private JPanel getPanelB() {
    JPanel panel = new JPanel(new BorderLayout(4,4));
    panel.add(lblB_, BorderLayout.NORTH);
    panel.add(scrB_, BorderLayout.CENTER);
    return panel;
  }

  private void setCosmetics() {
    GuiHelper.addEmptyBorder(this);
    textPanelA_.setEditable(/*state*/false);
    textPanelB_.setEditable(/*state*/false);
  }

  private void setNames() {
    textPanelA_.setName("textPanelA");
    textPanelB_.setName("textPanelB");
    lblA_.setName("lblA");
    lblB_.setName("lblB");
  }

  public Rectangle getPreferredBounds() {
    // The rectangle sits at x 0, y 0 and takes the stored width and height, which start at 750 by
    // 450.
    return new Rectangle(basicSizeStorable__.getSize());
  }

  public Dimension getSize() {
    return basicSizeStorable__.getSize();
  }

  public void setSize(Dimension size) {
    basicSizeStorable__.setSize(size);
  }

  public ImageIcon getIcon() {
    return Icons.REV_SYNC;
  }

  public String getTitle() {
    return title_;
  }

  public String getToolTip() {
    return "View Details";
  }

  private JLabel lblA_;
  private JLabel lblB_;
  private TextPanel textPanelA_;
  private TextPanel textPanelB_;
  private JScrollPane scrA_;
  private JScrollPane scrB_;
  /**
   * This title is used until setTitle replaces it.
   */
  private String title_ = "Database Compare Details";

  /**
   * Static, so every TextComparePanel reads and writes the same stored size.
   */
  private static ISizeStorable basicSizeStorable__
    = new BasicSizeStorable(new Dimension(750, 450));
}
