/*
 * Shows one details panel at a time and falls back to a placeholder panel when there is nothing to
 * show. setDetailsPanel passes the new panel to loadDetailsPanel. If the new panel and the one
 * already shown are both table-detail panels, or both foreign-key panels, the shown panel is
 * handed the new object and kept. Otherwise the new panel is configured and swapped in. lastPanel_
 * records what is on screen, and both the next setDetailsPanel call and setTblDetailsTab decide
 * their path from it.
 */
package com.seltatro.nb8.topComponent.explorer;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coregui.display.ISpaceConservable;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.panel.ForeignKeyPanel;
import com.seltatro.dbwrenchgui.panel.TableDetailsPanel;
import com.seltatro.dbwrenchnb.panel.EmptyPanel;
import com.seltatro.dbwrenchnb.panel.detail.DetailLookupCtrl;
import com.seltatro.dbwrenchnb.panel.detail.IDetailLookupPanel;

import java.awt.BorderLayout;
import java.util.Properties;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.openide.awt.StatusDisplayer;
import org.openide.windows.TopComponent;

/**
 * Top component which displays the details panel of the selected object.
 */
@TopComponent.Description(
        preferredID = "ObjectDetailsTopComponent",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS
)
public final class ObjectDetailsTopComponent extends TopComponent implements IDetailLookupPanel
{
    private static com.seltatro.dbwrenchnb.panel.detail.ObjectDetailsTopComponent instance;
    private JPanel detailsPanel_;
    private JPanel lastPanel_;
    /**
     * Placeholder shown from construction onward and whenever setDetailsPanel receives null.
     */
    private final EmptyPanel emptyPanel_ = new EmptyPanel ("No Details to View");
    private final DetailLookupCtrl lookupCtrl_;
    private static final String TITLE_PREFIX = "Object Details";

    public ObjectDetailsTopComponent() {
        initComponents();
        setName(Bundle.CTL_ObjectDetailsTopComponent());
        setToolTipText(Bundle.HINT_ObjectDetailsTopComponent());
        layoutPanel();
        // Created last in the constructor, with this component passed in as the panel it serves;
        // setTblDetailsTab forwards tab requests to it.
        lookupCtrl_ = new DetailLookupCtrl(this);
    }
    
    public void setTitleSuffix(String suffix)
    {
        // For example, a suffix of "Orders" gives "Object Details: Orders", and null gives just
        // "Object Details". The name is only applied on the event dispatch thread; called from any
        // other thread the method changes nothing.
        String fullStr = (suffix != null) ? TITLE_PREFIX + ": " + suffix : TITLE_PREFIX;
        if (SwingUtilities.isEventDispatchThread()) {
            setName(fullStr);
        }
    }

    public void setDetailsPanel(JPanel panel)
    {
        // Substituting the placeholder for null means the instanceof checks and add() further down
        // never deal with a null panel.
        detailsPanel_ = (panel != null) ? panel : emptyPanel_;
        loadDetailsPanel();
        redraw();
        
        // This must come after loadDetailsPanel, which compares against the previously shown panel
        // and may point detailsPanel_ back at it.
        lastPanel_ = detailsPanel_;

        if (SwingUtilities.isEventDispatchThread()) {
            requestVisible();
        }
    }

    public void setTblDetailsTab(String classNm, String cmdDisplayText)
    {
        // The tab switch applies only while a table details panel is on screen; otherwise the user
        // gets a status-bar message naming the command.
        if (lastPanel_ instanceof TableDetailsPanel) {
            lookupCtrl_.setTblDetailsTab(classNm);
            requestActive();
        }
        else {
            showTableSelectionReqMsg(cmdDisplayText);
        }
    }

    private void showTableSelectionReqMsg(String cmdDisplayText)
    {
        StatusDisplayer.getDefault().setStatusText("The " + cmdDisplayText + " command needs a table node or table glyph selected.");
    }
    
    private void layoutPanel()
    {
        // Replaces the GroupLayout set in initComponents, because every later add() uses the
        // BorderLayout.CENTER constraint.
        setLayout(new BorderLayout());
        add(emptyPanel_, BorderLayout.CENTER);
    }
    
    private void loadDetailsPanel()
    {
        // Reuse path: with table A shown and table B selected, the existing panel is given B
        // through setTable and stays in place, so nothing is removed, re-added or reconfigured.
        if ((detailsPanel_ instanceof TableDetailsPanel) && (lastPanel_ instanceof TableDetailsPanel)) {
            TableDetailsPanel oldTableDetailsPanel = (TableDetailsPanel) lastPanel_;
            TableDetailsPanel newTableDetailsPanel = (TableDetailsPanel) detailsPanel_;

            Table newTable = newTableDetailsPanel.getTable();
            oldTableDetailsPanel.setTable(newTable);
            detailsPanel_ = lastPanel_;  // keep the panel already shown
        }
        else if ((detailsPanel_ instanceof ForeignKeyPanel) && (lastPanel_ instanceof ForeignKeyPanel)) {
            ForeignKeyPanel oldFkPanel = (ForeignKeyPanel) lastPanel_;
            ForeignKeyPanel newFkPanel = (ForeignKeyPanel) detailsPanel_;
            
            ForeignKey newFk = newFkPanel.getForeignKey();
            oldFkPanel.setForeignKey(newFk);
            detailsPanel_ = lastPanel_;  // keep the panel already shown
        }
        else {
            // Every other pairing lands here, for example a table after a foreign key, or the
            // first call while lastPanel_ is still null.
            addDetailsPanel();
        }
    }
    
    private void addDetailsPanel()
    {
        // removeAll drops the previous panel or the placeholder, so the center holds only the new
        // panel.
        applyPanelSettings();
        removeAll();
        add(detailsPanel_, BorderLayout.CENTER);
        GuiHelper.addSmallBorder(detailsPanel_);
    }

    private void applyPanelSettings()
    {
        // Editors are switched to sync on edit, and space-conserving panels are told to conserve
        // space; a panel can match both checks.
        if (detailsPanel_ instanceof DataEditor) {
            DataEditor dataEditor = (DataEditor) detailsPanel_;
            dataEditor.setSyncOnEdit(true);
        }
        
        if (detailsPanel_ instanceof ISpaceConservable) {
            ((ISpaceConservable) detailsPanel_).setConserveSpace(true);
        }
    }
    
    private void redraw()
    {
        // After children are removed or added, the container has to be laid out again and
        // repainted before the change becomes visible.
        invalidate();
        revalidate();
        repaint();
    }
    
    private void initComponents() {

        // Sets a 400x300 preferred gap; the constructor's layoutPanel call replaces this layout
        // straight afterwards.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 300, Short.MAX_VALUE)
        );
    }

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    /**
     * Persistence writes only a version property with the value "1.0".
     */
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        p.getProperty("version");
    }
}
