/*
 * Swing panel for editing three text properties of a Database: default table options, version
 * label and version notes. The constructor creates the labels, lays out and styles the controls,
 * and fills the fields from the database. It then builds the listeners and turns on sync-on-edit.
 * Field text reaches the database only through syncData, which the update button, validateData,
 * save and getDb all run. Key releases compare the fields against the database to set a dirty
 * flag, shown as a trailing asterisk in a JDialog parent's title. allowClose asks whether to save
 * while that flag is set.
 */
package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.IChildComponent;
import com.seltatro.coreclasses.dataEntry.IDataEditPanel;
import com.seltatro.coreclasses.display.IPanelContainer;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ICloseVerify;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.listener.DataEditorVerifier;
import com.seltatro.coregui.listener.EditSyncActionListener;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RootPaneContainer;

/**
 * DbEditPanel. GUI View to Edit a Database.
 */
public class DbEditPanel extends JPanel
  implements DataEditor, IObserver, ICloseVerify, IChildComponent, IDataEditPanel {
  /**
   * May be null, which puts the panel in add mode: fields start empty, the title uses the
   * "add.label" resource, and syncData writes nothing.
   */
  private Database db_;
  private RootPaneContainer parentContainer_;
  /**
   * Set by checkDirty when any field differs from the database; cleared only by a save whose
   * result passes.
   */
  private boolean dirty_;
  private JLabel lblDefaultTableOpts_;
  private JTextField txtDefaultTableOpts_ = new JTextField("");
  private JLabel lblVerionsLabel_;
  private JTextField txtVersionLabel_ = new JTextField("");
  private JLabel lblVersionNotes_;
  private JTextArea txtVersionNotes_ = new JTextArea();
  private JButton btnUpdate_ = GuiHelper.getUpdateBtn();
  /**
   * The text component that last had focus when the update button fired; it is overwritten only
   * when one of the three fields has focus, so otherwise it keeps its earlier value.
   */
  private JComponent focusItem_ = null;
  private boolean syncOnEdit_ = false;
  
  private ActionListener editSyncActionListener_;
  private InputVerifier verifier_;
  private ActionListener lisUpdate_;

  private SwingThemeCtrl themeCtrl_;

  /**
   * Constructs the edit panel for the given database.
   * @param db
   */
  public DbEditPanel(final Database db) {

    buildControls();
    db_ = db;
    // Must be assigned before setupGui, because setCosmetics calls themeCtrl_.process.
    themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();

    setupGui();
    loadData();

    // Must run before setSyncOnEdit(true); otherwise verifier_ and editSyncActionListener_ are
    // still null and nothing useful gets attached.
    buildListeners();

    setSyncOnEdit(true);
  }

  /**
   * Attaches or detaches the input verifier and the edit sync listener
   * that push edits back to the database.
   */
  public void setSyncOnEdit(final boolean sync) {
    syncOnEdit_ = sync;
    // The notes area gets only the verifier, because JTextArea has no action listener; its text is
    // written through the verifier or the update button.
    if (syncOnEdit_) {
      txtDefaultTableOpts_.setInputVerifier(verifier_);
      txtDefaultTableOpts_.addActionListener(editSyncActionListener_);
      txtVersionLabel_.setInputVerifier(verifier_);
      txtVersionLabel_.addActionListener(editSyncActionListener_);
      txtVersionNotes_.setInputVerifier(verifier_);
    } else {
      // Removal works only because it passes the same listener instance that was added earlier.
      txtDefaultTableOpts_.setInputVerifier(null);
      txtDefaultTableOpts_.removeActionListener(editSyncActionListener_);
      txtVersionLabel_.setInputVerifier(null);
      txtVersionLabel_.removeActionListener(editSyncActionListener_);
      txtVersionNotes_.setInputVerifier(null);
    }
  }

  /**
   * builds listeners
   */
  private void buildListeners() {
    editSyncActionListener_ = new EditSyncActionListener(this);
    verifier_ = new DataEditorVerifier(this);

    // Remembers which field had focus, writes the changed fields to the database, then requests
    // focus back for that field.
    lisUpdate_ = new ActionListener() {
      public void actionPerformed(final ActionEvent evt) {

        storeFocusItem();
        syncData();
        restoreFocusItem();
      }
    };

    addListeners();
  }

  private void storeFocusItem() {
    storeFocusItemDisp(txtDefaultTableOpts_);
    storeFocusItemDisp(txtVersionLabel_);
    storeFocusItemDisp(txtVersionNotes_);
  }

  private void storeFocusItemDisp(final JComponent comp) {
    if (comp.hasFocus()) {
      focusItem_ = comp;
    }
  }

  private void restoreFocusItem() {
    if (focusItem_ != null) {
      focusItem_.requestFocus();
    }
  }

  private void setupGui() {
    buildControls();
    layoutComponents();
    setCosmetics();
    setNames();
  }

  private void buildControls() {
    // Empty suffix, so each label text is exactly the caption shown.
    final String div = "";
    lblDefaultTableOpts_ = new JLabel("Default Table Options" + div);
    lblVerionsLabel_ = new JLabel("Version Label" + div);
    lblVersionNotes_ = new JLabel("Version Notes" + div);
  }

  /**
   * A null database shows three empty fields rather than leaving the initial text.
   */
  private void loadData() {
    if (db_ != null) {
      txtDefaultTableOpts_.setText(db_.getDefaultTableOpts());
      txtVersionLabel_.setText(db_.getVersionLabel());
      txtVersionNotes_.setText(db_.getVersionNotes());
    } else {
      txtDefaultTableOpts_.setText("");
      txtVersionLabel_.setText("");
      txtVersionNotes_.setText("");
    }
  }

  private void layoutComponents() {
    setLayout(new BorderLayout(4, 4));
    // The form goes in NORTH so it keeps its preferred height, and the update button sits in
    // SOUTH.
    add(getMainPanel(), BorderLayout.NORTH);

    add(getButtonPanel(), BorderLayout.SOUTH);
    GuiHelper.addEmptyBorder(this);
  }

  /**
   * @return This is the principal edit panel
   */
  private JPanel getMainPanel() {
    final JPanel panel = new JPanel();
    final GridBagLayout gbl = new GridBagLayout();
    final GridBagConstraints gbc = new GridBagConstraints();
    panel.setLayout(gbl);

    // Rows go 0 for table options, 1 for version label and 2 for version notes; row++ moves to the
    // next row after each pair.
    int row = 0;
    GuiHelper.addGridbagPair(lblDefaultTableOpts_,
      txtDefaultTableOpts_, gbc, panel, row++);
    
    GuiHelper.addGridbagPair(lblVerionsLabel_,
      txtVersionLabel_, gbc, panel, row++);

    GuiHelper.buildGridBagConstraints(gbc, 0, row, 1, 1, 10, 0.0d);
    gbc.fill = GridBagConstraints.NONE;
    // With fill NONE and a NORTHWEST anchor, the notes label stays at the top left of its taller
    // row.
    gbc.anchor = GridBagConstraints.NORTHWEST;

    panel.add(lblVersionNotes_, gbc);

    GuiHelper.buildGridBagConstraints(gbc, 1, row++, 1, 1, 90, 0.0d);
    // BOTH lets the notes scroll pane fill its whole cell.
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    panel.add(new JScrollPane(txtVersionNotes_), gbc);

    return panel;
  }

  /**
   * @return JPanel holding Buttons
   */
  private JPanel getButtonPanel() {
    final JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    // The glue takes up the free width, so the update button is pushed to the right edge.
    buttonPanel.add(Box.createGlue());
    buttonPanel.add(btnUpdate_);
    return buttonPanel;
  }

  private void setNames() {
    // Names let code find each field by component name.
    txtDefaultTableOpts_.setName("txtDefaultTableOpts");
    txtVersionLabel_.setName("txtVersionLabel");
    txtVersionNotes_.setName("txtVersionNotes");
  }

  private void setCosmetics() {

    // Five rows set the notes area's preferred height, and copying the label font gives it the
    // same font as the labels.
    txtVersionNotes_.setRows(5);
    txtVersionNotes_.setFont(lblVerionsLabel_.getFont());

    themeCtrl_.process(this);
  }

  /**
   * Add listeners to the controls ...
   */
  private void addListeners() {
    final KeyListener lisDirty = new KeyListener(){
      public void keyPressed(KeyEvent e) {
        // Do Nothing		
      }

      // Only key release acts, because by then the field's text already includes the key.
      public void keyReleased(KeyEvent e) {
        checkDirty();		
      }

      public void keyTyped(KeyEvent e) {
        // Do Nothing		
      }
    };

    txtDefaultTableOpts_.addKeyListener(lisDirty);
    txtVersionLabel_.addKeyListener(lisDirty);
    txtVersionNotes_.addKeyListener(lisDirty);
    btnUpdate_.addActionListener(lisUpdate_);
  }

  private void checkDirty() {
    // Without a database, every field is compared with "", so typing "a" into the version label
    // gives "" vs "a" and sets the flag.
    String oldVersionLabel = (db_ != null ? db_.getVersionLabel() : "");
    String oldVersionNotes = (db_ != null ? db_.getVersionNotes() : "");
    String oldDefaultOpts = (db_ != null ? db_.getDefaultTableOpts() : "");

    String newVersionLabel = txtVersionLabel_.getText();
    String newVersionNotes = txtVersionNotes_.getText();
    String newDefaultOpts = txtDefaultTableOpts_.getText();

    // Only ever sets the flag. Typing a change and then undoing it leaves the panel dirty until
    // save succeeds.
    if (!oldVersionLabel.equals(newVersionLabel) || 
        !newVersionNotes.equals(oldVersionNotes) ||
        !oldDefaultOpts.equals(newDefaultOpts)) {
      dirty_ = true;
    }
    updateDirty();
  }

  private void saveDb() {
    ITestResult result = save();
    // Shows the result's summary and detail in an input error dialog only when the save did not
    // pass.
    if (!result.getPassed()) {
      GuiMessageHelper.showInputErrMsg(null, result.getSummary(),
        result.getDetail());
    }
  }

  /**
   * Writes any pending field edits into the database before returning it, so callers see the
   * current text.
   */
  public Database getDb() {
    validateData();
    return db_;
  }

  public Identifiable getDataObject() {
    return getDb();
  }

  public Rectangle getPreferredBounds() {
    // Fixed bounds: x 500, y 50, width 320, height 275.
    return new Rectangle(500, 50, 320, 275);
  }

  /**
   * Copies changed field values into the database.
   */
  private void syncData() {
    // A null database has nothing to write to. Otherwise assumes its getters never return null;
    // only the three fields whose text differs from the database are written, and each write
    // briefly shows the busy cursor.
    if (db_ == null) {
      return;
    }
    String oldTableOpts = db_.getDefaultTableOpts();
    String newTableOpts = txtDefaultTableOpts_.getText();
    if (!oldTableOpts.equals(newTableOpts)) {
      db_.setDefaultTableOpts(newTableOpts);
      toggleMouseCursor();
    }

    String oldVerLabel = db_.getVersionLabel();
    String newVerLabel = txtVersionLabel_.getText();
    if (!oldVerLabel.equals(newVerLabel)) {
      db_.setVersionLabel(newVerLabel);
      toggleMouseCursor();
    }

    String oldVerNotes = db_.getVersionNotes();
    String newVerNotes = txtVersionNotes_.getText();
    if (!oldVerNotes.equals(newVerNotes)) {
      db_.setVersionNotes(newVerNotes);
      toggleMouseCursor();
    }
  }

  /**
   * Checks no field content. It writes the fields through syncData and returns the result created
   * with true.
   */
  public ITestResult validateData() {
    final ITestResult result = new DataEntryResult(true);

    syncData();
    return result;
  }

  /**
   * Ignores update notifications; fields are loaded from the database only in the constructor.
   */
  public void update(final UpdateChain chain) {
  }

  public String getTitle() {
    // For example, an existing database with unsaved edits gives "Database Properties*".
    StringBuffer sb = db_ == null ?
        new StringBuffer(ResMgr.getRes("add.label") + "Database") :
          new StringBuffer("Database Properties");

        if (dirty_) {
          sb.append("*");
        }
        return sb.toString();
  }

  /**
   * Runs only once a parent is known, to install the container's cancel action.
   */
  private void addParentListeners() {
    if (parentContainer_ != null) {
      GuiHelper.addContainerCancelAction(parentContainer_);
    }
  }

  /**
   * Only a JDialog parent has its title refreshed; other containers are left alone.
   */
  private void updateDirty() {
    if (parentContainer_ != null && 
        parentContainer_ instanceof JDialog) {
      ((JDialog) parentContainer_).setTitle(getTitle());
    }	
  }

  /**
   * Shows the busy cursor on the panel and its six labels and fields, pauses the calling thread
   * for about 50 ms with Robot.delay, then restores the default cursor. If creating the Robot
   * throws, the stack trace is printed and the cursor is still reset.
   */
  private void toggleMouseCursor() {
    setBusyCursor();

    try {
      Robot robot = new Robot();
      robot.delay(50);
    } catch (Exception e) {
      e.printStackTrace();
    }

    setDefaultCursor();
  }

  private void setBusyCursor() {
    GuiHelper.setBusyCursor(this);
    GuiHelper.setBusyCursor(txtDefaultTableOpts_);
    GuiHelper.setBusyCursor(txtVersionLabel_);
    GuiHelper.setBusyCursor(txtVersionNotes_);
    GuiHelper.setBusyCursor(lblDefaultTableOpts_);
    GuiHelper.setBusyCursor(lblVerionsLabel_);
    GuiHelper.setBusyCursor(lblVersionNotes_);
  }

  private void setDefaultCursor() {
    GuiHelper.setDefaultCursor(this);
    GuiHelper.setDefaultCursor(txtDefaultTableOpts_);
    GuiHelper.setDefaultCursor(txtVersionLabel_);
    GuiHelper.setDefaultCursor(txtVersionNotes_);
    GuiHelper.setDefaultCursor(lblDefaultTableOpts_);
    GuiHelper.setDefaultCursor(lblVerionsLabel_);
    GuiHelper.setDefaultCursor(lblVersionNotes_);
  }

  /**
   * Prompts only while dirty. Option 0 saves and closes, 1 closes without saving, 2 blocks the
   * close, and any other value allows it.
   */
  public boolean allowClose() {
    boolean allow = true;
    String objName = db_ != null ? db_.getName() : "";

    if (dirty_) {
      String title = ResMgr.getRes("editor.save.changes.title");
      String msg = ResMgr.getRes("editor.doc.modified.msg") + db_ + 
        "\n" + ResMgr.getRes("editor.save.changes.prompt");
      int option = GuiMessageHelper.showYesNoCancelMsg(null, title, msg);

      switch (option) {
        case 0: 
          this.save();
          break;
        case 1: 
          ; 
          break;
        case 2: allow = false; 
        break;
      }
    } 
    return allow;
  }

  /**
   * Storing the parent is what lets updateDirty retitle a dialog, and it also installs the
   * parent's cancel action.
   */
  public void setParentContainer(final RootPaneContainer parentContainer) {
    parentContainer_ = parentContainer;
    addParentListeners();
  }

  public ImageIcon getIcon() {
    return Icons.PROC;
  }

  public String getToolTip() {
    return "Edit Database Properties";
  }

  /**
   * The dirty flag is cleared and the dialog title refreshed only when validation passes; a failed
   * result leaves both unchanged.
   */
  public ITestResult save() {
    ITestResult result = validateData();
    if (result.getPassed()) {
      dirty_ = false;	  
      updateDirty();
    } 
    return result;
  }

  public boolean isDirty() {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public void setPanelContainer(IPanelContainer panelContainer) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Supplies no collector.
   */
  public Collector getCollector() {
    return null;
  }

}
