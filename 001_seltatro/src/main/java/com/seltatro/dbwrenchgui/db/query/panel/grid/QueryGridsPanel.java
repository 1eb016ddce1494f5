/*
 * Tabbed panel of grids for a query, holding one Tables tab whose table gets its rows from a
 * QueryTableTableDriver.
 */
package com.seltatro.dbwrenchgui.db.query.panel.grid;

import com.seltatro.coregui.table.TablePanel;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public final class QueryGridsPanel
    extends JPanel
{
  public QueryGridsPanel()
  {
    // buildControls must run before layoutPanel, because layoutTabPane adds the table panel that
    // it creates; tabPane itself comes from its field initializer.
    this.buildControls();
    this.layoutPanel();
    this.setCosmetics();
  }

  //*************************************************************************************
  //Public Methods
  public void setQuery(DbQuery query)
  {
    // The driver receives the query first, and then the table panel is refreshed so it shows that
    // query's tables.
    this.queryTableTableDriver.setQuery(query);
    this.refresh();
  }

  //*************************************************************************************
  //Helper Methods
  private void buildControls()
  {
    this.queryTableTableDriver = new QueryTableTableDriver();
    this.queryTableTablePanel = new TablePanel(this.queryTableTableDriver);
  }

  private void layoutPanel()
  {
    this.layoutTabPane();

    this.setLayout(new BorderLayout());
    this.add(this.tabPane, BorderLayout.CENTER);
  }

  private void setCosmetics()
  {}

  private void layoutTabPane()
  {
    this.tabPane.add("Tables", this.queryTableTablePanel);
  }

  private void refresh()
  {
    this.queryTableTablePanel.refresh();
  }

  //*************************************************************************************
  //Fields
  private JTabbedPane tabPane = new JTabbedPane();
  private TablePanel queryTableTablePanel;
  private QueryTableTableDriver queryTableTableDriver;
}
