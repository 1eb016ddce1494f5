package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;

import javax.swing.Action;

/**
 * Contract for tree nodes that represent an Identifiable and offer edit and selection actions.
 */
public interface IIdentifiableNode {

    /**
     * The action to run when editing the represented object.
     */
    Action getEditCmd();

    /**
     * @return The Identifiable object represented by this node.
     */
    Identifiable getIdentifiable();

    /**
     * @return the direct parent object that directly collects the represented Identifiable. For example, for a TableNbNode this would return the parent Schema
     */
    Collector getCollector();

    /**
     * Actions offered when this node is the only selected node.
     */
    Action[] getSingleSelectionActions();

}
