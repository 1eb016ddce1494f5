/*
 * Sorts the identifiables behind a list of tree nodes into one IdentifiableGroup for each distinct
 * collector the nodes report.
 */
package com.seltatro.dbwrenchnb.tree.node.extract;

import com.seltatro.coreclasses.element.IdentifiableGroup;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.dbwrenchnb.tree.node.IIdentifiableNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.nodes.AbstractNode;

public class NodeIdentifiableExtractor {

    public Map<Collector, IdentifiableGroup> extract(List<AbstractNode> nodes) {
        Map<Collector, IdentifiableGroup> groupsMap = new HashMap<>();
        for (AbstractNode node : nodes) {
            // Nodes that are not IIdentifiableNode are skipped, so an empty list or one with no
            // such nodes gives an empty map.
            if (!(node instanceof IIdentifiableNode)) {
                continue;
            }


            IIdentifiableNode identifiableNode = (IIdentifiableNode) node;
            Collector collector = identifiableNode.getCollector();
            IdentifiableGroup group = groupsMap.get(collector);
            // The first node seen for a collector creates that collector's group, and later nodes
            // with an equal collector key join it. For example, nodes A and B under C1 and node D
            // under C2 give two groups, of sizes 2 and 1.
            if (group == null) {
                group = new IdentifiableGroup();
                group.setCollector(collector);
                groupsMap.put(collector, group);
            }

            group.addIdentifiable(identifiableNode.getIdentifiable());
        }

        return groupsMap;

    }

}
