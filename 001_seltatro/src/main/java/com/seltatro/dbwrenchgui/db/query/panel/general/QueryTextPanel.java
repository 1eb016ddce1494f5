/*
 * Read-only text view of the DQL built for a query, kept current by observing that query. setQuery
 * moves the observer registration to the new query and rebuilds the text. Every later update
 * notification rebuilds the text again through the same builder.
 */
package com.seltatro.dbwrenchgui.db.query.panel.general;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrenchgui.db.query.bldr.full.QueryDqlBldr;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.sub.NbEditPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public final class QueryTextPanel
	extends JPanel
	implements IObserver
{
	/**
	 * The fields at the bottom are initialised before this body runs, so the edit panel already
	 * exists when buildControls makes it read-only.
	 */
	public QueryTextPanel()
	{
		super();
		
		this.buildControls();
		this.buildPanel();
		this.setCosmetics();
	}
	
	//***************************************************************************************
	//Public Methods
	public void setQuery(DbQuery query)
	{
		// Unregisters from the previous query so that query stops refreshing this panel; the new
		// query must be non-null, since it is registered as observed below.
		if (this.query != null)
		{
			this.query.removeObserver(this);
		}
		this.query = query;
		this.recalcText();
		this.query.addObserver(this);
	}
	
	//***************************************************************************************
	//IObserver
	@Override
	public void update(UpdateChain chain)
	{
		// Any change notification, whatever the chain holds, regenerates the full text rather than
		// patching it.
		this.recalcText();
	}
	
	//***************************************************************************************
	//Helper Methods
	private void buildControls()
	{
		this.textPanel_.setEditable(false);
	}

	private void buildPanel()
	{
		this.layoutPanel();
	}
	
	private void setCosmetics()
	{}

	private void layoutPanel()
	{
		this.setLayout(new BorderLayout());
		this.add(this.getCenterPanel(), BorderLayout.CENTER);
	}
	
	private JPanel getCenterPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(this.textPanel_, BorderLayout.CENTER);
		
		return panel;
	}

	private void recalcText()
	{
		this.dql = this.dqlBldr.buildQueryDql(this.query);
		this.textPanel_.setText(this.dql);
	}
	
	//***************************************************************************************
	//Fields
	private NbEditPanel textPanel_ = new NbEditPanel(false);
	private QueryDqlBldr dqlBldr = new QueryDqlBldr();
	private DbQuery query;
	/**
	 * Holds the last generated text; it stays empty until a query is set.
	 */
	private String dql = "";
}
