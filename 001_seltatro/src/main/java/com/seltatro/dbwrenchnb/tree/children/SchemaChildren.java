/*
 * Builds the folder nodes shown under a schema node: tables and views always, plus Proc, sequence
 * and custom type folders when they are needed. In addNotify each optional folder is added when
 * the schema holds at least one object of that class or when the matching boolean option in the
 * explorer option manager is on. The option manager is looked up from the user once, in the
 * constructor, and read again on each addNotify. Folders are both keys and nodes, so createNodes
 * returns each key unchanged.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchnb.tree.folders.CustomTypeFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.ProcFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.SequenceFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.TableFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.ViewFolderNode;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class SchemaChildren extends Children.Keys<Node> {

    private Schema schema_;
    /**
     * User is taken from App when the instance is created.
     */
    private DbUser user_ = App.getUser();
    private IOptionMgr optMgr_ = null;
            
    public SchemaChildren(Schema schema){
        schema_ = schema;
        // Acquire option mgr, if registered.
        optMgr_ = user_.getOptionMgr("db.explorer.option.mgr");
    }
    
    @Override
    protected Node[] createNodes(Node key) {
        // Each key is already a folder node, so it is shown as is.
        return new Node[] { key };
    }
    
    @Override
    protected void addNotify() {
        //Create list of nodes to add
        List<Node> nodes = new ArrayList<>();
        
        nodes.add(getTableFolderNode());
        nodes.add(getViewFolderNode());

        //Check which options are switched on.
        addOptionalFolder(nodes, getProcFolderNode(), "db.explorer.show.proc.folder", Proc.getClassName());    
        addOptionalFolder(nodes, getSequenceFolderNode(), "db.explorer.show.sequence.folder", Sequence.getClassName());
        addOptionalFolder(nodes, getCustomTypeFolderNode(), "db.explorer.show.custom.type.folder", CustomType.getClassName());
                
        // Put all together.
        Node [] folderNodes = nodes.toArray( new Node[0]);
        // Order is tables, views, then whichever of the Proc, sequence and custom type folders
        // passed the check.
        setKeys(folderNodes); 
    }

    /**
     * nodeToAdd is built by the caller before this check, so a folder node is created even when it
     * is then left out.
     */
    private void addOptionalFolder(List<Node> nodes, Node nodeToAdd, String optKey, String mapNm) {
        // check objects of map are present
        int idfCount = schema_.size(mapNm);
        // Example: a schema with 3 sequences gives idfCount 3, so the sequence folder is added
        // even with its option off; with 0, it appears only if the option is on.
        boolean hasIdfs = (idfCount > 0);

        // or whether option is on i.e. should always show
        if (hasIdfs || optMgr_.getBoolValue(optKey)){          
            // add if map has IDFs or the option is on
            nodes.add( nodeToAdd );
        }       
    }
    
    private Node getTableFolderNode(){
        return new TableFolderNode(schema_);
    }
    
    private Node getViewFolderNode(){
        return new ViewFolderNode(schema_);
    }
    
    private Node getProcFolderNode(){
        return new ProcFolderNode(schema_);
    }
    
    private Node getSequenceFolderNode(){
        return new SequenceFolderNode(schema_);
    }
    
    private Node getCustomTypeFolderNode(){
        return new CustomTypeFolderNode(schema_);
    }
    
}
