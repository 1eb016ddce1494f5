/*
 * Replaces an old identifiable with a new one in a collector as an undoable command. When the
 * update passes, a manager is set, the new item is trackable and its name differs, the name change
 * is recorded through RenameIdf.addRename. Undo swaps the items back and removes that record.
 * doUpdate builds, wires and runs such a command in one call.
 */
package com.seltatro.coregui.command.idf;

import javax.swing.Action;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.rename.IRenameTrackable;
import com.seltatro.coreclasses.rename.RenameMgr;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.util.LogUtil;

public final class UpdateInCollector extends Command
	{
		private Collector collector_;
		private Identifiable oldIdf_;
		private Identifiable newIdf_;
		private String name_;
		private RenameMgr renameMgr_ = null;
		/**
		 * 0 means nothing has been recorded; undo removes a record only for ids above 0.
		 */
		private int renameId_ = 0;
		
		public UpdateInCollector(Collector collector, Identifiable oldIdf, Identifiable newIdf)
			{
				this(collector, oldIdf, newIdf, getStateDo());
			}
			
		public UpdateInCollector(Collector collector, Identifiable oldIdf, Identifiable newIdf, int state)
			{
				collector_ = collector;
				oldIdf_ = oldIdf;
				newIdf_ = newIdf;
				String idfNm = oldIdf.getName();
				// As in the add command, an all-digit name such as "7" gives way to the map name
				// in the label.
				if (StrHelper.isInteger(idfNm))
					idfNm = oldIdf.getMapName();
				name_ = "Update " + idfNm;
				setState(state);
				setProps();
			}
		
		public static void doUpdate(Collector collector, Identifiable oldIdf, Identifiable newIdf, CommandChain chain,
				RenameMgr renameMgr)
			{
				UpdateInCollector updateCommand = new UpdateInCollector(collector, oldIdf, newIdf);
				updateCommand.setCommandChain(chain);
				updateCommand.setRenameMgr(renameMgr);
				// The chain and manager are set before actionPerformed is called with no event.
				updateCommand.actionPerformed(null);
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
				// The copy is always created in the do state and keeps the rename id, so undo on
				// the copy can still remove the recorded rename.
				UpdateInCollector cmdNew = new UpdateInCollector(collector_, oldIdf_, newIdf_);
				cmdNew.setRenameMgr(renameMgr_);
				cmdNew.setRenameId(renameId_);
				cloneCommon(cmdNew);
				return cmdNew;
			}
		
		protected void execute()
			{
				ITestResult result = collector_.updateItem(oldIdf_, newIdf_);
				if (result.getPassed() == true)
					{
						if (renameMgr_ != null)
							{
								if (newIdf_ instanceof IRenameTrackable)
									{
										String oldName = oldIdf_.getName();
										String newName = newIdf_.getName();
										if (!oldName.equals(newName))
											{
												// Passing -1 makes addRename ask the manager for a
												// fresh id each time the update runs.
												renameId_ = RenameIdf.addRename((IRenameTrackable)newIdf_, collector_,
														renameMgr_, oldName, newName, -1);
											}
									}
							}
					}
				else
					{
						// A failed update is only logged with the result's detail; no dialog is
						// shown and renameId_ is left as it was.
						LogUtil.logErr("UpdInColl.updateItem() failed: " + result.getDetail());
					}	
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
				collector_.updateItem(newIdf_, oldIdf_);
				if (renameMgr_ != null)
					if (renameId_ > 0)
						renameMgr_.removeRename(renameId_);
			}
		
		public String toString()
			{
				return
					"UpdateInCollector{" +
					"collector_=" + collector_ +
					"oldIdf_=" + oldIdf_ +
					"newIdf_=" + newIdf_ +
					"name_=" + name_ +
					"renameMgr_=" + renameMgr_ +
					"renameId_=" + renameId_ +
					"}";
			}
	}
