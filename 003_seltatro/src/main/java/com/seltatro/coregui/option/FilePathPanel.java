/*
 * Shows a table of file paths under a header, with the table driven by a FilePathTableDriver
 * created from the supplied collector. Building happens once in the constructor, and the default
 * button, icon, title and tooltip all come from the inner table panel.
 */
package com.seltatro.coregui.option;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.IErgonomicPanel;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.panel.HeaderPanel;
import com.seltatro.coregui.table.FilePathTableDriver;
import com.seltatro.coregui.table.TablePanel;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel showing a table of file paths under a header.
 */
public final class FilePathPanel extends JPanel implements ISized, IErgonomicPanel
{
  private ITableDriver filePathdriver_;
  private TablePanel tablePanel_;
  private Collector user_;

  /**
   * Constructor.
   */
  public FilePathPanel(Collector user)
  {
    user_ = user;
    buildPanel();
  }

  /**
   * Builds this panel and all its subcomponents.
   */
  private void buildPanel()
  {
    setLayout(new BorderLayout());

    // The driver is created first, because the header text and the table panel both depend on it.
    filePathdriver_ = new FilePathTableDriver(user_);
    // The header shows the driver's plural display name.
    HeaderPanel header = new HeaderPanel( filePathdriver_.getDisplayPlural(), 5, false);
    tablePanel_ = new TablePanel( filePathdriver_ );
    GuiHelper.addEmptyBorder(tablePanel_);

    add(header, BorderLayout.NORTH);
    // The table takes the CENTER slot, so it absorbs any extra space while the header keeps its
    // own height.
    add(tablePanel_, BorderLayout.CENTER);
  }


  @Override
  public JButton getDefaultButton()
  {
    return tablePanel_.getDefaultButton();
  }

  @Override
  public ImageIcon getIcon()
  {
    return tablePanel_.getIcon();

  }

  @Override
  public String getTitle()
  {
    return tablePanel_.getTitle();
  }

  @Override
  public String getToolTip()
  {
    return tablePanel_.getToolTip();
  }

  @Override
  public Rectangle getPreferredBounds()
  {
    // Fixed placement at x 200, y 200 with width 200 and height 250.
    return new Rectangle(200, 200, 200, 250);
  }

}
