/*
 * Declares getting and setting a selected item per string id.
 */
package com.seltatro.coreclasses.list.abstraction;

public interface IComboArrayDisplay {
    Object getSelectedItem(String id);
    void setSelectedItem(String id, Object item);
}
