/*
 * Hosts a QueryGridsPanel inside a NetBeans window component and passes the chosen DbQuery through
 * to it. The constructor names the window and builds the panel, so setQuery can forward to the
 * panel on any constructed instance. One shared instance is kept in a static field. findInstance
 * asks the window manager for the component registered under PREFERRED_ID, and falls back to that
 * shared instance when nothing is found or the found component is of another type.
 */
package com.seltatro.dbwrenchnb.db.query.tc;

import com.seltatro.coregui.Icons;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.panel.grid.QueryGridsPanel;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class QueryGridsTC extends TopComponent {
    
    /**
     * Created lazily by getDefault and guarded by the class lock, since both static accessors are
     * synchronized.
     */
    private static QueryGridsTC instance;
    private QueryGridsPanel queryGridsPanel;
    /**
     * Kept here as well as in the panel so getQuery can answer without asking the panel; it stays
     * null until setQuery is first called.
     */
    private DbQuery query;
    
    public final static String DISPLAY_NM = "Query Items";
    public final static String PREFERRED_ID = "QueryGridsTC";
    
    public QueryGridsTC() {
        setDisplayProps();
        buildPanel();
    }
    
    private void setDisplayProps()
    {setName(PREFERRED_ID);
	    setToolTipText(DISPLAY_NM);
	    setDisplayName(DISPLAY_NM);
	    setIcon(Icons.QUERY_BLDR.getImage());
    }
    
    public void setQuery(DbQuery query)
    {this.query = query;
	    queryGridsPanel.setQuery(query);
    }
    
    public DbQuery getQuery()
    {return(query);
    }
    
    @Override
    public int getPersistenceType() {
        // Asks the window system to save and restore this window across sessions, whether it is
        // open or closed.
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    /**
     * Gets default instance. Do not use directly: reserved for *.settings files only,
     * i.e. deserialization routines; otherwise you could get a non-deserialized instance.
     * To obtain the singleton instance, use {@link #findInstance}.
     */
    public static synchronized QueryGridsTC getDefault() {
        if (instance == null) {
            instance = new QueryGridsTC();
        }
        return instance;
    }

    /**
     * Obtain the QueryGridsTC instance. Never call {@link #getDefault} directly!
     */
    public static synchronized QueryGridsTC findInstance() {
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win == null) {
            Logger.getLogger(QueryGridsTC.class.getName()).warning(
                    "Cannot find QueryGridsTC component. It will not be located properly in the window system.");
            return getDefault();
        }
        if (win instanceof QueryGridsTC) {
            return (QueryGridsTC) win;
        }
        Logger.getLogger(QueryGridsTC.class.getName()).warning(
                "There seem to be multiple components with the '" + PREFERRED_ID +
                "' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }
    
    private void buildPanel()
    {layoutPanel();
    }
    
    private void layoutPanel()
    {this.setLayout(new BorderLayout());
	    queryGridsPanel = new QueryGridsPanel();
	    add(queryGridsPanel, BorderLayout.CENTER);
    }
}
