package com.seltatro.dbwrenchnb.tree.node.action;

import org.openide.nodes.Node;

/**
 * This class is an "interface" for all {@code Cookie} classes that act as {@code Cookie}s
 * for any {@code AbstractNode} that provides an {@code Identifiable}, ({@code IIdentifiableNode}).
 */
public interface IdentifiableNodeCookie extends Node.Cookie {
    
}
