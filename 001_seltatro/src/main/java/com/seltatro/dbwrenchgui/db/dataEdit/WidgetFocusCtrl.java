/*
 * Sets keyboard focus among the edit widgets of a list of value groups. setWidgetFocus stores the
 * list in a field that both private passes then walk, so it must be called before them. A check
 * over the groups that ask for focus decides which pass runs.
 */
package com.seltatro.dbwrenchgui.db.dataEdit;

import com.seltatro.dbwrenchgui.db.DbValueWidgetGroup;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class WidgetFocusCtrl {

	public WidgetFocusCtrl() {
	}

	private List<DbValueWidgetGroup> widgetGroups;

	public void setWidgetFocus(List<DbValueWidgetGroup> widgetGroupsLst) {
		this.widgetGroups = widgetGroupsLst;
		final boolean requestedIsFocusable = isRequestedWidgetFocusable();
		if(requestedIsFocusable) {
			setFocusToRequested();
		} else {
			setFocusToFirstEnabled();
		}
	}

	/**
	 * Starts true, so an empty list, or one where no group asks for focus, yields true. Any
	 * requesting group holding a non-editable JTextField turns it false, and other widget types
	 * never change the result.
	 */
	private boolean isRequestedWidgetFocusable() {
		boolean focusable = true;
		for(DbValueWidgetGroup group : widgetGroups) {
			if(group.getWantsFocus()) {
				JComponent widget = group.getEditWidget();
				if(widget instanceof JTextField) {
					boolean widgetOff = !((JTextField) widget).isEditable();
					if(widgetOff) {
						focusable = false;
					}
				}
			}
		}
		return focusable;
	}

	private void setFocusToRequested() {
		for(DbValueWidgetGroup group : widgetGroups) {
			if(group.getWantsFocus()) {
				JComponent widget = group.getEditWidget();
				widget.grabFocus();
				if(widget instanceof JTextComponent) {
					JTextComponent textCmp = (JTextComponent) widget;
					textCmp.selectAll();
				}
			}
		}
	}

	private void setFocusToFirstEnabled() {
		for(DbValueWidgetGroup group : widgetGroups) {
			if(group.getWantsFocus()) {
				JComponent widget = group.getEditWidget();
				if(widget instanceof JTextField) {
					final boolean isTextFldEnabled = ((JTextField) widget).isEditable();
					if(!isTextFldEnabled) {
						widget.grabFocus();
					}
				}
			}
		}
	}

}
