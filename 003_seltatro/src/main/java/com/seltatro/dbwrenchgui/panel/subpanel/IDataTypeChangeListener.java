/*
 * Callback that DataTypePanel invokes each time its data type combo box fires an action.
 */
package com.seltatro.dbwrenchgui.panel.subpanel;

public interface IDataTypeChangeListener
{
    public void notifyDataTypeChanged();
}
