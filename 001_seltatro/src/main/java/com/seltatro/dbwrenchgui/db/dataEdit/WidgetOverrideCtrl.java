package com.seltatro.dbwrenchgui.db.dataEdit;

import com.seltatro.dbwrench.object.Column;

public class WidgetOverrideCtrl {

	public WidgetOverrideCtrl() {
	}

	/*
	 * If true, then will use standard JTextField UI component, instead
	 * of customized component as if specific widget type.
	 */
	public boolean useDefaultTextWidget(Column col) {
		boolean useTextWidget = false;
		final boolean isArray = col.getIsArray();

		if(isArray) {
			useTextWidget = true;
		}
		return useTextWidget;
	}

}
