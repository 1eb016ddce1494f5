/*
 * Edits a diagram Zone's name and text in a two-row form, either for an existing zone or, when
 * given null, for a new one placed at origin_. Construction registers the panel as a diagram
 * observer, lays out the name field and text area, loads the zone's values, and then builds the
 * verifier and the update-button listener. Every sync builds a complete new Zone from the fields,
 * keeping the old bounds and color. In sync-on-edit mode a changed zone replaces the old one in
 * the diagram through UpdateInCollector on the shared command chain; otherwise the new zone simply
 * becomes zone_. getZone and getDataObject sync before returning.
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
import com.seltatro.sketch.object.Zone;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ZoneEditPanel extends JPanel implements DataEditor, ITitled, IObserver {
  private Diagram diagram_;
  private Zone zone_;

  /**
   * Top-left corner used only when there is no zone yet, for a new 250 by 250 zone.
   */
  private Point origin_ = new Point(0, 0);

  private JLabel lblName_ = new JLabel("Name");
  private JTextField txtName_ = new JTextField("");

  private JLabel lblText_ = new JLabel("Zone Text");
  private JTextArea txtText_ = new JTextArea();

  private JButton btnUpdate_ = GuiHelper.getUpdateBtn();

  /**
   * When true, changed zones are written into the diagram and the update button is shown; when
   * false, the rebuilt zone is only kept in zone_.
   */
  private boolean syncOnEdit_ = false;
  /**
   * Set while syncData may be pushing an update into the diagram, so update can tell notifications
   * caused by this panel from outside ones.
   */
  private boolean startedUpdate_ = false;

  private InputVerifier verifier_;
  private ActionListener lisUpdate_;

  /** if true, includes a button panel with the update button; 
   * if false, doesn't include a button panel
   * default to false
   */
  private boolean showBtnPanel_ = false;

  public ZoneEditPanel(Zone zone,
                       Diagram diagram) {
    super();
    set(zone, diagram, false);
  }

  public ZoneEditPanel(Zone zone, 
                       Diagram diagram,
                       boolean showBtnPanel) {
    super();
    set(zone, diagram, showBtnPanel);
  }

  public void setOrigin(Point pt) {
    origin_ = pt;
  }

  private void set(Zone zone, 
                   Diagram diagram,
                   boolean showBtnPanel) {
    diagram_ = diagram;
    zone_ = zone;
    showBtnPanel_ = showBtnPanel;

    init();
  }

  private void init() {
    diagram_.addObserver(this);
    setupGui();
    loadData();
    // setSyncOnEdit installs verifier_, which is built here, so it has to be called after
    // construction.
    buildListeners();
  }

  public void setSyncOnEdit(boolean sync) {
    syncOnEdit_ = sync;

    if(syncOnEdit_) {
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
      public void actionPerformed(ActionEvent evt) {
        syncData();
        // After a manual update, focus returns to the first field, the name.
        txtName_.requestFocus();
      }
    };
    addListeners();
  }

  private void addListeners() {
    btnUpdate_.addActionListener(lisUpdate_);
  }

  private void setupGui() {
    layoutComponents();
    setCosmetics();
    addListeners();
  }

  private void setCosmetics() {
    // Five rows fix the text area's preferred height in the grid, and the label's font replaces
    // the text area's default font so the form reads alike.
    txtText_.setRows(5);

    txtText_.setFont(lblText_.getFont());
  }

  private void layoutComponents() {
    setLayout(new BorderLayout(0, 4));

    add(getTextPanel(), BorderLayout.NORTH);

    if(showBtnPanel_) {
      add(getButtonPanel(), BorderLayout.SOUTH);
    }
  }

  private JPanel getTextPanel() {
    JPanel panel = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    panel.setLayout(gbl);

    // Incremented after each pair, so the pairs take grid rows 0 and 1.
    int row = 0;
    // The name row is laid out first, followed by the text area.
    GuiHelper.addGridbagPair(lblName_, txtName_, gbc, panel, row++);
    GuiHelper.addGridbagPair(lblText_, txtText_, gbc, panel, row++);

    return panel;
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
    ITestResult result = syncData();
    // syncData builds its result as DataEntryResult(true), so with the code shown no reload
    // happens here.
    if(!result.getPassed()) {
      loadData();
    }
    return result;
  }

  private void loadData() {
    if(zone_ != null) {
      txtName_.setText(zone_.getName());
      txtText_.setText(zone_.getText());
    }
    else {
      txtName_.setText("");
      txtText_.setText("");
    }
  }

  private ITestResult syncData() {
    ITestResult result = new DataEntryResult(true);

    String newNm = txtName_.getText();
    String newText = txtText_.getText();

    // The bounds go into a fresh Rectangle, so the new zone gets its own rectangle object; a new
    // zone with origin (40, 60) gets Rectangle(40, 60, 250, 250).
    Rectangle newBounds = (zone_ != null) 
        ? new Rectangle(zone_.getBounds())
        : new Rectangle(origin_.x, origin_.y, 250, 250);
    Zone newZone = new Zone(newNm, newText, newBounds);
    // Color is not edited in this form, so it is carried over from the old zone.
    if(zone_ != null) {
      newZone.setColor(zone_.getColor());
    }

    if(syncOnEdit_) {
      if(zone_ != null) {
        startedUpdate_ = true;
        // Zone.equals decides whether anything changed, so an unchanged form issues no command;
        // zone_ is replaced before the update call, which receives both the old and the new zone.
        if(!newZone.equals(zone_)) {
          Zone oldZone = zone_;
          zone_ = newZone;
          UpdateInCollector.doUpdate(diagram_, oldZone, zone_, 
              CommandChainMgr.getCmdChain(), null);
        }
      }
    }
    else {
      // Outside sync mode the freshly built zone becomes zone_ even when nothing changed.
      zone_ = newZone;
    }
    startedUpdate_ = false;

    return result;
  }

  public Zone getZone() {
    // Reading the zone syncs the form first; in sync mode this can also change the diagram.
    validateData();
    return zone_;
  }

  public Identifiable getDataObject() {
    return getZone();
  }

  public Collector getCollector() {
    return diagram_;
  }

  public String getTitle() {
    return StrHelper.getAddOrEditText(zone_) + "Zone";
  }

  public Rectangle getPreferredBounds() {
    // Suggested window placement: 375 by 175 pixels at (500, 50).
    return new Rectangle(500, 50, 375, 175);
  }

  public String getToolTip() {
    return getTitle();
  }

  public ImageIcon getIcon() {
    return Icons.ZONE;
  }

  /** called when the diagram changes; currently ignored */
  public void update(UpdateChain theChain) {
    // The startedUpdate_ check separates notifications raised by this panel's own syncData from
    // all others; neither case takes any action.
    if(!startedUpdate_) {
      // do nothing for now.
    }
  }
}
