/*
 * Base for tree nodes that stand for an Identifiable held by a Schema; the lookup carries a
 * CollectorIdf of the schema and the object. Subclasses supply the edit command, the represented
 * object and its collector. The context menu depends on the selection size: exactly one node gives
 * the single-selection actions. Any other count fills a shared remove-many action with the
 * selected objects grouped by collector. The schema is kept for the remove and change-schema
 * commands.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coreclasses.element.IdentifiableGroup;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchgui.command.PromptChangeSchema;
import com.seltatro.dbwrenchnb.tree.node.action.RemoveManyAction;
import com.seltatro.dbwrenchnb.tree.node.extract.NodeIdentifiableExtractor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

/**
 * abstract class giving useful utility for netbeans nodes that represent Identifiable objects
 */
public abstract class IdentifiableNodeBase extends AbstractNode implements IIdentifiableNode {

    private final Identifiable identifiable;
    private final Schema schema;

    public IdentifiableNodeBase(final Schema schema, final Identifiable identifiable) {
        super(Children.LEAF, Lookups.singleton(new CollectorIdf(schema, identifiable)));
        this.schema = schema;
        this.identifiable = identifiable;
    }

    /**
     * Variant for nodes that have children, passed as a Children.Keys. The other constructor
     * always makes a leaf.
     */
    public IdentifiableNodeBase(final Children.Keys<Node> childrenKeys, final Schema schema, final Identifiable identifiable) {
        super(childrenKeys, Lookups.singleton(new CollectorIdf(schema, identifiable)));
        this.schema = schema;
        this.identifiable = identifiable;
    }

    abstract public Action getEditCmd();

    @Override
    public Action[] getActions(final boolean popup) {
        // The node set is read from LookupUtil's lookup result over AbstractNode instances each
        // time the menu is built, not from this node alone.
        final Collection<AbstractNode> selectedNodes = this.getSelectedNodes();
        Action[] actions;
        // A size of zero also takes the else branch, which yields a remove-many action over an
        // empty group list.
        if (selectedNodes.size() == 1) {
            actions = this.getSingleSelectionActions();
        } else {
            final NodeIdentifiableExtractor extractor = new NodeIdentifiableExtractor();
            // SystemAction.get returns the shared singleton instance, so its groups and database
            // are overwritten on every multi-selection menu build.
            final RemoveManyAction removeMany = SystemAction.get(RemoveManyAction.class);
            // The extractor's map is keyed by Collector. Only its IdentifiableGroup values are
            // passed on, copied into a new list.
            final Map<Collector, IdentifiableGroup> identifiableGroupMap = extractor.extract(new ArrayList<>(selectedNodes));
            removeMany.setIdentifiableGroups(new ArrayList<>(identifiableGroupMap.values()));
            removeMany.setDb(LookupUtil.findDb());
            actions = new Action[]{removeMany};
        }
        return actions;
    }

    protected Collection<AbstractNode> getSelectedNodes() {
        final Lookup.Result lookupResult = LookupUtil.createLookupResult(AbstractNode.class);
        return lookupResult.allInstances();
    }

    @Override
    public Action[] getSingleSelectionActions() {
        // Subclasses may override this list. TableNbNode replaces it entirely.
        return new Action[]{this.getEditCmd(), this.getRemoveCmd(), this.getChangeSchemaCmd()};
    }

    private Command getRemoveCmd() {
        return new PromptCollectionRemove(this.schema, this.identifiable);
    }

    private Action getChangeSchemaCmd() {
        // The change-schema prompt works on a list, so the single object is wrapped in a
        // one-element list and paired with the schema's database.
        final List<Identifiable> items = new ArrayList<>();
        items.add(this.identifiable);
        return new PromptChangeSchema(this.schema.getDb(), items);
    }
}
