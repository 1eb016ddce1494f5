/*
 * Represents one view as a tree node, editing it through the view's schema as collector. Its edit
 * and property panels are two static ViewEditPanel instances shared by every ViewNode, created by
 * the first node and rebound to the requesting view on each call.
 */
package com.seltatro.dbwrenchgui.treeNode;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.treeNode.AbstractBasicTreeNode;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrenchgui.diagram.DbwNodeCmdBldr;
import com.seltatro.dbwrenchgui.panel.ViewEditPanel;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class ViewNode extends AbstractBasicTreeNode {

    public ViewNode(View view){
        this.view_ = view;
        // The shared panels are created lazily, bound to the first node's view. Later nodes reuse
        // them, and the getters rebind them through setView.
        if(editPanel__ == null){
            this.editPanel__ = new ViewEditPanel(view_);
        }
        if(propPanel__ == null){
            this.propPanel__ = new ViewEditPanel(view_);
        }
        super.setNodeCmdBldr(DbwNodeCmdBldr.getInstance());
        super.setUserObject(view_);
        super.setName(view_.getName());
        this.addChildNodes();
    }

    @Override
    public JPanel getPropertyPanel(){
        // The panel stays bound to this view only until another view node asks for it; the edit
        // panel is a separate instance.
        propPanel__.setView(view_);
        return this.propPanel__;
    }

    @Override
    public JPanel getEditPanel(){
        editPanel__.setView(view_);
        return editPanel__;
    }

    @Override
    public ImageIcon getIcon(String key){
        ImageIcon icon = null;
        if(key.equals("ClosedIcon"))
            icon = Icons.CLOSE;
        else if(key.equals("LeafIcon"))
            icon = Icons.VIEW;
        else if(key.equals("OpenIcon"))
            icon = Icons.OPEN;
        return icon;
    }

    @Override
    public Collector getCollector(){
        return view_.getSchema();
    }

    private View view_;
    private static ViewEditPanel editPanel__ = null;
    private static ViewEditPanel propPanel__ = null;
}
