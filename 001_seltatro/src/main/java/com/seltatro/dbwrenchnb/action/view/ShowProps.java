/*
 * Listener that opens the details tab under the literal key Properties rather than a class name.
 */
package com.seltatro.dbwrenchnb.action.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ShowProps implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        ViewActionUtil.showDetailsTab("Properties", "View Properties");
    }
}
