package com.seltatro.coreclasses.display;

// Container that can be given a title.
public interface IPanelContainer {
    /**
     * Sets the title shown for the container.
     */
    public void setTitle(String title);
}
