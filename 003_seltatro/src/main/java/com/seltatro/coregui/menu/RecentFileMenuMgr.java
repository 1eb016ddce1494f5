/*
 * Keeps a fixed block of recent-file entries at the end of a file menu in step with a file use
 * manager. The constructor appends a separator and one FileMenuItem per allowed recent file, then
 * fills them. Later, notifications from the manager refill the same items, and choosing an item
 * passes its file to the file opener.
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

/**
 * Manages the refreshing of recently opened files.
 *
 */
public final class RecentFileMenuMgr implements IObserver  {
     private IFileUseMgr fileUseMgr_;
     private JMenu mnuFile_;
     private List recentMenuItems_;
     private IFileOpener fileOpener_;
     private String nameId_;
     private ActionListener lisOpenDb_;
     private SwingThemeCtrl themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        
    /**
     * Order matters: the open listener must exist before the items are created so each item gets
     * it, and the items must exist before refreshMenu walks them.
     */
    public RecentFileMenuMgr(final IFileOpener fileOpener, final JMenu mnuFile, final IFileUseMgr fileUseMgr, final String nameId) {
        fileOpener_ = fileOpener;
        mnuFile_ = mnuFile;
        nameId_ = nameId;
        setFileUseMgr(fileUseMgr);
        createListeners();
        initMenuItems();
        refreshMenu();
    }
    
    /**
     * Set the file use manager.
     * @param fileUseMgr the file use manager
     */
    public void setFileUseMgr(final IFileUseMgr fileUseMgr) {
        // The manager must also implement IObservable or this cast throws; registering here is
        // what makes update run on its notifications.
        fileUseMgr_ = fileUseMgr;
        ((IObservable)fileUseMgr_).addObserver(this);        
    }
        
    /**
     * Reload the most recently used files.
     */
    public void refreshMenu() {
        //refresh the listed files
        Iterator it = fileUseMgr_.getRecentFiles(nameId_).iterator();
        // Items are paired with recent files in order: with four items and two files, items 1 and
        // 2 get files and items 3 and 4 get null. Files beyond the item count are ignored.
        Object[] items = recentMenuItems_.toArray();
        for (int i = 0; i < recentMenuItems_.size(); i++) {
            FileMenuItem mni = (FileMenuItem)items[i];
            File file = (it.hasNext()) ? (File)it.next() : null; 
            mni.setFile(file);
        }
    }
 
    private void initMenuItems() {
        recentMenuItems_ = new ArrayList();
        mnuFile_.add(new JSeparator());
        for (int i = 0; i < fileUseMgr_.getMaxRecentFile(); i++) {
            FileMenuItem mni = new FileMenuItem(i + 1, null);
            mni.addActionListener(lisOpenDb_);
            themeCtrl_.process(mni);
            mnuFile_.add(mni);
            recentMenuItems_.add(mni);
        }
    }
     
    private void createListeners() {
         lisOpenDb_ = new ActionListener() {
             public void actionPerformed(ActionEvent evt) {
                 //open the file that has been selected
                 Object src = evt.getSource();
                 if (src instanceof FileMenuItem) {
                     FileMenuItem mni = (FileMenuItem)src;
                     // One listener is shared by all items, so the event source identifies which
                     // item's file to open.
                     fileOpener_.openFile(mni.getFile());
                 }
             }
         };    
    }
     
    /**
     * Observer interface.
     * Watch for updates to the File Use Manager
     * @param chain the update chain
     */
    public void update(final UpdateChain chain) {
        if (chain.hasInteface(IFileUseMgr.class.getName())) {
            refreshMenu();
        }
    }
}
