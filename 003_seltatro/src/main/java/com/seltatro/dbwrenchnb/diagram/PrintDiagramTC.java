package com.seltatro.dbwrenchnb.diagram;

import com.seltatro.coregui.Icons;
import com.seltatro.dbwrenchgui.print.ctrl.PrintDiagramCtrl;
import com.seltatro.dbwrenchgui.print.panel.PrintDiagramPanel;

import java.awt.BorderLayout;

import org.openide.windows.TopComponent;

/**
 * The print window: page format, preview and printing of a diagram of the open database. It hosts
 * the print panel, which follows the database in the lookup.
 */
public final class PrintDiagramTC extends TopComponent {

    public final static String DISPLAY_NM = "Print Diagram";
    public final static String PREFERRED_ID = "PrintDiagramTC";

    public PrintDiagramTC() {
        setName(DISPLAY_NM);
        setDisplayName(DISPLAY_NM);
        setToolTipText(DISPLAY_NM);
        setIcon(Icons.PRINT.getImage());
        setLayout(new BorderLayout());
        add(new PrintDiagramPanel(new PrintDiagramCtrl()), BorderLayout.CENTER);
    }

    @Override
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }
}
