/*
 * Listener that asks the shared table details panel instance to show table data; the event is
 * ignored.
 */
package com.seltatro.dbwrenchnb.action.view;

import com.seltatro.dbwrenchgui.panel.TableDetailsPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ShowData implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        TableDetailsPanel.getInstance().viewData();
    }
}
