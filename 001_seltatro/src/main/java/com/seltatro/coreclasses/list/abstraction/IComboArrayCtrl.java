package com.seltatro.coreclasses.list.abstraction;

import com.seltatro.coreclasses.interfaces.IOrderedMap;

import java.util.List;
import java.util.Map;

public interface IComboArrayCtrl {
    /**
     * Supplies the ids that getComboItems is called with, keyed in the order the combos appear.
     */
    IOrderedMap getComboNames();
    /**
     * Get the list of items to be displayed on the combo box
     * @param id The id of the combo box, as defined by the IOrderedMap returned from calling getComboNames();
     * @return A list of objects to display in the combo box.
     */
    List getComboItems(String id, IComboArrayDisplay display);
    /**
     * Items to select up front, keyed by combo id.
     */
    Map getPreSelectedItems();
}
