/*
 * Decides whether removing an Identifiable needs a yes/no confirmation dialog, and shows it when
 * needed. The Identifiable is passed in directly or looked up in a collector by map and name.
 * checkConfirmed asks only when getConfirmRemove says so. If the lookup found nothing, the removal
 * counts as confirmed.
 */
package com.seltatro.coregui.command.prompt;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;

/**
 * Contains helper methods for Remove commands (checking if confirmation should be required and showing this via a dialog box).
 */
public class ConfirmRemoveUtil
{
	public ConfirmRemoveUtil(Collector collector, String mapName, String identifiableName)
	{
		idf_ = getIdf(collector, mapName, identifiableName);
	}

	public ConfirmRemoveUtil(Identifiable idf)
	{
		idf_ = idf;
	}

	public boolean checkConfirmed(String msg)
	{
		boolean confirmed = true;
		// A null idf_ skips the dialog, so checkConfirmed returns true without asking.
		boolean confirmRemove = idf_ != null ? getConfirmRemove(idf_) : false;

		if (confirmRemove)
		{
			confirmed = GuiMessageHelper.showYesNoMsg(null, FileHelper.getResource("title.confirm.delete"), msg);
		}
		return confirmed;
	}

	private boolean getConfirmRemove(Identifiable idf)
	{
		// Asking is the default; only an IConfirmRemove can turn the prompt off.
		boolean confirmRemove = true;

		if (idf instanceof IConfirmRemove)
		{
			confirmRemove = ((IConfirmRemove)idf).getConfirmRemove();
		}
		return confirmRemove;
	}

	private Identifiable getIdf(Collector collector, String mapName, String identifiableName)
	{
		Identifiable idf = collector.get(mapName, identifiableName);

		if (idf == null)
		{
			// The failure is only logged, and the null result makes checkConfirmed return true
			// without a dialog.
			LogUtil.logErr("ConfirmRemoveUtil: Could not find identifiable");
		}
		return idf;
	}

	private Identifiable idf_;
}
