/*
 * Swing action whose popup, toolbar and menu presenters each return a fixed two-item submenu,
 * while invoking the action itself only writes a log message.
 */
package com.seltatro.dbwrenchnb.action.file;

import com.seltatro.dbwrenchnb.nb.NbUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

public final class OpenRecentFile_DEL extends AbstractAction
        implements Presenter.Popup, Presenter.Toolbar {

    @Override
    public void actionPerformed(ActionEvent e) {
        NbUtil.logMsg("OpenRecentFile.actionPerformed");
    }

    public String getName() {
        return "myMRUName";
    }

    public JMenuItem getMenuPresenter() {
        return getSampleMenu();
    }

    @Override
    public JMenuItem getPopupPresenter() {
        return getSampleMenu();
    }

    @Override
    public Component getToolbarPresenter() {
        return getSampleMenu();
    }

    /**
     * Builds a new JMenu on every call, so each presenter gets its own component; the two items
     * are created from plain text with no listeners attached.
     */
    private JMenu getSampleMenu() {
        JMenu menu = new JMenu();
        menu.add("Item a");
        menu.add("Item b");
        return menu;
    }
}
