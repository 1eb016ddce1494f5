/*
 * Closes the JDialog or JInternalFrame given to the constructor by passing it to
 * GuiHelper.closeParent. For any other parent type, null included, the constructor prints a
 * console message and keeps the parent anyway; a null parent makes actionPerformed do nothing.
 */
package com.seltatro.coregui.dialog;

import com.seltatro.coregui.helper.GuiHelper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.RootPaneContainer;

public final class CancelAction extends AbstractAction {
	private RootPaneContainer parent_;
	
	public CancelAction(RootPaneContainer parent) {
		checkValues(parent);
		parent_ = parent;
	}
	
	private void checkValues(RootPaneContainer parent) {
		if((parent instanceof JDialog) || (parent instanceof JInternalFrame)) {
			//ok
		}
		else {
			System.out.println("CancelAction.parent must be either JDialog or JInternalFrame.");
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		closeParent();
	}
	
	private void closeParent() {
		if(parent_ != null) {
			GuiHelper.closeParent(parent_);
		}
	}
}
