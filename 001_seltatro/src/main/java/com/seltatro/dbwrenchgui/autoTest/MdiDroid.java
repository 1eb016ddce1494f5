package com.seltatro.dbwrenchgui.autoTest;

import com.seltatro.dbwrenchgui.run.ButtonConfig;
import com.seltatro.dbwrenchgui.run.MdiFrame;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Drives the main window: opens the tools and panels through their menu items, makes a new
 * database and saves it.
 */
public class MdiDroid extends BasicDroid {
  private MdiFrame mdi_;

  public MdiDroid(MdiFrame mdi) {
    mdi_ = mdi;
    // Mouse moves of the other droids are made relative to the desktop.
    setMouseBaseComp(mdi_.getDesktopPane());
  }

  /**
   * New database: the menu item opens a modal name prompt, so it is pushed later from a FoxTrot
   * job while this thread types the name and presses Enter.
   */
  public void addEmptyDb(final String dbName) {
    final JMenuItem mni = getMenuItem(ButtonConfig.getNameNew());
    // Worker.post runs the job on a FoxTrot worker thread while the event thread keeps dispatching
    // events, so the modal prompt can open and receive the typed keys.
    Worker.post(new Job() {
      public Object run() {
        // invokeLater returns at once, so this job goes on typing while the push itself blocks the
        // event thread in the modal prompt.
        pushButtonInvokeLater(mni);
        // The prompt must be showing before typing, or the keys reach whatever window has focus.
        delayFoxTrot(AutoTestPanel.RENDER_DELAY_MED);
        pressKeys(dbName);
        pressKey(KeyEvent.VK_ENTER);
        delayFoxTrot(AutoTestPanel.RENDER_DELAY_SHORT);
        return null;
      }
    });
  }

  /**
   * Save: a database never saved opens a file dialog, which is accepted with Enter.
   */
  public void saveDb() {
    final JMenuItem mni = getMenuItem(ButtonConfig.getNameSave());
    Worker.post(new Job() {
      public Object run() {
        pushButtonInvokeLater(mni);
        delayFoxTrot(AutoTestPanel.RENDER_DELAY_MED);
        // Only a database never saved shows a dialog; pressing Enter without one would go to the
        // main window.
        if (getShowingDialogCount() > 0) {
          pressKey(KeyEvent.VK_ENTER);
          delayFoxTrot(AutoTestPanel.RENDER_DELAY_SHORT);
        }
        return null;
      }
    });
  }

  public void showPrefs() { showByMenu(ButtonConfig.getNamePreferences()); }
  public void showDbDoc() { showByMenu(ButtonConfig.getNameCreateDocs()); }
  public void showRename() { showByMenu(ButtonConfig.getNameRenameHistory()); }
  public void showSwingCode() { showByMenu(ButtonConfig.getNameLicense()); }
  public void showConnections() { showByMenu(ButtonConfig.getNameConnConfig()); }
  public void showRevEng() { showByMenu(ButtonConfig.getNameReverseEngineer()); }
  public void showForEng() { showByMenu(ButtonConfig.getNameForwardEngineer()); }
  public void showSqlComm() { showByMenu(ButtonConfig.getNameSqlComm()); }
  public void showDataViewer() { showByMenu(ButtonConfig.getNameTableDataViewer()); }
  public void showRuntimeInfo() { showByMenu(ButtonConfig.getNameRuntimeInfo()); }
  public void showHelpContents() { showByMenu(ButtonConfig.getNameHelpContents()); }

  private void showByMenu(String name) {
    pushButton(getMenuItem(name));
    delayFoxTrot(AutoTestPanel.RENDER_DELAY_SHORT);
  }

  /** Menu items are named "mni" plus their ButtonConfig name. */
  private JMenuItem getMenuItem(String name) {
    // A component of this name that is no menu item fails the cast with a ClassCastException.
    return (JMenuItem) findComponent(mdi_, "mni" + name);
  }

  private void pushButtonInvokeLater(final JMenuItem mni) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        pushButton(mni);
      }
    });
  }
}
