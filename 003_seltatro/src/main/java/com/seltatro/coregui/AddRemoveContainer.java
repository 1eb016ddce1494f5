package com.seltatro.coregui;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.IDotNotable;
import com.seltatro.coreclasses.interfaces.IErgonomicPanel;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.list.ISelectedProvider;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.GroupCommand;
import com.seltatro.coregui.command.idf.ISpecificIdfRemoveCmd;
import com.seltatro.coregui.command.prompt.PromptCollectionAdd;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.coregui.command.prompt.PromptCollectionRemoveMany;
import com.seltatro.coregui.dataEntry.IEditorActionFactory;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.AddRemovePanel;
import com.seltatro.coregui.panel.HeaderPanel;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.coregui.table.TablePanel;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Wraps a selectable panel with a header and add/remove buttons. Add and remove go through
 * commands that are put on the shared command chain.
 */
public final class AddRemoveContainer extends JPanel implements ISized, IErgonomicPanel {

  private JPanel selectablePanel_;
  /**
   * Captured once at construction. Later changes to the parent frame are not seen.
   */
  private final Frame parentFrame_ = ParentFrameSvr.instance().getParentFrame();
  private ISpecificIdfRemoveCmd specificIdfRemoveCmd_ = null;
  private IEditorActionFactory editorActionFactory_;
  private String className_;
  private AddRemovePanel addRemovePanel_;
  private HeaderPanel header_ = null;
  private int headerLevel_;
  private String descText_ = null;
  private String title_;
  private String displayNm_;
  private boolean showHeader_ = true;
  private SwingThemeCtrl themeCtrl_;
  private CommandChain cmdChain_ = null;
  /**
   * Default popup bounds, returned by getPreferredBounds until setPreferredBounds replaces them.
   */
  private Rectangle prefBounds_ = new Rectangle(500, 50, 550, 200);
  private String additionalButtonText;
  private ActionListener additionalButtonListener;

  //-------------- Constructors --------------

  /** Default Constructor with a level 1 header. */
  public AddRemoveContainer(JPanel selectablePanel) throws IllegalArgumentException {
    initPanel(selectablePanel, 1);
  }

  /** Constructor with option for showing header.
   * @param showHeader true if header should be shown */
  public AddRemoveContainer(JPanel selectablePanel, boolean showHeader) throws IllegalArgumentException {
    showHeader_ = showHeader;
    initPanel(selectablePanel, 1);
  }

  /** Constructor with option for adding an additional button.
   * @param showHeader true if header should be shown 
   * @param additionalButtonText text of the additional button
   * @param additionalButtonListener ActionListener to add to the additional button */
  public AddRemoveContainer(JPanel selectablePanel, boolean showHeader, String additionalButtonText, ActionListener additionalButtonListener) throws IllegalArgumentException {
    showHeader_ = showHeader;
    // These fields must be set before initPanel, since initAddRemovePanel and addListeners read
    // them.
    this.additionalButtonText = additionalButtonText;
    this.additionalButtonListener = additionalButtonListener;
    initPanel(selectablePanel, 1);
  }

  /** Constructor with XpHeaderPanel header.
  * @param descText, shown beneath title in header.
  */
  public AddRemoveContainer(JPanel selectablePanel, String descText) {
    descText_ = descText;
    initPanel(selectablePanel, 1);
  }

  /** Constructor specifying Header level.
   *  Calls initPanel()
   *  @param headerLevel level of the header, default is 1
   */
  public AddRemoveContainer(JPanel selectablePanel, int headerLevel) throws IllegalArgumentException  {
    initPanel(selectablePanel, headerLevel);
  }

  /**
   * Set an EditorActionFactory for use during Add command.
   */
  public void setEditorActionFactory(IEditorActionFactory actionFactory) {
    editorActionFactory_ = actionFactory;

    // Only a TablePanel receives the factory. Other panels use it solely through showEditDialog.
    if (selectablePanel_ instanceof TablePanel) {
      ((TablePanel)selectablePanel_).setEditorActionFactory(editorActionFactory_);
    }
  }

