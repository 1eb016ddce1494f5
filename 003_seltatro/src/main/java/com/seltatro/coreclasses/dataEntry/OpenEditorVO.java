/*
 * Holds a collector identifier and whether it is selected. toString returns the identifier's
 * getFQN value, so a null collIdf makes toString throw.
 */
package com.seltatro.coreclasses.dataEntry;

import com.seltatro.coreclasses.element.CollectorIdf;

public class OpenEditorVO {
    public OpenEditorVO(CollectorIdf collIdf, boolean selected) {
        collIdf_ = collIdf;
        selected_ = selected;
    }

    public boolean getSelected() {
        return selected_;
    }

    public CollectorIdf getCollectorIdf() {
        return collIdf_;
    }

    public String toString() {
        return collIdf_.getFQN();
    }
    
    private boolean selected_ = false;
    private final CollectorIdf collIdf_;
}
