/*
 * Keeps a fixed set of recent-file items at the end of a file menu in step with a file-use
 * manager. The constructor appends a separator and one hidden numbered item per allowed recent
 * file, registers as an observer of the manager, and fills the items. Whenever a notification
 * chain includes the manager, the items are refilled. Clicking an item hands its file to the file
 * opener.
 */
package com.seltatro.coregui.menu;

import com.seltatro.coreclasses.file.IFileOpener;
import com.seltatro.coreclasses.file.IFileUseMgr;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.display.SwingThemeCtrl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JSeparator;

public final class RecentFileMenuMgr implements IObserver
{
  private IFileUseMgr fileUseMgr_;
  private JMenu mnuFile_;
  private List recentMenuItems_;
  private IFileOpener fileOpener_;
  private String nameId_;
  private ActionListener lisOpenDb_;
  
  private SwingThemeCtrl themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
  
  public RecentFileMenuMgr(IFileOpener fileOpener, JMenu mnuFile, 
                           IFileUseMgr fileUseMgr, String nameId)
  {
    fileOpener_ = fileOpener;
    mnuFile_ = mnuFile;
    nameId_ = nameId;
    this.setFileUseMgr(fileUseMgr);
    this.createListeners();
    // Runs after the manager and listener are set, since it reads the manager's maximum count and
    // attaches the shared listener to every item.
    this.initMenuItems();
    this.refreshMenu();
  }
  
  public void setFileUseMgr(IFileUseMgr fileUseMgr)
  {
    fileUseMgr_ = fileUseMgr;
    ((IObservable)fileUseMgr_).addObserver(this);
  }
  
  public void refreshMenu()
  {
    Iterator it = fileUseMgr_.getRecentFiles(nameId_).iterator();
    Object[] items = recentMenuItems_.toArray();
    for (int i=0; i < recentMenuItems_.size(); i++)
    {
      FileMenuItem mni = (FileMenuItem)items[i];
      // Items beyond the number of recent files get null and so are hidden.
      File file = (it.hasNext())? (File)it.next() : null;
      mni.setFile(file);
    }
  }

  private void initMenuItems()
  {
    recentMenuItems_ = new ArrayList();
    mnuFile_.add(new JSeparator());
    for (int i=0; i < fileUseMgr_.getMaxRecentFile(); i++)
    {
      FileMenuItem mni = new FileMenuItem(i+1, null);
      mni.addActionListener(lisOpenDb_);
      themeCtrl_.process(mni);
      mnuFile_.add(mni);
      recentMenuItems_.add(mni);
    }
  }
  
  private void createListeners()
  {
    lisOpenDb_ = new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        Object src = evt.getSource();
        if (src instanceof FileMenuItem)
        {
          FileMenuItem mni = (FileMenuItem)src;
          fileOpener_.openFile(mni.getFile());
        }
      }
    };
  }

  public void update(UpdateChain chain)
  {
    // Ignores notifications whose chain has no file-use manager in it.
    if (chain.hasInteface(IFileUseMgr.class.getName()))
    {
      this.refreshMenu();
    }
  }

}
