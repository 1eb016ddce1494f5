/*
 * Removes one identifiable, found by map name and name, from a collector as an undoable command.
 * The item itself is looked up once when the command is built, or passed in by duplicate, so that
 * undo can add the same object back after execute has removed it.
 */
package com.seltatro.coregui.command.idf;

import javax.swing.Action;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.helper.GuiMessageHelper;

public final class RemoveFromCollector extends Command
	{
		private Collector collector_;
		private String mapName_;
		private String identifiableName_;
		private Identifiable idf_;
		private String name_;
		
		/**
		 * populates this object with state do.
		 */
		public RemoveFromCollector(Collector collector, String mapName, String identifiableName)
			{
				this(collector, mapName, identifiableName, getStateDo());
			}
			
		/**
		 * populates this object with specified state.
		 */
		public RemoveFromCollector(Collector collector, String mapName, String identifiableName, int state)
			{
				buildObject(collector, mapName, identifiableName, state);
			}
		
		/**
		 * Lets duplicate hand over the item it already resolved, so the copy skips the lookup. It
		 * must set idf_ before calling buildObject, which fetches only while idf_ is null.
		 */
		protected RemoveFromCollector(Collector collector, String mapname, String identifiableName, Identifiable idf, int state)
			{
				idf_ = idf;
				buildObject(collector, mapname, identifiableName, state);
			}
			
		private void buildObject(Collector collector, String mapName, String identifiableName, int state)
			{
				collector_ = collector;
				mapName_ = mapName;
				identifiableName_ = identifiableName;
				if (idf_ == null)
					idf_ = collector_.get(mapName_, identifiableName_);
				// The item must be non-null here, because the label uses its name.
				name_ = "Remove " + idf_.getName();
				setState(state);
				setProps();
			}
			
		public Command duplicate()
			{
				// The copy is always created in the do state, whatever the state of this command.
				Command cmdNew = new RemoveFromCollector(collector_, mapName_, identifiableName_, idf_, getStateDo());
				cloneCommon(cmdNew);
				return cmdNew;
			}
		
		protected void execute()
			{
				try
					{
						collector_.remove(mapName_, identifiableName_);
					}
				catch (Exception e)
					{
						// A failed remove is reported in a dialog rather than thrown.
						GuiMessageHelper.showInputErrMsg(null, "Could Not Remove", e.getMessage());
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
				collector_.add(idf_);
			}
	}
