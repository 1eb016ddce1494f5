/*
 * Contract every tree node meets: a name, icons, commands, a collector, and property and edit
 * panels. The three constants are the keys passed to getIcon.
 */
package com.seltatro.coregui.treeNode;

import com.seltatro.coreclasses.interfaces.Collector;

import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public interface BasicTreeNode 
{
    public static final String CLOSED_ICON = "ClosedIcon";
    public static final String OPEN_ICON = "OpenIcon";
    public static final String LEAF_ICON = "LeafIcon";
    
    public void add(DefaultMutableTreeNode node);
    
    public String getName();
    
    public ImageIcon getIcon(String key);
    
    public List getCommands();
    
    public Collector getCollector();
    
    public JPanel getPropertyPanel();
    
    public JPanel getEditPanel();
}
