package com.seltatro.dbwrenchnb.diagram.tc;

/**
 * A panel hosted in a window that wants to hear when that window is activated or closed.
 */
public interface I_TC_Observer {

    /**
     * Called each time the hosting window becomes active.
     */
    void tC_Activated();

    /**
     * Called when the hosting window is closed.
     */
    void tC_Closed();
}
