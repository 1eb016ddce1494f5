/*
 * Removes a list of identifiables from one map of a collector as a single undoable command. Each
 * item is removed by its name under the shared map name, and undo adds every listed object back
 * from the same list.
 */
package com.seltatro.coregui.command.idf;

import javax.swing.Action;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.helper.GuiMessageHelper;

import java.util.Iterator;
import java.util.List;

public final class RemoveManyFromCollector extends Command
	{
		private Collector collector_;
		private String mapName_;
		/**
		 * Raw list whose elements must be Identifiable, since execute and undo cast each one.
		 */
		private List identifiables_;
		private String name_;
		
		/**
		 * populates this object with state do.
		 */
		public RemoveManyFromCollector(Collector collector, String mapName, List identifiables)
			{
				this(collector, mapName, identifiables, getStateDo());
			}
			
		/**
		 * populates this object with specified state.
		 */
		public RemoveManyFromCollector(Collector collector, String mapName, List identifiables, int state)
			{
				collector_ = collector;
				mapName_ = mapName;
				identifiables_= identifiables;
				name_ = "Remove Many: " + mapName_;
				setState(state);
				setProps();
			}
			
		public Command duplicate()
			{
				// The copy holds the same list object and always starts in the do state.
				Command cmdNew = new RemoveManyFromCollector(collector_, mapName_, identifiables_, getStateDo());
				cloneCommon(cmdNew);
				return cmdNew;
			}
		
		protected void execute()
			{
				Iterator it = identifiables_.iterator();
				while (it.hasNext())
					{
						Identifiable idf = (Identifiable)it.next();
						// Each removal is tried on its own, so one failure shows a dialog and the
						// loop goes on to the rest.
						try
							{
								collector_.remove(mapName_, idf.getName());
							}
						catch (Exception e)
							{
								GuiMessageHelper.showInputErrMsg(null, "Remove Failed", e.getMessage());
							}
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
				Iterator it = identifiables_.iterator();
				while (it.hasNext())
					{
						Object idf = it.next();
						collector_.add((Identifiable)idf);
					}
			}
	}
