/*
 * Command that shows a given panel in a DataEditDlg over the application's parent frame. It
 * applies nothing itself, and undo is empty. Its action text comes from setName.
 */
package com.seltatro.coregui.command.prompt;

import com.seltatro.coreclasses.dataEntry.IDataEditPanel;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.dialog.DataEditDlg;
import com.seltatro.coregui.dialog.ParentFrameSvr;

import javax.swing.JPanel;

/**
 * Prompts a dialog showing a data edit panel.
 * Uses DataEditDlg dialog.
 */
public final class PromptDataEditDlg extends Command
{
	public PromptDataEditDlg(JPanel dataEditPanel)
	{
		dataEditPanel_ = dataEditPanel;
		// A panel that is not an IDataEditPanel is still accepted; only a console message is
		// printed.
		if (!(dataEditPanel_ instanceof IDataEditPanel))
			System.out.println("PromptDataEditDlg error: dataEditPane must be instance of IDataEditPanel");

		// name_ is still null here, so the action text ends in "null" until setName is called.
		setProps();
	}

	public void setName(String name)
	{
		name_ = name;
		// Rebuilds NAME and both descriptions so menus and tooltips show the new name.
		setProps();
	}

	public String getName()
	{
		return name_;
	}

	public Command duplicate()
	{
		// The copy gets only the panel, so its name must be set again.
		Command cmdNew = new PromptDataEditDlg(dataEditPanel_);
		cloneCommon(cmdNew);
		return cmdNew;
	}

	protected void execute()
	{
		DataEditDlg dlg = new DataEditDlg(dataEditPanel_, ParentFrameSvr.instance().getParentFrame());
		dlg.setVisible(true);
	}

	protected void setProps()
	{
		String display = getDoPrefix() + name_;
		putValue(NAME, display);
		putValue(SHORT_DESCRIPTION, display);
		putValue(LONG_DESCRIPTION, display);
		// no icon
	}

	protected void undo()
	{
	}

	private JPanel dataEditPanel_;
	private String name_;
}
