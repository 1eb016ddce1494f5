/*
 * Represents one trigger of a table as a tree node, directing edits to the owning table as
 * collector and building a fresh edit panel for each property request.
 */
package com.seltatro.dbwrenchgui.treeNode;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.treeNode.AbstractBasicTreeNode;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrenchgui.diagram.DbwNodeCmdBldr;
import com.seltatro.dbwrenchgui.panel.TriggerEditPanel;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class TriggerNode extends AbstractBasicTreeNode {
    public TriggerNode(Trigger trigger, Table table){        
        this.trigger_ = trigger;
        this.table_ = table;
        super.setNodeCmdBldr(DbwNodeCmdBldr.getInstance());
        super.setUserObject(trigger_);
        super.setName(trigger_.getName());
        this.addChildNodes();
    }

    /**
     * A new TriggerEditPanel bound to this trigger and its table is built on every call, instead
     * of a shared panel being repointed.
     */
    @Override
    public JPanel getPropertyPanel(){
        return new TriggerEditPanel(trigger_, table_);
    }

    @Override
    public ImageIcon getIcon(String key){
        ImageIcon icon = null;
        // The closed and open states use the generic CLOSE and OPEN icons; only the leaf state
        // shows the trigger icon, and other keys yield null.
        if(key.equals("ClosedIcon"))
            icon = Icons.CLOSE;
        else if(key.equals("LeafIcon"))
            icon = Icons.TRIGGER;
        else if(key.equals("OpenIcon"))
            icon = Icons.OPEN;
        return icon;
    }

    @Override
    public Collector getCollector(){
        return table_;
    }

    private Trigger trigger_;
    private Table table_;
}
