/*
 * A NetBeans dynamic menu lists one export item for each diagram of the database currently in the
 * central lookup, and each item prompts an export in the configured image format. Each time the
 * platform asks for presenters, the submenu is cleared and rebuilt, so it follows databases being
 * opened or closed and diagrams being added. When no database is found, or the database has no
 * diagrams, a single disabled placeholder item is shown instead.
 */
package com.seltatro.dbwrenchnb.menu.ctrl;

import com.seltatro.coreclasses.file.IFileUseMgr;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.diagram.DbDrawableOrderer;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;
import com.seltatro.sketch.command.PromptExportDiagram;
import com.seltatro.sketch.core.Diagram;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.awt.DynamicMenuContent;

public class ExportDiagramCtrl extends JMenu implements DynamicMenuContent {
    //---------------------- MEMBERS ---------------------------------
    private String menuText_ = "(text unset)";
    private String formatName_;
    private IFileUseMgr fileUseMgr_ = App.getFileUseMgr();
    private Database db_ = null;
    //----------------------- CTORS ----------------------------------
    public ExportDiagramCtrl(String menuText, String formatName) {
        super(menuText);
        menuText_  = menuText;
        formatName_ = formatName;
    }

    /**
     * Layer factory: the menu text and the image format are the layer file's attributes
     * "menuText" and "formatName".
     */
    public static ExportDiagramCtrl create(Map<String, ?> attrs) {
        return new ExportDiagramCtrl((String) attrs.get("menuText"), (String) attrs.get("formatName"));
    }
    //----------------------- PRIVATE ----------------------------------
    private void refresh() {
        this.removeAll();

        // The database is looked up afresh on each rebuild and kept in db_ for isDbSet; a null
        // result selects the "<no database open>" placeholder.
        db_ = this.getLookupDb();
        if(this.isDbSet()) {
            List diagrams = db_.getDiagrams();
            if(diagrams.isEmpty())
                this.addDisabledItem("<no diagrams>");
            else
                this.refreshMnis(diagrams);
        } else
            this.addDisabledItem("<no database open>");
    }

    private void refreshMnis(List diagrams) {
        Iterator it = diagrams.iterator();
        while(it.hasNext()) {
            Diagram diagram = (Diagram)it.next();
            // One command is built per diagram, in the list's order; every command shares the same
            // format name and file-use manager but gets its own orderer.
            Command cmd = new PromptExportDiagram(diagram, new DbDrawableOrderer(), formatName_, fileUseMgr_, diagram.getName());
            JMenuItem mni = new JMenuItem(cmd);
            this.add(mni);
        }
    }

    private void addDisabledItem(String itemText) {
        JMenuItem item = new JMenuItem(itemText);
        item.setEnabled(false);
        this.add(item);
    }
    //-------------------- INTERFACE METHOD -------------------------
    @Override
    public JComponent[] getMenuPresenters() {
        this.refresh();
        return new JComponent[]{this};
    }

    @Override
    public JComponent[] synchMenuPresenters(JComponent[] items) {
        return this.getMenuPresenters();
    }
    //---------------------- PRIVATE --------------------------------
    private boolean isDbSet() {
        return db_ != null;
    }

    private Database getLookupDb() {
        return CentralLookup.getDefault().lookup(Database.class);
    }

}
