package com.seltatro.coregui.command.idf;

import com.seltatro.coreclasses.element.IIntermediateCollector;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.rename.IRenameTrackable;
import com.seltatro.coreclasses.rename.Rename;
import com.seltatro.coreclasses.rename.RenameContext;
import com.seltatro.coreclasses.rename.RenameMgr;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.util.ResMgr;

import javax.swing.Action;

/**
 * Command to rename an identifiable.  NB:  The dialog used to prompt
 * the user for the new name is *not* incorporated into this class.
 * The dialog is instead contained within a button which is placed in the menu or
 * on the toolbar.  This enables the user to check whether the new
 * name is valid *before* invoking this command.  If the user clicks
 * cancel, the command is never invoked.
 * <p>
 * As with all commands, the button requires a <code>CommandChain</code> to 
 * hold issued commands, and this <code>CommandChain</code> is passed to the command
 * constructor.
 * <p>
 * To enable rename tracking, a <code>RenameMgr</code> is set via <code>setRenameMgr()</code>,
 * but only if:
 * <ul>
 * <li>the <code>RenameMgr</code> passed to the method is not null, and
 * <li>the <code>Identifiable</code> passed to the constructor implements <code>IRenameTrackable</code>.
 * </ul>
 *<p>
 * NB:  Stored rename context is dependent upon the type of <code>Collector</code> passed to the constructor.
 * The three contexts are:
 * <ul>
 * <li>Super collector contains regular collector, which in turn contains renamed
 * Identifiable.
 * <li>Super collector contains renamed Identifiable.
 * <li>Regular collector contains renamed Identifiable.
 * </ul>
 * See <code>Collector</code> and <code>IIntermediateCollector</code> for more info.
 * <p>
 * NB:  "Undo" is enabled.
 * <p>
 * 
 * @see com.seltatro.coreclasses.element.IIntermediateCollector
 * @see com.seltatro.coreclasses.interfaces.Identifiable
 * @see com.seltatro.coreclasses.interfaces.Collector
 * @see com.seltatro.coreclasses.rename.RenameMgr
 */
public final class RenameIdf extends Command {

  /** Collector containing the Identifiable to rename. */
  private Collector collector_;
  /** Identifiable to rename. */
  private Identifiable idf_;
  /** Old text. */
  private String oldName_;
  /** New text. */
  private String newName_;
  /** Rename manager -- null indicates no tracking of renames.  Only set if the Identifiable implements IRenameTrackable. */
  private RenameMgr renameMgr_ = null;
  /** Rename ID, stored so that the rename can be removed by this command if undone. */
  private String renameId_;
  /** Command name. */
  private String name_;


  /**
   * Constructor.
   * @param collector Collector containing the Identifiable to rename.
   * @param idf Identifiable to rename.
   * @param oldName Old text.
   * @param newName New text.
   * @param cmdChain Command chain to register with
   */
  public RenameIdf(
      Collector collector,
      Identifiable idf,
      String oldName,
      String newName,
      CommandChain cmdChain) {

    // Delegates with the default "do" state, so a command built this way starts out ready to
    // execute rather than undo.
    this(collector, idf, oldName, newName, cmdChain, Command.getStateDo());
  }

  /**
   * Constructor.
   * @param collector Collector containing the Identifiable to rename.
   * @param idf Identifiable to rename.
   * @param oldName Old text.
   * @param newName New text.
   * @param cmdChain Command chain to register with
   * @param state Initialize Do/Undo state.
   */
  public RenameIdf(
      Collector collector,
      Identifiable idf,
      String oldName,
      String newName,
      CommandChain cmdChain,
      int state) {


    collector_ = collector;
    idf_ = idf;
    oldName_ = oldName;
    newName_ = newName;

    // The display name always shows the old name, whichever direction the command runs.
    name_ = ResMgr.getRes("rename.label") + ": " + oldName_;

    // State must be set before setProps, because setProps builds its label from the do/undo
    // prefix.
    setState(state);
    setProps();
    setCommandChain(cmdChain);
  }


