package com.seltatro.nb8.topComponent.tools;

import com.seltatro.coreclasses.db.DbDataResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.jdesktop.swingworker.IProcessObserver;
import com.seltatro.coregui.table.ResultsGridPanel;
import com.seltatro.dbwrench.security.App;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component showing the results of the sql the sql communicator sends: one tab per statement,
 * a grid of the returned rows or the server's message.
 */
@TopComponent.Description(
        preferredID = "QueryResultsTopComponent",
        iconBase = "com/seltatro/nb8/topComponent/tools/SqlCommEc16.gif",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS
)
public final class QueryResultsTopComponent extends TopComponent implements IProcessObserver {

    private final JTabbedPane tabs_ = new JTabbedPane(JTabbedPane.BOTTOM);

    public QueryResultsTopComponent() {
        setName(Bundle.CTL_QueryResultsTopComponent());
        setToolTipText(Bundle.HINT_QueryResultsTopComponent());
        setLayout(new BorderLayout());
        add(tabs_, BorderLayout.CENTER);
    }

    /**
     * The window system's instance, created when first asked for.
     */
    public static QueryResultsTopComponent findInstance() {
        // The id must match preferredID in the Description annotation above.
        return (QueryResultsTopComponent) WindowManager.getDefault().findTopComponent("QueryResultsTopComponent");
    }

    /**
     * Removes the results of the last run.
     */
    public void clear() {
        // Tab titles are numbered from the tab count, so clearing first restarts the numbering at
        // "Result 1".
        tabs_.removeAll();
    }

    /**
     * Receives the results the sql worker publishes, one per statement, in order.
     */
    @Override
    public void process(List chunks) {
        for (Object chunk : chunks) {
            // Every chunk must be an ITestResult; any other type throws ClassCastException.
            ITestResult result = (ITestResult) chunk;
            // Numbered after the existing tabs: with three tabs open this one becomes "Result 4".
            String title = "Result " + (tabs_.getTabCount() + 1);
            // Only DbDataResult gets a grid. Any other result is shown as its summary and detail
            // text.
            if (result instanceof DbDataResult) {
                ResultsGridPanel gridPanel = new ResultsGridPanel(App.getUser(), (DbDataResult) result);
                tabs_.addTab(title, gridPanel.getIcon(), gridPanel);
            } else {
                JTextArea txtMsg = new JTextArea(result.getSummary() + "\n" + result.getDetail());
                txtMsg.setEditable(false);
                tabs_.addTab(title, new JScrollPane(txtMsg));
            }
            // Each new tab is selected, so after a batch the last statement's result is the one
            // showing.
            tabs_.setSelectedIndex(tabs_.getTabCount() - 1);
        }
    }
}