  /**
   *  Process the selectable panel passed into the Constructor.
   *  @param selectablePanel MUST implement interface ISelectedProvider.
   *  @param headerLevel, usually 1
   */
  private void initPanel(JPanel selectablePanel, int headerLevel) throws IllegalArgumentException {
    selectablePanel_ = selectablePanel;
    // Must run before the cast below, so a wrong panel type raises IllegalArgumentException
    // instead of ClassCastException.
    checkPanelSelectable();
    ISelectedProvider selectable = (ISelectedProvider) selectablePanel_;
    className_ = selectable.getIdfClassName();
    themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
    title_ = selectable.getDisplayPlural();
    displayNm_ = selectable.getDisplayName();
    headerLevel_ = headerLevel;
    // The chain is fetched once here. Commands later run on this chain even if the manager's
    // current chain changes.
    cmdChain_ = CommandChainMgr.getInstance().getCommandChain();
    // initComponents sets a null layout, which addPanels then replaces with BorderLayout.
    initComponents();
    // Must come before addPanels, setCosmetics and addListeners, which all use addRemovePanel_.
    initAddRemovePanel();
    addPanels();
    setCosmetics();
    setNames();
    addListeners();
  }

  /**
   * Create the add/remove panel, with an additional button if its text was given.
   */
  private void initAddRemovePanel() {
    if (additionalButtonText != null) {
      String buttonAppendText = "";
      addRemovePanel_ = new AddRemovePanel(buttonAppendText, additionalButtonText);
    } else {
      addRemovePanel_ = new AddRemovePanel();
    }
  }

  // -------- Initialization/Setup methods

  public void setNames() {
    setName("addRemoveContainer");
  }

  /**
   *
   * @param title, title to appear in header 
   */
  public void setHeaderTitle(String title) {
    title_ = title;
    // Stays null when the header is hidden or an XpHeaderPanel is used, so the new title is then
    // only stored.
    if (header_ != null) // null when XpHeaderPanel is used or header not shown
      header_.setTitle(title_);
 }

  /**
   * Set, if caller chooses, the bounds of the preferred popup window.
   * Otherwise default is used.
   * @param prefBounds
   */
  public void setPreferredBounds(Rectangle prefBounds) {
    prefBounds_ = prefBounds;
  }

  /**
   * Set a specific delegate to be used when removing panel's selected items.
   * This technique is used anywhere where custom processing needs to be done
   * before an idf (e.g. Attribute)  is removed.
   * @param specificCmd must be derivative of Command and must implement ISpecificIdfRemoveCmd.
   */
  public void setSpecificIdfRemoveCmd(ISpecificIdfRemoveCmd specificCmd) {
    // Only Command instances are kept, because removal casts the delegate to Command. Passing null
    // leaves the old delegate in place.
    if (specificCmd instanceof Command)
      specificIdfRemoveCmd_ = specificCmd;
    else if (specificCmd != null)
        LogUtil.logErr("AddRemoveContainer.err: specificCmd not instance of Command.");
  }

  public ISpecificIdfRemoveCmd getSpecificIdfRemoveCmd() {
        return specificIdfRemoveCmd_;
  }

  private Collector getCollector() {
    return ( (ISelectedProvider)selectablePanel_).getCollector();
  }

  /**
   *
   * Called during constructor processing to enforce that class is parameterized properly.
   */
  private void checkPanelSelectable() throws IllegalArgumentException {
    if (! (selectablePanel_ instanceof ISelectedProvider))
      throw new IllegalArgumentException(
          "SelectablePanel must be an instance of ISelectable.");
  }

  private void addPanels() {
    setLayout(new BorderLayout());
    if (showHeader_)
      add(getHeaderPanel(), BorderLayout.NORTH);
    add(getBodyPanel(), BorderLayout.CENTER);
 }

