/*
 * Shows a given panel in a modal CloseDialog over the application's parent frame, labeled with the
 * prompt text. The command listens for the dialog being shown so it can move focus into the panel
 * when the panel implements IFocusable. undo does nothing.
 */
package com.seltatro.coregui.command.prompt;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.dataEntry.IFocusable;
import com.seltatro.coregui.dialog.CloseDialog;
import com.seltatro.coregui.dialog.ParentFrameSvr;

import java.awt.Frame;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * PromptShowDlg:
 * Show a simple Dialog given a JPanel.
 */

public class PromptShowDlg extends Command implements ComponentListener {

	private JPanel panel_;
	private String prompt_;

	public PromptShowDlg(JPanel panel, String prompt) {
		panel_ = panel;
		prompt_ = prompt;
		setProps();
	}

	@Override
	public Command duplicate() {
		// The copy shares the same panel instance, so both commands display the same component.
		Command cmdNew = new PromptShowDlg(panel_, prompt_);
		cloneCommon(cmdNew);
		return cmdNew;
	}

	@Override
	protected void execute() {
		Frame parentFrame = ParentFrameSvr.instance().getParentFrame();

		CloseDialog dlg = new CloseDialog(parentFrame, true, panel_, false);
		dlg.addComponentListener(this); // cause transfer of focus
		// Modal, so execute returns only after the dialog is closed.
		dlg.setVisible(true); // bring up modal dialog
	}

	@Override
	protected void setProps() {
		// The prompt text with the do prefix serves as the name and both descriptions.
		String display = getDoPrefix() + prompt_;
		putValue(Action.NAME, display);
		putValue(Action.SHORT_DESCRIPTION, display);
		putValue(Action.LONG_DESCRIPTION, display);
	}

	@Override
	protected void undo() {
	}

	// ///////////////////////////////////////////////////////////////////////
	// ///////// ComponentListener impl - capture dialog shown event
	// ///////////////////////////////////////////////////////////////////////
	public void componentHidden(ComponentEvent ce) {
	}

	public void componentMoved(ComponentEvent ce) {
	}

	public void componentResized(ComponentEvent ce) {
	}
	/**
	 * Each time the dialog is shown, focus moves into the panel if it implements IFocusable.
	 */
	public void componentShown(ComponentEvent ce) {
		if (panel_ instanceof IFocusable) {
			((IFocusable)panel_).transferFocus();
		}
	}
}