  /**
   * Sets the rename manager.
   * This method should be called, as it will only be called if:
   * <ul>
   * <li>The rename manager is not null; AND
   * <li>The Identifiable implements IRenameTrackable.
   * </ul>
   * @param renameMgr Rename manager for tracking renames across the application.
   */
  public void setRenameMgr(RenameMgr renameMgr) {

    renameMgr_ = renameMgr;
  }


  /**
   * Sets the rename ID.
   * @param renameId Rename ID.
   */
  public void setRenameId(String renameId) { renameId_ = renameId; }


  /**
   * Returns a specialization PROTOTYPE of this command (same as deep clone,
   * but with key values overwritten).
   * @return A new specialization command object.
   */
  public Command duplicate() {


    // The copy keeps the current do/undo state, so a duplicate of an executed command starts in
    // the same state.
    RenameIdf cmdNew = new RenameIdf(
        collector_,
        idf_,
        oldName_,
        newName_,
        getCommandChain(),
        getState());

    cloneCommon(cmdNew);
    // The rename manager and ID are copied explicitly because the constructor does not take them;
    // without this the copy's undo could not remove its log entry.
    cmdNew.setRenameMgr(renameMgr_);
    cmdNew.setRenameId(renameId_);


    return cmdNew;
  }


  /**
   * Renames the Identifiable in the collector and adds an entry to the rename log.
   */
  protected void execute() {


    // The rename is applied before logging, so no log entry is written when rename throws.
    collector_.rename(idf_, oldName_, newName_);

    // Tracking happens only when a manager is set and the identifiable is trackable; otherwise
    // renameId_ keeps whatever value it had.
    if (renameMgr_ != null && idf_ instanceof IRenameTrackable) {

      String id = addRename(
          (IRenameTrackable)idf_,
          collector_,
          renameMgr_,
          oldName_,
          newName_,
          renameId_);

      // Storing the ID lets undo remove exactly this entry. A re-execute after undo replaces it
      // with the fresh ID.
      renameId_ = id;
    }
  }


  /**
   * Adds a rename.
   * @param trackable Trackable identifiable being renamed.
   * @param collector Collector holding identifiable being renamed.
   * <p>
   * @return Rename ID.
   */
  public static String addRename(
      IRenameTrackable trackable,
      Collector collector,
      RenameMgr mgr,
      String oldName,
      String newName,
      String reUseId) {

    // Handle parent info.
    String parentClsNm = trackable.getParentClassNm();
    // The parent name is recorded only when the trackable reports a parent class, so a context
    // never has a parent name without a class.
    String parentNm = parentClsNm != null ? collector.getName() : null;

    // Handle super collector info.
    String superCollNm = null;
    String superCollClz = null;
    // An intermediate collector adds its super collector's name and map name, which gives the
    // deeper of the three rename contexts.
    if (collector instanceof IIntermediateCollector) {

      IIntermediateCollector intermediate = (IIntermediateCollector)collector;
      superCollNm = intermediate.getSuperCollector().getName();
      superCollClz = intermediate.getSuperCollector().getMapName();
    }

    // Create context.
    RenameContext ctx = new RenameContext(
        trackable.getMapName(),
        parentNm,
        parentClsNm,
        superCollNm,
        superCollClz);

    Rename rnm = new Rename(oldName, newName);
    // reUseId is never read here, so every call creates a new Rename with its own ID.
    mgr.addRename(rnm, ctx);

    return rnm.getId();
  }


  /**
   * Sets command properties.
   */
  protected void setProps() {

    String display = getDoPrefix() + name_;

    putValue(Action.NAME, display);
    putValue(Action.SHORT_DESCRIPTION, display);
    putValue(Action.LONG_DESCRIPTION, display);
  }


  /**
   * Renames back to the old name, and also removes the entry from the rename log.
   */
  protected void undo() {


    // The item is looked up again under the new name instead of reusing idf_, since the collector
    // holds it under newName_ after execute.
    Identifiable newIdf = collector_.get(idf_.getMapName(), newName_);
    collector_.rename(newIdf, newName_, oldName_);
    // With no stored ID there is no log entry to remove, so only the name is reverted.
    if (renameMgr_ != null && renameId_ != null)
    { renameMgr_.removeRename(renameId_); }
  }
}
