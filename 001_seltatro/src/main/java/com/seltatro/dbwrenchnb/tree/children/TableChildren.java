/*
 * Supplies the five folder nodes under a table node: columns, foreign keys, indexes, triggers and
 * unique constraints, in that order, each built around the same table. Folders are created in
 * addNotify, when the tree first needs the children, and serve as their own keys, so createNodes
 * returns them unchanged. Nothing here observes the table, so the folder set is fixed once
 * addNotify has run.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchnb.tree.folders.ColumnFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.ForeignKeyFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.IndexFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.TriggerFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.table.UniqueConstraintFolderNode;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class TableChildren extends Children.Keys<Node> {

    private Table table_;
    
    public TableChildren(Table table){
        table_ = table;
    }
    
    @Override
    protected Node[] createNodes(Node key) {
        // The key is the folder node itself.
        return new Node[] { key };
    }

    @Override
    protected void addNotify() {
        // Array order is the display order.
        Node [] folderNodes = new Node[] {
                                        getColumnFolderNode(),
                                        getFkFolderNode(),
                                        getIndexFolderNode(),
                                        getTriggerFolderNode(),
                                        getUniqueConstraintsFolderNode()};
         setKeys(folderNodes);
    }

    private Node getColumnFolderNode(){
        return new ColumnFolderNode(table_);
    }
    
    private Node getFkFolderNode(){
        ForeignKey.getClassName();
        return new ForeignKeyFolderNode(table_);
    }
    
    private Node getIndexFolderNode(){
        return new IndexFolderNode(table_);
    }
    
    private Node getTriggerFolderNode(){
        return new TriggerFolderNode(table_);
    }
    
    private Node getUniqueConstraintsFolderNode(){
        return new UniqueConstraintFolderNode(table_);
    }

    
    private String getPlural(String className){
        return table_.getDisplayPlural(className);
    }
}
