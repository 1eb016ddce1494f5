/*
 * Wraps adding one identifiable to a collector as an undoable command. Execute records whether the
 * collector's add passed, and undo removes the item by its map name and name only when that add
 * succeeded. The label shows the item's name, or its map name when the name is all digits.
 */
package com.seltatro.coregui.command.idf;

import javax.swing.Action;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.util.FileHelper;

/**
 * Adds an IDF to a collector.
 * @see Collector
 */

public final class AddToCollector extends Command
	{
		private Collector collector_;
		private Identifiable idf_;
		private String name_;
		private boolean added_;
		
		public AddToCollector(Collector collector, Identifiable idf)
			{
				this(collector, idf, getStateDo());
			}
			
		public AddToCollector(Collector collector, Identifiable idf, int state)
			{
				collector_ = collector;
				idf_ = idf;
				String idfNm = idf_.getName();
				// When the name parses as an integer, e.g. "42", the label uses the map name
				// instead.
				if (StrHelper.isInteger(idfNm))
					idfNm = idf.getMapName();
				name_ = FileHelper.getResource("add.label") + " " + idfNm;
				setState(state);
				setProps();
			}
			
		public Command duplicate()
			{
				AddToCollector cmdNew = new AddToCollector(collector_, idf_);
				// Carries over the outcome of the last add, so the copy's undo removes the item
				// only if the original add went through.
				cmdNew.added_ = added_;
				cloneCommon(cmdNew);
				return cmdNew;
			}
		
		protected void execute()
			{
				ITestResult result = collector_.add(idf_);
				added_ = result.getPassed();
				if (!added_)
					GuiMessageHelper.showInputErrMsg(null, result);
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
				if (added_)
					collector_.remove(idf_.getMapName(), idf_.getName());
			}
	}
