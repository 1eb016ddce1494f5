/*
 * Edits the text of one diagram Note in a scrollable text pane, either for an existing note or,
 * when given null, to create a new one at origin_. Construction registers the panel as an observer
 * of the diagram, lays out the pane, loads the note's text, and only then creates the input
 * verifier and the update-button listener. syncData copies the pane's text into a replacement
 * Note. With sync-on-edit enabled, that replacement is also pushed into the diagram through
 * UpdateInCollector on the shared command chain. getNote and getDataObject sync the pane before
 * returning.
 */
package com.seltatro.sketch.panel;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.idf.UpdateInCollector;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.listener.DataEditorVerifier;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.object.Note;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class NoteEditPanel extends JPanel implements DataEditor, ITitled, IObserver {

  private Diagram diagram_;
  private Note note_;

  private final JLabel lblText_ = new JLabel("Note Text");
  private final JEditorPane txtText_ = new JTextPane();
  private final JButton btnUpdate_ = GuiHelper.getUpdateBtn();

  /**
   * When true, edits are written into the diagram as they are synced and the update button is
   * shown; when false, changes stay in note_ until a caller reads it.
   */
  private boolean syncOnEdit_ = false;
  /**
   * True only while syncData is handling an existing note, so update can tell notifications caused
   * by this panel from outside ones.
   */
  private boolean startedUpdate_ = false;

  private InputVerifier verifier_;
  private ActionListener lisUpdate_;

  /** these are used when the Note is null and a new one needs
   * to be created
   */
  public Point origin_ = new Point(0, 0);

  /** if true, includes a button panel with the update button; 
   * if false, doesn't include a button panel
   * default to false
   */
  private boolean showBtnPanel_ = false;

  public NoteEditPanel(final Note note,
                       final Diagram diagram) {
    super();
    set(note, diagram, false);
  }

  public NoteEditPanel(final Note note, 
                       final Diagram diagram,
                       final boolean showBtnPanel) {
    super();
    set(note, diagram, showBtnPanel);
  }

  private void set(final Note note, 
                   final Diagram diagram,
                   final boolean showBtnPanel) {
    diagram_ = diagram;
    note_ = note;
    showBtnPanel_ = showBtnPanel;

    init();
  }

  public void setOrigin(final Point pt) {
    origin_ = pt;
  }

  private void init() {
    diagram_.addObserver(this);
    setupGui();
    loadData();
    // setSyncOnEdit installs verifier_, which is built here, so it has to be called after the
    // constructor returns.
    buildListeners();
  }

  public void setSyncOnEdit(final boolean sync) {
    syncOnEdit_ = sync;

    if(syncOnEdit_) {
      // In sync mode the verifier and the visible update button are the two routes by which edits
      // reach the diagram.
      txtText_.setInputVerifier(verifier_);
      btnUpdate_.setVisible(true);
    }
    else {
      txtText_.setInputVerifier(null);
      btnUpdate_.setVisible(false);
    }
  }

  private void buildListeners() {
    verifier_ = new DataEditorVerifier(this);
    lisUpdate_ = new ActionListener() {
      public void actionPerformed(final ActionEvent evt) {
        syncData();
        // Focus goes back to the pane so the user can keep typing after committing.
        txtText_.requestFocus();
      }
    };
    addListeners();
  }

  private void addListeners() {
    btnUpdate_.addActionListener(lisUpdate_);
  }

  private void setCosmetics() {
    txtText_.setFont(lblText_.getFont());
  }

  private void setupGui() {
    layoutComponents();
    setCosmetics();
  }

  private void layoutComponents() {
    setLayout(new BorderLayout(0, 4));

    add(new JScrollPane(txtText_), BorderLayout.CENTER);

    if(showBtnPanel_) {
      add(getButtonPanel(), BorderLayout.SOUTH);
      // The body border is added only together with the button panel.
      GuiHelper.addBodyPanelBorder(this);
    }
  }

  private JPanel getButtonPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

    panel.add(Box.createGlue());
    panel.add(btnUpdate_);

    return panel;
  }

  /** gathers data from controls;
   * the result passes if data is valid and successfully
   * assigned; if it fails, the controls are reloaded
   */
  public ITestResult validateData() { 
    // syncData builds its result as DataEntryResult(true), so with the code shown the reload below
    // does not run.
    final ITestResult result = syncData();
    if(!result.getPassed()) {
      loadData();
    }
    return result;
  }

  private void loadData() {
    if(note_ != null) {
      txtText_.setText(note_.getText());
    }
    else {
      txtText_.setText("");
    }
  }

  private ITestResult syncData() {
    final ITestResult result = new DataEntryResult(true);

    final String newText = txtText_.getText();

    if(note_ != null) {
      startedUpdate_ = true;
      final String oldText = note_.getText();

      // Identical text leaves note_ as the same object, so no new Note is created and no update
      // command is issued.
      if(!oldText.equals(newText)) {
        // The edited note is a duplicate carrying the new text, and note_ moves to it whether or
        // not syncing is on. Editing "abc" to "abcd" gives note_.dup("abcd"); in sync mode the
        // diagram swaps the old note for it through the command chain.
        final Note newNote = note_.dup(newText);
        if(syncOnEdit_) {
          UpdateInCollector.doUpdate(diagram_, note_, newNote,
              CommandChainMgr.getCmdChain(), null);
        }
        note_ = newNote;
      }
    }
    else {
      // With no note yet, the first sync builds a new Note at origin_; after that note_ is set, so
      // later calls take the edit path above.
      note_ = new Note(newText, origin_);
    }
    // Cleared on the way out, including on the path that never set it.
    startedUpdate_ = false;

    return result;
  }

  public Note getNote() {
    // Reading the note syncs the pane first, so a caller gets the current text; in sync mode this
    // can also update the diagram.
    validateData();
    return note_;
  }

  public Identifiable getDataObject() {
    return getNote();
  }

  public Collector getCollector() {
    return diagram_;
  }

  public String getTitle() {
    return StrHelper.getAddOrEditText(note_) + Note.getClassName();
  }

  public Rectangle getPreferredBounds() {
    // Suggested window placement: 375 by 225 pixels at (500, 50).
    return new Rectangle(500, 50, 375, 225);
  }

  public String getToolTip() {
    return getTitle();
  }

  public ImageIcon getIcon() {
    return Icons.NOTE;
  }

  /** called when the diagram changes; currently ignored */
  public void update(final UpdateChain theChain) {
    // The startedUpdate_ check separates notifications raised by this panel's own syncData from
    // all others; neither case takes any action.
    if(!startedUpdate_) {
      // do nothing for now.
    }
  }
}
