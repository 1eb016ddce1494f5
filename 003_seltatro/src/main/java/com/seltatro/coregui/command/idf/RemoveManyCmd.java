/*
 * Removes a batch of identifiables, possibly spread over several collectors and including tables,
 * as one command. The public constructor walks each group once and splits its items into one
 * RemoveTableCmd per table and at most one RemoveManyFromCollector per group for everything else.
 * Each sub-command gets a null command chain, while this parent takes the manager's chain. execute
 * runs all collector removals and then all table removals. undo calls the sub-commands' undo
 * directly in the opposite order, tables first.
 */
package com.seltatro.coregui.command.idf;

import com.seltatro.coreclasses.element.IdentifiableGroup;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * Used for Removing many Identifiable items. Multiple collectors and items can
 * be involved.
 * <p>
 *
 * Includes remove of tables (DbTable) and removal of traditional items
 * (Identifiable) in collector.
 * <p>
 *
 * @param identifiableGroups
 *            a group of identifiables per Collector. Tables and traditional
 *            items can be accomodated.
 * @param db needed to interact with db
 */
public class RemoveManyCmd extends Command {
    /**
     * Each group pairs a collector with its identifiables; the list is kept so duplicate can pass
     * it on.
     */
    private final List<IdentifiableGroup> identifiableGroups;
    /**
     * Filled by buildSubCommands with one entry for each group that holds at least one non-table
     * item.
     */
    private List<RemoveManyFromCollector> removeManyFromCollectorCmds = new ArrayList<>();
    private List<RemoveTableCmd> removeTableCmds = new ArrayList<>();
    private final Database db;

    public RemoveManyCmd(List<IdentifiableGroup> identifiableGroups, Database db) {
        this.identifiableGroups = identifiableGroups;
        this.db = db;

        // The state is set before init, which calls setProps to build the display values.
        setState(Command.getStateDo());

        init();
        // Sub-commands are built only here; the private constructor takes ready-made lists
        // instead.
        buildSubCommands();
    }

    private void init() {
        setProps();
        setCommandChain(CommandChainMgr.getInstance().getCommandChain());
    }

    /**
     * Used only by duplicate; it reuses the same list instances, so the copy and the original
     * share their sub-commands and whatever those recorded.
     */
    private RemoveManyCmd(List<IdentifiableGroup> identfiableGroups,
            Database db,
            List<RemoveManyFromCollector> removeManyFromCollectorCmds,
            List<RemoveTableCmd> removeTableCmds) {

        this.identifiableGroups = identfiableGroups;
        this.db = db;
        this.removeManyFromCollectorCmds = removeManyFromCollectorCmds;
        this.removeTableCmds = removeTableCmds;
        init();
    }

    @Override
    protected void execute() {
        // Each sub-command is fired through actionPerformed(null), the same entry point a Swing
        // action uses.
        for (RemoveManyFromCollector removeFromCollectorCmd : removeManyFromCollectorCmds) {
            removeFromCollectorCmd.actionPerformed(null);
        }

        for (RemoveTableCmd removeTableCmd : removeTableCmds) {
            removeTableCmd.actionPerformed(null);
        }
    }

    /**
     * Example: a group holding tableA, item1 and item2 yields one RemoveTableCmd for tableA and
     * one collector command holding item1 and item2. A group holding only tables yields no
     * collector command.
     */
    private void buildSubCommands() {
        for (IdentifiableGroup group : identifiableGroups) {
            Collector collector = group.getCollector();

            // its okay if the collector is null, we still need to do the check
            // for tables

            // Will not make a command/object unless there is at least one non-table
            // idf
            RemoveManyFromCollector removeManyFromCollector = null;

            for (Identifiable identifiable : group.getIdentifiables()) {

                if (identifiable instanceof Table) {
                    RemoveTableCmd removeTableCmd =
                            new RemoveTableCmd(db, (Table) identifiable);
                    // Detached from the chain so that only the parent command carries the chain.
                    removeTableCmd.setCommandChain(null);
                    removeTableCmds.add(removeTableCmd);
                } else {
                    // Created lazily on the first non-table item of the group, then reused for the
                    // rest of that group.
                    if (null == removeManyFromCollector) {
                        removeManyFromCollector = new RemoveManyFromCollector(collector);
                        removeManyFromCollector.setCommandChain(null);
                        removeManyFromCollectorCmds.add(removeManyFromCollector);
                    }
                    removeManyFromCollector.addIdentifiable(identifiable);
                }
            }
        }
    }

    @Override
    protected void undo() {
        // Tables are restored before collector items, which reverses the order used by execute.
        for (RemoveTableCmd removeTableCmd : removeTableCmds) {
            removeTableCmd.undo();
        }

        for (RemoveManyFromCollector removeFromCollectorCmd : removeManyFromCollectorCmds) {
            removeFromCollectorCmd.undo();
        }
    }

    @Override
    public Command duplicate() {
        Command cmdNew = new RemoveManyCmd(identifiableGroups, db,
                removeManyFromCollectorCmds, removeTableCmds);
        cloneCommon(cmdNew);
        return cmdNew;
    }

    @Override
    protected final void setProps() {
        // The same text is used for the name and both descriptions.
        String display = getDoPrefix() + "Remove Many";
        putValue(Action.NAME, display);
        putValue(Action.SHORT_DESCRIPTION, display);
        putValue(Action.LONG_DESCRIPTION, display);
    }

}
