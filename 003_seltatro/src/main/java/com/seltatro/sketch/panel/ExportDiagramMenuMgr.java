/*
 * Fills a parent menu with a separator followed by PNG and JPEG submenus, each listing one export
 * command per diagram of the current diagram server. Construction adds the submenus once.
 * setDiagramSvr then registers this object as an observer of the server and builds the entries,
 * and every later notification from the server rebuilds both submenus from scratch.
 */
package com.seltatro.sketch.panel;

import com.seltatro.coreclasses.file.IFileUseMgr;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.sketch.command.PromptExportDiagram;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.IDiagramSrv;
import com.seltatro.sketch.j2d.draw.IDrawableOrderer;
import com.seltatro.util.ResMgr;

import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Manages the Export Diagram menu.
 */
@Deprecated
public final class ExportDiagramMenuMgr implements IObserver {
    private IDiagramSrv diagramSrv_;
    
    private JMenu mnuParent_;
    private JMenu mnuJpeg_;
    private JMenu mnuPng_;
    private IFileUseMgr fileUseMgr_;
    private SwingThemeCtrl themeCtrl_ =
            SwingThemeCtrl.getDefaultCtrlInstance();

    private final IDrawableOrderer drawableOrderer;

    /** pre: no args can be null */
    @Deprecated
    public ExportDiagramMenuMgr(JMenu parentMenu,
                                IDrawableOrderer drawableOrderer,
                                IDiagramSrv diagramSrv,
                                IFileUseMgr fileUseMgr) {
        super();
        mnuParent_ = parentMenu;
        this.fileUseMgr_ = fileUseMgr;
        this.drawableOrderer = drawableOrderer;
        init();
        // Runs after init because refresh fills the submenus that init creates.
        setDiagramSvr(diagramSrv);
    }

    private void init() {
        mnuPng_ = new JMenu(ResMgr.getRes("image.export.png.label"));
        mnuJpeg_ = new JMenu(ResMgr.getRes("image.export.jpeg.label"));
        mnuParent_.add(new JSeparator());
        mnuParent_.add(mnuPng_);
        mnuParent_.add(mnuJpeg_);
    }

    public void setDiagramSvr(IDiagramSrv diagramSrv) {
        diagramSrv_ = diagramSrv;
        // A null server is accepted; the submenus are then left empty.
        if(diagramSrv_ != null) {
          diagramSrv_.addObserver(this);
        }
        refresh();
    }

    private void refresh() {
        refreshSubMenu(mnuPng_, "png");
        refreshSubMenu(mnuJpeg_, "jpg");
    }

    private void refreshSubMenu(JMenu subMenu, String formatName) {
        // Clearing first keeps repeated refreshes from piling up duplicate items.
        subMenu.removeAll();
        if(diagramSrv_ != null) {
            for(Iterator it = diagramSrv_.getDiagrams().iterator(); it.hasNext();) {
                Diagram diagram = (Diagram)it.next();
                // Each item wraps its own PromptExportDiagram command, bound to the diagram, the
                // format name ("png" or "jpg") and the diagram's name.
                Command cmd = new PromptExportDiagram(diagram, this.drawableOrderer,
                        formatName, fileUseMgr_, diagram.getName());
                JMenuItem mni = new JMenuItem(cmd);
                subMenu.add(mni);
                // Theme styling is applied to each item because the items are recreated on every
                // refresh.
                themeCtrl_.process(mni);
            }
        }
    }

 

    /** rebuilds the export submenus when the diagram server changes */
    public void update(final UpdateChain theChain) {
      // The chain's contents are ignored; any change the server reports triggers a full rebuild.
      refresh();
    }
}
