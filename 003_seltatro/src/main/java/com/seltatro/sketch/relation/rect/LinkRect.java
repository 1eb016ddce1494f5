/*
 * Rectangle with a name: the constructor copies the given Rectangle2D's bounds, and the name,
 * fixed there, marks which link end it is.
 */
package com.seltatro.sketch.relation.rect;

import com.seltatro.coreclasses.help.StrHelper;

import java.awt.geom.Rectangle2D;

public final class LinkRect extends Rectangle2D.Double{
    
    public LinkRect(final Rectangle2D rect, final String name) {
        super(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        this.name = name;
    }

    /**
     * 
     * @return the LinkRect name, 'Parent' and 'Child' mark the link ends
     */
    public String getName() {
        return name;
    }
    
    public boolean isParent() {
        // Case-sensitive match on the exact name; a null name makes both this and isChild return
        // false.
        return "Parent".equals(name);
    }
    
    public boolean isChild() {
        return "Child".equals(name);
    }
    
    @Override
    public String toString() {
        return "LinkRect{name=" + name + ",  " + 
                StrHelper.getRect2DAsStr(this) + "}";
    }

    private String name;
}
