/*
 * Shows a grey, childless placeholder node carrying a message, such as when a collection has
 * nothing to list.
 */
package com.seltatro.dbwrenchnb.tree.node;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class EmptyNode extends AbstractNode {
	private String msg_;
	public EmptyNode(String msg) {
		super(Children.LEAF);
		this.setDisplayName(msg);
		this.msg_ = msg;
		this.setIconBaseWithExtension("com/seltatro/coregui/images/emptyIcon16.gif");
	}
	
	@Override
    public String getHtmlDisplayName() {
        // The NetBeans HTML renderer treats a colour starting with "!" as a UIManager key, so the
        // message takes the look-and-feel's control-shadow colour.
        return "<font color='!controlShadow'>" + msg_ + "</font>";
    }
}
