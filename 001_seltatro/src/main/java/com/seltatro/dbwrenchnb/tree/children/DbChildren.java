/*
 * Builds the fixed folder nodes shown under a database node: one for schemas and one for diagrams,
 * each labelled with the database's display plural for its class name. Keys are the folder nodes
 * themselves, so createNodes returns each key unchanged. The folders are created in addNotify,
 * when the tree first asks for the children, and nothing here observes the database.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchnb.tree.folders.DiagramFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.SchemaFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.query.DbQueryFolderNode;
import com.seltatro.sketch.core.Diagram;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * Folder nodes shown beneath a database node.
 */
public class DbChildren extends Children.Keys<Node> {

    private Database db_;
    
    public DbChildren(Database db){
        setDb(db);
    }
    
    private void setDb(Database db){
        db_ = db;
    }

    @Override
    protected Node[] createNodes(Node key) {
        // Each key is already a node, so it is shown as is.
        return new Node[] { key };
    }

    
    /* Create folder nodes. */
    @Override
    protected void addNotify() {
        // New folder nodes are built every time addNotify runs; the array order is the display
        // order.
        Node [] folderNodes = new Node[] {
                                        getSchemaFolderNode(),
                                        getDiagramFolderNode(),};
         setKeys(folderNodes);
    }
    
    private Node getSchemaFolderNode(){
        return new SchemaFolderNode(db_, getPlural(Schema.getClassName()));
    }
    private Node getDiagramFolderNode(){
        return new DiagramFolderNode(db_, getPlural(Diagram.getClassName()));
    }
    private Node getQueriesNodes(){
        return new DbQueryFolderNode(db_);
    }
    
    private String getPlural(String className){
        return db_.getDisplayPlural(className);
    }
}
