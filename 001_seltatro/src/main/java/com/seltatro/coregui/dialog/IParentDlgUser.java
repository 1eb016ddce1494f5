package com.seltatro.coregui.dialog;

import javax.swing.JDialog;

/**
 * Interface that allows an object to have a reference
 * to the dialog that it's on.
 */
public interface IParentDlgUser {
    /**
     * Gives the implementer the dialog that contains it.
     */
    public void setParentDialog(JDialog dialog);
}
