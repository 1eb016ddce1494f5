/*
 * Contract for components that accept an added element and can remove one.
 */
package com.seltatro.coregui.list;

public interface DNDComponentInterface{

    public void addElement(Object element);
    public void removeElement();
    
}
