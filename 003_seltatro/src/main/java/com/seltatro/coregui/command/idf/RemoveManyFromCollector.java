/*
 * Removes a list of identifiables from one collector and adds them back on undo. execute removes
 * each item by its map name and name. If a removal throws, an error dialog is shown and the loop
 * moves on to the next item. undo re-adds each item object in list order.
 */
package com.seltatro.coregui.command.idf;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.helper.GuiMessageHelper;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * Remove Many Identifiable items from a collector. Also add them back in
 * on undo.
 */
public final class RemoveManyFromCollector extends Command {

    private Collector collector_;
    // collection of items that are being removed
    private List<Identifiable> identifiables_;

    private String name_;

    public RemoveManyFromCollector(Collector collector) {
        // Starts with an empty raw list, which callers such as RemoveManyCmd fill through
        // addIdentifiable.
        this(collector, new ArrayList(), Command.getStateDo());
    }

    public RemoveManyFromCollector(Collector collector, List identifiables) {
        this(collector, identifiables, Command.getStateDo());
    }

    public RemoveManyFromCollector(Collector collector, List identifiables, int state) {
        collector_ = collector;
        // The caller's list is stored as given, so addIdentifiable appends to that same list.
        identifiables_ = identifiables;
        // The label is fixed at construction from the collector's current name.
        name_ = "Remove Many from: " + collector_.getName();

        setState(state);
        setProps();
        setCommandChain(CommandChainMgr.getInstance().getCommandChain());
    }

    public void addIdentifiable(Identifiable identifiable) {
        identifiables_.add(identifiable);
    }

    @Override
    public Command duplicate() {
        // The duplicate receives the same list instance, so later additions show up in both
        // commands.
        Command cmdNew =
                new RemoveManyFromCollector(collector_, identifiables_, Command.getStateDo());
        cloneCommon(cmdNew);
        return cmdNew;
    }

    @Override
    protected void execute() {

        for (Identifiable idf : identifiables_) {
            // Each item has its own try block, so one failed removal does not stop the rest.
            try {
                collector_.remove(idf.getMapName(), idf.getName());
            } catch (Exception e) {
                GuiMessageHelper.showInputErrMsg(null, "Remove Failed", e.getMessage());
            }
        }

    }

    @Override
    protected void setProps() {
        String display = getDoPrefix() + name_;
        putValue(Action.NAME, display);
        putValue(Action.SHORT_DESCRIPTION, display);
        putValue(Action.LONG_DESCRIPTION, display);
    }

    @Override
    protected void undo() {
        for (Identifiable identifiable : identifiables_) {
            collector_.add(identifiable);
        }
    }
}