  private JPanel getBodyPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(addRemovePanel_, BorderLayout.EAST);
    panel.add(selectablePanel_, BorderLayout.CENTER);
    addRemovePanel_.setBorder(GuiHelper.getEmptyBorder());
    selectablePanel_.setBorder(GuiHelper.getEmptyBorder());
    selectablePanel_.setName("jTablePanel");
    addRemovePanel_.setName("addRemovePanel");
    if (hasXpHeader() )  // with Xp header, add a bit of border
       GuiHelper.addBodyPanelBorder(panel);
    return panel;
  }

  /**
   * Get HeaderPanel, or XpHeaderPanel when a description text is set.
   */
  private JPanel getHeaderPanel() {
    JPanel panel;
    if (! hasXpHeader() ) {
      panel = new HeaderPanel(title_, headerLevel_, false);
      // Only the plain header is kept, so setHeaderTitle can update it later.
      header_ = (HeaderPanel) panel;
    }
    else
      panel = new XpHeaderPanel(title_, descText_);
    return panel;
  }

  private boolean hasXpHeader() {
    // Any valid description text switches to the Xp header and the extra body border.
    if (Validator.isStringValid(descText_))
      return true;
    else
      return false;
  }

  private void setCosmetics() {
    themeCtrl_.process(this);
    addRemovePanel_.setToolTipName(displayNm_);
  }

  private void addListeners() {
    addAddRemoveListeners();
   }

  private void addAddRemoveListeners() {
    addRemovePanel_.btnAdd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        showEditDialog();
      }
    });
    addRemovePanel_.btnRemove.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        removeSelected();
      }
    });
    // The button exists only when additionalButtonText was given. A null listener is passed on as
    // is.
    if (addRemovePanel_.btnAdditional != null) {
      setAdditionalButtonListener(additionalButtonListener);
    }
  }

  public void setAdditionalButtonListener(ActionListener listener) {
    additionalButtonListener = listener;
    addRemovePanel_.setAdditionalButtonListener(additionalButtonListener);
  }

  // ---------- Remove command methods

  private void removeSelected() {
    List removeIdfs = ( (ISelectedProvider) selectablePanel_).getSelectedIds();
    int count = removeIdfs.size();
    // No selection shows an error. One item takes the single path, several take the batch path.
    if (count == 0)
      GuiMessageHelper.showInputErrMsg(null, FileHelper.getRes(
          "err.title.invalid.selection"), FileHelper.getRes(
          "err.msg.table.row.not.selected"));
    else if (count == 1)
      removeSingle( (String) removeIdfs.get(0));
    else if (count > 1)
      removeManyDisp(removeIdfs);

 }

 /**
   * Remove a single idf, using the specific remove command if set,
   * otherwise a PromptCollectionRemove Command.
   */
  private void removeSingle(String idfName) {
    if (cmdChain_ == null) {
      LogUtil.logMsg("AddRemContainer cmdChain NULL");
    }
    Command cmd = null;
    if (getSpecificIdfRemoveCmd() != null) {
      // The shared delegate is configured and then duplicated, so each run works on its own copy.
      Command cmdBase = (Command) getSpecificIdfRemoveCmd();
       Collector coll = getCollector();
       // If the name is not found and get returns null, getIdfDotNoteOrNm throws
       // NullPointerException.
       Identifiable idf = coll.get(className_, idfName);
       ((ISpecificIdfRemoveCmd)cmdBase).setIdfDotNote(getIdfDotNoteOrNm(idf));
       cmd = cmdBase.duplicate();
       cmd.setCommandChain(cmdChain_);
    }
    else {
      // The generic command is not given cmdChain_, unlike the other paths.
      cmd = new PromptCollectionRemove(getCollector(), className_, idfName);
    }
    cmd.actionPerformed(new ActionEvent(this, 0, ""));
  }

  private void removeManyDisp(final List idfNames) {
      if (getSpecificIdfRemoveCmd() != null)
         removeManySpecific(idfNames);
         else
         removeManyGeneric(idfNames);
  }

  /**
   * Remove all selected.
   * Uses a duplicate of the specific remove command per item, run as one GroupCommand.
   * @param idfNames, the idf names of selected items.
   */
   private void removeManySpecific(final List idfNames) {
   // The user confirms once here, and the per-item warnings are turned off below.
   boolean yesHit = GuiMessageHelper.showYesNoMsg(null,
        "Confirm - Remove",
        "Are you sure you want to remove the selected items?");
   if (!yesHit)
      return;
   Collector coll = getCollector();
   Command baseCmd = (Command) getSpecificIdfRemoveCmd();
   List subCmds = new ArrayList();
   Iterator it = idfNames.iterator();
   while (it.hasNext()) {
      String idfName = (String) it.next();
      Identifiable idf = coll.get(className_, idfName);
      // The same base command is changed on every pass. Duplicating right after the setters
      // captures each item's values before the next pass overwrites them.
      ISpecificIdfRemoveCmd cmdSpecific = (ISpecificIdfRemoveCmd)baseCmd;
      cmdSpecific.setIdfDotNote(getIdfDotNoteOrNm(idf));
      cmdSpecific.setShowWarning(false);    // note: we warn ourself, just once
      Command cmdDup = ((Command)cmdSpecific).duplicate();
      cmdSpecific.setShowWarning(true);     // shared delegate warns again for later removals
      subCmds.add(cmdDup);
   }
   String pluralNm = getCollector().getDisplayPlural(className_);
   // All removals run as one group command on the chain.
   GroupCommand groupCmd =  new GroupCommand(subCmds, "Remove Many " + pluralNm);
   groupCmd.setCommandChain(cmdChain_);
   groupCmd.actionPerformed(new ActionEvent(this, 0, ""));
 }

  /**
   * @param idfNames, the idf names of selected items.
   */
  private void removeManyGeneric(final List idfNames) {
      List idfs = new ArrayList();
      Iterator it = idfNames.iterator();
      while (it.hasNext()) {
        String name = (String)it.next();
        // Each name is resolved before the command is built. Names not found are added as whatever
        // get returns.
        idfs.add( getCollector().get(className_, name));
      }
      if (cmdChain_ == null) {
        LogUtil.logMsg("AddRemContainer cmdChain NULL");
      }
    Command cmd = new PromptCollectionRemoveMany(getCollector(), className_, idfs);
    cmd.setCommandChain(cmdChain_);
    cmd.actionPerformed(new ActionEvent(this, 0, ""));
  }

  private String getIdfDotNoteOrNm(Identifiable idf) {
    // Dot notation is preferred when the idf supports it. A null idf throws NullPointerException.
    if (idf instanceof IDotNotable)
         return ((IDotNotable)idf).getDotNote();
    else
         return idf.getName();
  }

  // -------------- Add command methods
  private void showEditDialog() {
    // The frame icon is saved because the add dialog may replace it. It is restored after the
    // dialog.
    ImageIcon oldIcon = parentFrame_ != null && parentFrame_.getIconImage() != null
        ? new ImageIcon(parentFrame_.getIconImage()) : null ;
    AbstractAction editorAction = null;
    // The factory's action, if there is one, replaces the default PromptCollectionAdd flow.
    if (editorActionFactory_ != null)
    {
      editorAction = editorActionFactory_.getAddEditorAction(getCollector(), className_);
    }
    // The action is invoked with a null event.
    if (editorAction != null)
      editorAction.actionPerformed(null);
    else
    {
      DataEditor editor = getDataEditor();
      Command cmd = new PromptCollectionAdd(getCollector(), className_, editor);
      cmd.setCommandChain(cmdChain_);
      cmd.actionPerformed(new ActionEvent(this, 0, ""));
    }

    // restore the frame icon
    if (parentFrame_ != null && oldIcon != null)
      parentFrame_.setIconImage(oldIcon.getImage());
  }

  /**
   * Get DataEditor for the "Add" process.
   */
  private DataEditor getDataEditor() {
    DataEditor editor = null;
    // A null argument asks the panel for an editor for a new item.
    editor = ( (ISelectedProvider) selectablePanel_).getDataEditor(null);
    return editor;
  }

  /** Implemented interface ISized method.
   * Get bounds of preferred popup window.
   */
  public Rectangle getPreferredBounds() {
    return prefBounds_;
  }

  /**
   * Initialize the components.
   */
  private void initComponents() {
    setLayout(null);
  }

  public JButton getDefaultButton() {
    // These ergonomic getters delegate to the panel when it supports the interface, otherwise
    // returning null or an empty string.
    if (selectablePanel_ instanceof IErgonomicPanel)
      return ((IErgonomicPanel) selectablePanel_).getDefaultButton();
    else
      return null;
  }

  public ImageIcon getIcon() {
    if (selectablePanel_ instanceof IErgonomicPanel)
      return ((IErgonomicPanel) selectablePanel_).getIcon();
    else
      return null;
  }

  public String getTitle() {
    if (selectablePanel_ instanceof IErgonomicPanel)
      return ((IErgonomicPanel) selectablePanel_).getTitle();
    else
      return "";
  }

  public String getToolTip()
  {
    if (selectablePanel_ instanceof IErgonomicPanel)
      return ((IErgonomicPanel) selectablePanel_).getToolTip();
    else
      return "";
  }

}
