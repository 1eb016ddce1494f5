package com.seltatro.coregui.dataEntry;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;

import javax.swing.AbstractAction;

/**
 * Gives the action that opens the editor of an element: to add a new element of a class to a
 * collector, or to update an element of a collector. Null when it has no editor for the pair, and
 * the caller then uses its own prompt.
 */
public interface IEditorActionFactory {
    /**
     * Add is chosen by class name, update by the element already held in coll.
     */
    AbstractAction getAddEditorAction(Collector coll, String idfClzNm);

    AbstractAction getUpdateEditorAction(Collector coll, Identifiable idf);
}
