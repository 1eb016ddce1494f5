/*
 * Renames an identifiable inside a collector as an undoable command. When a rename manager is set
 * and the item can be tracked, it also records the rename in that manager, with a context built
 * from the collector. The rename id is kept so that a re-run reuses it and undo can drop the
 * record. UpdateInCollector also calls the static addRename to record the renames it causes.
 */
package com.seltatro.coregui.command.idf;

import javax.swing.Action;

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

public final class RenameIdf extends Command
	{
		private Collector collector_;
		private Identifiable idf_;
		private String oldName_;
		private String newName_;
		private RenameMgr renameMgr_ = null;
		/**
		 * -1 means no id yet, so addRename asks the manager for a new one.
		 */
		private int renameId_ = -1;
		private String name_;
		
		public RenameIdf(Collector collector, Identifiable idf, String oldName, String newName, CommandChain cmdChain)
			{
				this(collector, idf, oldName, newName, cmdChain, getStateDo());
			}
		
		public RenameIdf(Collector collector, Identifiable idf, String oldName, String newName, CommandChain cmdChain, int state)
			{
				collector_ = collector;
				idf_ = idf;
				oldName_ = oldName;
				newName_ = newName;
				name_ = ResMgr.getRes("rename.label") + ": " + oldName_;
				setState(state);
				setProps();
				setCommandChain(cmdChain);
			}
		
		/**
		 * sets the rename mgr incase it's relevant to this command container
		 */
		public void setRenameMgr(RenameMgr renameMgr)
			{
				renameMgr_ = renameMgr;
			}
		
		/**
		 * if the id of the rename this command made was previously established, use this method to set it.
		 */
		public void setRenameId(int renameId)
			{
				renameId_ = renameId;
			}
		
		public Command duplicate()
			{
				// Keeps this command's state, chain, manager and rename id, so the copy records
				// its rename under the same id.
				RenameIdf cmdNew = new RenameIdf(collector_, idf_, oldName_, newName_, getCommandChain(), getState());
				cloneCommon(cmdNew);
				cmdNew.setRenameMgr(renameMgr_);
				cmdNew.setRenameId(renameId_);
				return cmdNew;
			}
		
		protected void execute()
			{
				collector_.rename(idf_, oldName_, newName_);
				if (renameMgr_ != null)
					{
						if (idf_ instanceof IRenameTrackable)
							{
								// Because the returned id is stored, a redo passes it back in and
								// the manager gets the same id instead of a new one.
								int id = addRename((IRenameTrackable)idf_, collector_, renameMgr_, oldName_, newName_, renameId_);
								renameId_ = id;
							}
					}
			}
		
		public static int addRename(IRenameTrackable trackable, Collector collector, RenameMgr mgr, String oldName, String newName,
				int reUseId)
			{
				String parentClsNm = trackable.getParentClassNm();
				// The collector's name is recorded as the parent only when the trackable reports a
				// parent class name; otherwise both values stay null.
				String parentNm = parentClsNm != null ? collector.getName() : null;
				
				String superCollNm = null;
				String superCollClz = null;
				// For an intermediate collector, the context also names its super collector and
				// that collector's map name.
				if (collector instanceof IIntermediateCollector)
					{
						IIntermediateCollector intermediate = (IIntermediateCollector)collector;
						superCollNm = intermediate.getSuperCollector().getName();
						superCollClz = intermediate.getSuperCollector().getMapName();
					}
				RenameContext ctx = new RenameContext(trackable.getMapName(), parentNm, parentClsNm, superCollNm, superCollClz);
				int renameId = reUseId < 0 ? mgr.getNextRenameId() : reUseId;
				Rename rnm = new Rename(renameId, oldName, newName);
				mgr.addRename(rnm, ctx);
				return renameId;
			}
		
		protected void setProps()
			{
				String display = getDoPrefix() + name_;
				putValue(Action.NAME, display);
				putValue(Action.SHORT_DESCRIPTION, display);
				putValue(Action.LONG_DESCRIPTION, display);
			}
		
		protected void undo()
			{
				// The item is looked up under newName_, the name execute gave it, and is then
				// renamed back to oldName_.
				Identifiable newIdf = collector_.get(idf_.getMapName(), newName_);
				collector_.rename(newIdf, newName_, oldName_);
				if (renameMgr_ != null)
					if (renameId_ > 0)
						renameMgr_.removeRename(renameId_);
			}
	}
