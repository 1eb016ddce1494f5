/*
 * Builds a two-field form for an abbreviation's short and full text, fills it from the given
 * Abbreviation or leaves it blank when that is null, and hands back a validated Abbreviation.
 * Reading the result through getAbbreviation or getDataObject runs validateData, which checks both
 * texts and, on success, replaces abbr_ with a new Abbreviation built from the fields. When
 * sync-on-edit is on and an existing abbreviation is being edited, the old and new values are
 * first passed to UpdateInCollector along with the collector.
 */
package com.seltatro.coregui.text;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.IErgonomicPanel;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.text.Abbreviation;
import com.seltatro.coreclasses.text.element.StringTriplet;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.idf.UpdateInCollector;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The panel for editing (and adding) an abbreviation.<br><br>
 * This panel only contains the Abbreviation-specific
 * fields.
 *
 */
public final class AbbreviationEditPanel extends JPanel
                                         implements DataEditor,
                                                    IErgonomicPanel {
  public AbbreviationEditPanel(Abbreviation abbr,
                               Collector user) {
    // The field panel must exist before setupGui lays it out and loadData fills it. A null abbr
    // means add mode, which getTitle and syncData both check.
    buildControls();
    user_ = user;
    abbr_ = abbr;
    className_ = Abbreviation.clazz();
    themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
    setupGui();
    loadData();
  }

  private void buildControls() {
    // Each triplet holds a key, a prompt and an empty default value. The keys must match the ones
    // later passed to setText and getText, or LabelFieldArrayPanel reports them through
    // StrHelper.throwProgExcept.
    List triplets = new ArrayList();
    String shortPrompt = FileHelper.getRes(
      "abbr.short.text.label");
    String fullPrompt = FileHelper.getRes(
      "abbr.full.text.label");
    triplets.add(new StringTriplet(
      ABBR_SHORT_KEY,
      shortPrompt, ""));
    triplets.add(new StringTriplet(
      ABBR_FULL_KEY,
      fullPrompt, ""));
    labelFieldArrayPanel_ = new LabelFieldArrayPanel(triplets);
  }

  private void loadData() {
    // A null abbr clears both fields. The same null also selects the add title and skips the
    // collector update.
    if (abbr_ != null) {
      labelFieldArrayPanel_.setText(ABBR_FULL_KEY, abbr_.getFullText());
      labelFieldArrayPanel_.setText(ABBR_SHORT_KEY, abbr_.getShortText());
    }
    else {
      labelFieldArrayPanel_.setText(ABBR_FULL_KEY, "");
      labelFieldArrayPanel_.setText(ABBR_SHORT_KEY, "");
    }
  }

  private void setupGui() {
    layoutComponents();
    setCosmetics();
    setNames();
    addListeners();
  }

  private void layoutComponents() {
    setLayout(new BorderLayout());
    add(labelFieldArrayPanel_);
  }

  private void setNames() {
    labelFieldArrayPanel_.setName("labelFieldArrayPanel_");
  }

  private void setCosmetics() {
    themeCtrl_.process(this);
  }

  private void addListeners() {
  }

  /**
   * If validation fails, abbr_ is left unchanged, so the caller gets the original abbreviation, or
   * null when adding.
   */
  public Abbreviation getAbbreviation() {
    validateData();
    return abbr_;
  }

  // Start of DataEditor methods.
  public Identifiable getDataObject() {
    return getAbbreviation();
  }

  public Rectangle getPreferredBounds() {
    // The values are x 500, y 50, width 325 and height 190.
    return new Rectangle(500, 50, 325, 190);
  }

  public String getTitle() {
    String title;
    // For a null abbr the title is the add.label text, a space, then the abbr.label text.
    if (abbr_ == null) {
      title = FileHelper.getResource("add.label");
    }
    else {
      title = FileHelper.getResource("edit.label");
    }
    title += (" " + FileHelper.getResource("abbr.label"));
    return title;
  }

  public void setSyncOnEdit(boolean sync) {
    syncOnEdit_ = sync;
  }

  /**
   * A new Abbreviation is always built from the current field text, even when no update is sent.
   */
  private void syncData() {
    String shortText = getShortText();
    String longText = getFullText();
    Abbreviation newAbbr = new Abbreviation(shortText, longText);

    // Only an edit of an existing abbreviation with sync turned on goes to the collector; adding a
    // new one skips it.
    if (syncOnEdit_ && abbr_ != null) {
      startedUpdate_ = true;

      if (cmdChain_ == null) {
        LogUtil.logMsg("AbbrEditPanel.cmdChain NULL");
      }
      UpdateInCollector.doUpdate(user_, abbr_, newAbbr, cmdChain_, /*return*/null);
    }
    // After this replacement, a later validateData compares against the edited value. A panel that
    // started in add mode also counts as editing from then on.
    abbr_ = newAbbr;
  }

  /**
   * Validate the data, and sync upon success.
   * @return TestResult
   */
  public ITestResult validateData() {
    ITestResult result = Abbreviation.validateInput(
      getShortText(), getFullText());
    // syncData runs only when the input passes; the result is returned either way, so callers can
    // see why it failed.
    if (result.getPassed()) {
      syncData();
    }
    return result;
  }

  // For use by validateData();
  private String getShortText() {
    return labelFieldArrayPanel_.getText(ABBR_SHORT_KEY);
  }

  private String getFullText() {
    return labelFieldArrayPanel_.getText(ABBR_FULL_KEY);
  }

  public void update(UpdateChain chain) {
  }

  public JButton getDefaultButton() {
    return null;
  }

  public ImageIcon getIcon() {
    return Icons.NULL_ICON;
  }

  public String getToolTip() {
    return "Abbreviation";
  }

  public Collector getCollector() {
    return user_;
  }

  private Collector user_;
  private Abbreviation abbr_;
  /**
   * Defaults to false, so edits reach the collector only after setSyncOnEdit(true).
   */
  private boolean syncOnEdit_ = false;
  private boolean startedUpdate_ = false;
  private CommandChain cmdChain_ = null;
  private LabelFieldArrayPanel labelFieldArrayPanel_;
  private String className_;
  /**
   * These keys are shared by buildControls, loadData, getShortText and getFullText.
   */
  private static final String ABBR_SHORT_KEY = "ShortText";
  private static final String ABBR_FULL_KEY = "FullText";
  private SwingThemeCtrl themeCtrl_;
}
