/*
 * Menu item for one numbered slot in a recent-file list: setting a file rebuilds its label,
 * mnemonic and tooltip, and setting null blanks the item and hides it.
 */
package com.seltatro.coregui.menu;

import java.io.File;

import javax.swing.JMenuItem;

public final class FileMenuItem extends JMenuItem
{
  private File file_;
  private int position_;
  
  public FileMenuItem(int position, File file)
  {
    position_ = position;
    setFile(file);
  }

  public void setFile(File file)
  {
    file_ = file;
    this.refresh();
  }
  
  public int getPosition()
  {
    return position_;
  }
  
  public File getFile()
  {
    return new File(file_.getPath());
  }

  private void refresh()
  {
    if (file_ != null)
    {
      refreshText();
      refreshMnemonic();
      refreshTooltip();
    }
    else
    {
      this.setText("");
      this.setToolTipText("");
    }
    this.setVisible(file_ != null);
  }
  
  private void refreshText()
  {
    String fileName = file_.getName();
    String sep = File.separator;
    if (sep.equals("\\"))
    {
      sep = "\\";
    }
    // Splits the parent folder on backslashes; with more than one part, the label keeps only the
    // first and last folders, e.g. C:\a\b\c\x.txt in slot 2 becomes "2: C:\...\c\x.txt".
    String[] pathParts = file_.getParent().split("\\\\");
    StringBuffer sb = new StringBuffer(position_ + ": ");
    if (pathParts.length > 1)
    {
      sb.append(pathParts[0] + sep + "..." + sep + 
              pathParts[pathParts.length-1] + sep + fileName);
    }
    else
    {
      sb.append(fileName);
    }
    this.setText(sb.toString());
  }
  
  private void refreshMnemonic()
  {
    // Uses only the first digit, so slot 12 would get mnemonic 1.
    this.setMnemonic(Integer.toString(position_).charAt(0));
  }
  
  private void refreshTooltip()
  {
    this.setToolTipText(file_.getPath());
  }
}
