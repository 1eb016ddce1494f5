/*
 * Exposes the shared UndoRedoToolbar instance as this action's toolbar component; invoking the
 * action itself does nothing, so all of its behavior lives in that panel.
 */
package com.seltatro.dbwrenchnb.menu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.util.actions.Presenter;

// Supplies the undo-redo panel as the toolbar presenter
public final class UndoRedoOpToolBar implements Presenter.Toolbar, ActionListener {
	private UndoRedoToolbar undoRedoPanel_ = UndoRedoToolbar.getInstance();
	
	
	public void actionPerformed(ActionEvent e) {
	}
	
	public Component getToolbarPresenter() {
		return (undoRedoPanel_);
	}
	
}
