package com.seltatro.dbwrenchnb.tree.popup;

import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coregui.Icons;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchnb.action.diagram.LocateGlyphDisp;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.node.TableNbNode;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

/**
 * <pre>
 * In Diagram
 *     DiagramA
 *     DiagramB
 * </pre>
 * <p>
 * <p>
 * <pre>
 * SubMenu: Searching Diagrams For The node_ ...
 *
 * </pre>
 * <p>
 * <p>
 * In Diagram
 */
public class InDiagramPopup extends AbstractAction implements Presenter.Popup {
    public static final String IN_DIAGRAM = "In Diagram";

    private TableNbNode node_;
    private int diagramCount_;

    public InDiagramPopup(TableNbNode node) {
        node_ = node;
    }

    /**
     * Can do something with the event source, which is the menu popup.
     *
     * @param e -
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        NbUtil.logMsg("TableMenu is just a popup menu action.");
    }

    /**
     * Should return a component containing the menu items to be displayed in
     * the popup menu.
     *
     * @return the menu
     */
    @Override
    public JMenuItem getPopupPresenter() {
        return getInDiagramPopup();
    }

    public int getDiagramCount_() {
        return diagramCount_;
    }

    /**
     * Searches all {@link Diagram}s in the db for
     * Table in the Dot notation to see if contained in Diagram
     * Creates {@link LocateGlyphDisp}
     * creates {@link JMenuItem} from the {@link LocateGlyphDisp}
     * Adds {@link JMenuItem} to popup
     */
    private JMenuItem getInDiagramPopup(){
        // The count is reset because the submenu is rebuilt each time the popup is shown. The
        // getter reports only the last build.
        diagramCount_ = 0;
        JMenu subMenu = new JMenu(IN_DIAGRAM);
        subMenu.setToolTipText("Diagrams That Contain This Table");
        subMenu.setMnemonic(KeyEvent.VK_D);
        
        // The database comes from the global lookup, not from the node. The node must carry a
        // CollectorIdf whose identifiable is a Table, or the casts below fail.
        Database db = CentralLookup.getDefault().lookup(Database.class);
        CollectorIdf collIdf = node_.getLookup().lookup(CollectorIdf.class);
        
        Table tbl = (Table) collIdf.getIdentifiable();
        String tblDotNote = tbl.getDotNote();
        
        Iterator it = db.values(Diagram.getClassName()).iterator();                        
        while (it.hasNext()) {
            Diagram diagram = (Diagram) it.next();                
            // A diagram counts as containing the table only if it holds a glyph keyed by the
            // table's dot-notation name.
            Glyph glyph = diagram.getGlyph(tblDotNote);
            
            if (glyph != null) {                
                // Each matching diagram gets one item that locates the table's glyph in that
                // diagram.
                LocateGlyphDisp action = new LocateGlyphDisp(diagram, tbl.getDotNote());                    
                JMenuItem diagramItem = new JMenuItem(action);
                diagramItem.setIcon(Icons.DIAGRAM);
                subMenu.add(diagramItem);
                ++diagramCount_;
            }                                                                                                                        
        }

        // Keeps the submenu from being empty when no diagram holds the table.
        if (diagramCount_ == 0) {
            subMenu.add(new JMenuItem("(None)"));
        }
        return subMenu;
    }
}
