package com.seltatro.dbwrenchnb.db.query;

import com.seltatro.coregui.Icons;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.panel.general.QueryTextPanel;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component displays query text.
 */
public final class QueryTextTC extends TopComponent {

	
	/**
	 * Made lazily by getDefault under the class lock.
	 */
	private static QueryTextTC instance;
	/**
	 * Created once with the component and reused for each query set later.
	 */
	private QueryTextPanel textPanel = new QueryTextPanel();
	private DbQuery query;
	/*I18N:*/ public static final String DISPLAY_NM = "Query Text";
	/*I18N:*/ public static final String PREFERRED_ID = "QueryTextTC";

	private QueryTextTC() {
		super();
		setDisplayProps();
        buildPanel();
	}
	
	/**
	 * Keeps the query and passes it on, so getQuery returns the panel's query.
	 */
	public void setQuery(DbQuery query) {
		this.query = query;
		textPanel.setQuery(query);
	}
	
	public DbQuery getQuery() {
		return query;
	}

	private void setDisplayProps() {
		// The name is set to the preferred ID that findInstance looks up.
		setName(PREFERRED_ID);
		setToolTipText(DISPLAY_NM);
		setDisplayName(DISPLAY_NM);
		setIcon(Icons.QUERY_BLDR.getImage());
	}

    @Override
    public int getPersistenceType() {
        // The window system always saves this component, even when it is closed.
        return TopComponent.PERSISTENCE_ALWAYS;
    }

	/**
	 * Gets default instance. Do not use directly: reserved for *.settings files only,
	 * i.e. deserialization routines; otherwise you could get a non-deserialized instance.
	 * To obtain the singleton instance, use {@link #findInstance}.
	 */
	public static synchronized QueryTextTC getDefault() {
		if (instance == null) {
			instance = new QueryTextTC();
		}
		return instance;
	}

	/**
	 * Obtain the QueryTextTC instance. Never call {@link #getDefault} directly!
	 */
	public static synchronized QueryTextTC findInstance() {
		// Prefers the instance the window system knows, so a deserialized one wins over a new one.
		TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
		if (win == null) {
			Logger.getLogger(QueryTextTC.class.getName()).warning(
					"Cannot find " + PREFERRED_ID + " component. It will not be located properly in the window system.");
			// Both fallbacks hand back the shared instance, making one if needed, so the caller
			// never gets null.
			return getDefault();
		}
		if (win instanceof QueryTextTC) {
			return (QueryTextTC) win;
		}
		Logger.getLogger(QueryTextTC.class.getName()).warning(
				"There seem to be multiple components with the '" + PREFERRED_ID
				+ "' ID. That is a potential source of errors and unexpected behavior.");
		return getDefault();
	}

    private void buildPanel() {
        layoutPanel();
    }

    private void layoutPanel() {
        setLayout(new BorderLayout());
        add(textPanel, BorderLayout.CENTER);
    }
}
