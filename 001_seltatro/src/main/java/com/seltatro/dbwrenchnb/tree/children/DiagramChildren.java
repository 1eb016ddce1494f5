/*
 * Supplies two folder nodes under a diagram node, one for notes and one for zones, both built
 * around the same diagram. The folders are the keys themselves and are created in addNotify, when
 * the children are first needed; createNodes returns each key unchanged.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.dbwrenchnb.tree.folders.NoteFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.ZoneFolderNode;
import com.seltatro.sketch.core.Diagram;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class DiagramChildren extends Children.Keys<Node> {
    
    private Diagram diagram_;
    
    
    public DiagramChildren(Diagram diagram){
        diagram_ = diagram;
    }

    @Override
    protected Node[] createNodes(Node key) {
        return new Node[] { key };
    }

    @Override
    protected void addNotify() {
        //Create list of nodes to add
        List<Node> subNodes = new ArrayList<>();
        
        subNodes.add(getNoteFolderNode());
        subNodes.add(getZoneFolderNode());
        
        // The list order sets the display order: notes first, then zones.
        Node [] folderNodes = subNodes.toArray(new Node[0]);
        setKeys(folderNodes);
    }
    
    
    private Node getNoteFolderNode(){
        return new NoteFolderNode(diagram_);
    }
    
    private Node getZoneFolderNode(){
        return new ZoneFolderNode(diagram_);
    }
    
}
