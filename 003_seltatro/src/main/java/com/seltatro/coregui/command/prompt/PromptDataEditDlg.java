package com.seltatro.coregui.command.prompt;

import com.seltatro.coreclasses.dataEntry.IDataEditPanel;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.dialog.DataEditDlg;
import com.seltatro.coregui.dialog.ParentFrameSvr;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * Command which displays a modal dialog containing a main edit panel (must implement
 * IDataEditPanel).  Useful if the user right clicks and tries to edit an object.
 * <p>
 * The command name is set via <code>setName()</code>, since the panel often has an obscure technical
 * name that is non-descript and would make little sense to the user.  (e.g. My
 * Cool Panel).
 * <p>
 * NB:  <code>undo()</code> is not supported (returns immediately).
 * 
 * @see IDataEditPanel
 */
public final class PromptDataEditDlg extends Command {

  /** Data edit panel to use in the dialog. */
  private JPanel dataEditPanel_;

  /** Command name. */
  private String name_;


  /**
   * Constructor.
   *
   * @param dataEditPanel  Data edit panel to use in the dialog.
   */
  public PromptDataEditDlg(JPanel dataEditPanel) {

    // A panel that is not an IDataEditPanel is kept and only reported here; DataEditDlg throws for
    // it later, when execute runs.
    dataEditPanel_ = dataEditPanel;

    if (!(dataEditPanel_ instanceof IDataEditPanel))
    { System.out.println("PromptDataEditDlg error: dataEditPane must be instance of IDataEditPanel"); }

    // name_ is still null at this point, so until setName is called the label reads as the prefix
    // followed by "null".
    setProps();
  }


  /**
   * Sets the name.
   * @param name Command name (e.g., "edit car").
   */
  public void setName(String name) {

    // Setting the name rebuilds the display properties; without the setProps call the label would
    // keep the old name.
    name_ = name;
    setProps();
  }


  /**
   * @return Name.
   */
  public String getName() { return name_; }


  /**
   * Returns a specialization PROTOTYPE of this command (same as deep clone,
   * but with key values overwritten).
   * @return A new specialization command object.
   */
  public Command duplicate() {


    // Only the panel is passed on, so the copy has no name and its label holds "null" until
    // setName is called.
    Command cmdNew = new PromptDataEditDlg(dataEditPanel_);
    cloneCommon(cmdNew);


    return cmdNew;
  }


  /**
   * Template method which performs command-specific functionality.
   * The edit panel's <code>refresh()</code> method is called (if possible),
   * then the dialog is displayed.
   * The edit dialog should signal to the enclosed edit panel to save itself.
   * Note that the enclosed edit panel is also responsible for revalidating
   * containing collectors.
   */
  protected void execute() {


    // The panel is refreshed before the dialog opens, so it shows the object's current values.
    if (dataEditPanel_ instanceof IRefreshable)
    { ((IRefreshable)dataEditPanel_).refresh(); }

    DataEditDlg dlg = new DataEditDlg(dataEditPanel_, ParentFrameSvr.instance().getParentFrame());
    // The dialog is modal, so this call blocks until the user closes it.
    dlg.setVisible(true);
  }


  /**
   * Sets the command properties.
   */
  protected void setProps() {

    String display = getDoPrefix() + name_;

    putValue(Action.NAME, display);
    putValue(Action.SHORT_DESCRIPTION, display);
    putValue(Action.LONG_DESCRIPTION, display);
  }


  /**
   * Template method which undoes the changes made by the <code>execute()</code> method.
   * This method does nothing, as the edit dialog is undoable via the cancel button.
   */
  protected void undo() {}
}
