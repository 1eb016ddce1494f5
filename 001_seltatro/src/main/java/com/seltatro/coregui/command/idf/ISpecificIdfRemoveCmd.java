/*
 * Setter and getter contract for a removal command's idfDotNote and warning flag.
 */
package com.seltatro.coregui.command.idf;

public interface ISpecificIdfRemoveCmd
	{
		void setIdfDotNote(String idfDotNote);
		void setShowWarning(boolean showWarning);
		boolean getShowWarning();
	}
