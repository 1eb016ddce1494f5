/*
 * Wraps a list of panels in a JTabbedPane with the tabs along the bottom. Each panel must be both
 * a JPanel and an IErgonomicPanel. The constructor checks every element before building, so the
 * casts in buildPanel rely on that check. Each tab takes its title, icon and tooltip from its
 * panel, in list order.
 */
package com.seltatro.coregui.panel;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.IErgonomicPanel;
import com.seltatro.coregui.display.SwingThemeCtrl;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Panel that shows ergonomic panels as tabs
 */

public final class TabbedPanel extends JPanel implements ISized {
    // MEMBER FIELDS
    private List panels_;
    private JTabbedPane tabPane_;
    private SwingThemeCtrl themeCtrl_;

    /**
     * Throws on the first invalid element. The list is kept by reference, not copied.
     */
    public TabbedPanel(List ergonomicPanels) throws Exception {
        checkInput(ergonomicPanels);
        panels_ = ergonomicPanels;
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        buildPanel();
        setCosmetics();
        setNames();
    }

    private void buildPanel() {
        this.setLayout(new BorderLayout());
        tabPane_ = new JTabbedPane(JTabbedPane.BOTTOM);
        IErgonomicPanel panel;
        Iterator it = panels_.iterator();
        while (it.hasNext()) {
            panel = (IErgonomicPanel) it.next();
            tabPane_.addTab(panel.getTitle(), panel.getIcon(), (JPanel) panel, panel.getToolTip());
        }
        add(tabPane_, BorderLayout.CENTER);
    }

    private void setCosmetics() {
        themeCtrl_.process(this);
        themeCtrl_.process(tabPane_);
    }

    private void setNames() {
        tabPane_.setName("tabPane");
    }

    private void checkInput(List panels) throws Exception {
        Object obj;
        Iterator it = panels.iterator();
        while (it.hasNext()) {
            obj = it.next();
            if (!(obj instanceof JPanel))
                throw new Exception(obj.toString() + " is not an instance of JPanel.");
            if (!(obj instanceof IErgonomicPanel))
                throw new Exception(obj.toString() + " is not an instance of IErgonomicPanel.");
        }
    }

    /**
     * Fixed bounds: x 400, y 150, width 250, height 200, whatever the tabs contain.
     */
    public Rectangle getPreferredBounds() {
        return new Rectangle(400, 150, 250, 200);
    }


}
