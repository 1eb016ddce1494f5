/*
 * Tree node that wraps a Diagram. The diagram becomes the node's user object and supplies its
 * name, child nodes are added during construction, and the property panel set later is also served
 * as the edit panel.
 */
package com.seltatro.sketch.treeNode;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.treeNode.AbstractBasicTreeNode;
import com.seltatro.sketch.core.Diagram;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class DiagramNode extends AbstractBasicTreeNode{
    private Diagram diagram_;
    private Collector collector_;
    private JPanel propertyPanel_;

    public DiagramNode(Diagram diagram, Collector collector){
        super();
        this.diagram_ = diagram;
        this.collector_ = collector;

        // The diagram must be non-null, since its name is read straight away.
        this.setUserObject(this.diagram_);
        this.setName(this.diagram_.getName());

        this.addChildNodes();
    }

    /**
     * Sets a reference to the property panel
     * @param propertyPanel
     */
    public void setPropertyPanel(JPanel propertyPanel){
        propertyPanel_ = propertyPanel;
    }

    @Override
    public JPanel getPropertyPanel(){
        return this.propertyPanel_;
    }

    @Override
    public JPanel getEditPanel() {
        return this.getPropertyPanel();
    }

    @Override
    public ImageIcon getIcon(String key){
        // Returns null for any key other than the three listed; the key itself must be non-null
        // because equals is called on it.
        ImageIcon icon = null;
        
        if (key.equals("ClosedIcon")) icon = Icons.CLOSE;
        else if (key.equals("LeafIcon")) icon = Icons.DIAGRAM;
        else if (key.equals("OpenIcon")) icon = Icons.OPEN;
        
        return icon;
    }
    
    @Override
    public Collector getCollector(){
        return this.collector_;
    }
}
