/*
 * An identifiable controller that can also report the currently selected ids.
 */
package com.seltatro.coreclasses.list;

import java.util.List;

public interface ISelectedProvider extends IIdentifiableCtrl {
	public List getSelectedIds();
}
