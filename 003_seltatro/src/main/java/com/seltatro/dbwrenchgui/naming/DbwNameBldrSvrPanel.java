/*
 * Shows a header above a tabbed pane with its tabs at the bottom, one naming panel per kind of
 * database object: primary keys, foreign keys, indexes, sequences and unique constraints. The
 * header title names the selected tab. The constructor sets the title once after setupGui, because
 * the change listener only fires on later tab switches.
 */
package com.seltatro.dbwrenchgui.naming;

import com.seltatro.coregui.panel.HeaderPanel;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Panel for DbwNameBldr objects. */
public final class DbwNameBldrSvrPanel extends JPanel{
	
	/** Default constructor. */
	public DbwNameBldrSvrPanel(){
		setupGui();
		// Needed for the initial title; the first tab added is already selected, so the header
		// shows "Primary Keys" before any switch.
		refreshTitle();
	}
	
	/** Setup gui. */
	private void setupGui(){
		buildControls();
		layoutComponents();
		setCosmetics();	
		setNames();
		addListeners();
	}
	
	/** Build controls. */
	private void buildControls(){
		// Each naming panel is built here, so each loads its builder from the shared server when
		// this panel is created.
		tabbedPane_.addTab("Primary Keys", new PkNamingPanel());
		tabbedPane_.addTab("Foreign Keys", new FkNamingPanel());
		tabbedPane_.addTab("Indexes", new IndexNamingPanel());
		tabbedPane_.addTab("Sequences", new SequenceNamingPanel());
		tabbedPane_.addTab("Unique Constraints", new UniqueConstraintNamingPanel());
		
		// The header must exist before layoutComponents adds it and before refreshTitle sets its
		// text.
		header_ = new HeaderPanel("Naming Conventions:", HeaderPanel.HD_MED_ID, false);
	}
	
	/** Set gui cosmetics. */
	private void setCosmetics(){
	}

	/** Layout components. */
	private void layoutComponents(){
		// 4 pixels of vertical gap between the header and the tabs.
		final int inset = 4;
		setLayout(new BorderLayout(0, inset));
		
		add(header_, BorderLayout.NORTH);
		add(tabbedPane_, BorderLayout.CENTER);
	}
	
	/** Set names for test suite. */
	private void setNames(){
		tabbedPane_.setName("tabbedPane");
	}
	
	/** Add listeners. */
	private void addListeners(){		
		final ChangeListener lisTab = new ChangeListener(){
			public void stateChanged(final ChangeEvent e){
				refreshTitle();
			}
		};
		tabbedPane_.addChangeListener(lisTab);
	}
	
	/** Refresh title panel with current index selected. */
	private void refreshTitle(){
		// Requires at least one tab: with none, the selected index is -1 and getTitleAt throws.
		final String bldrName = tabbedPane_.getTitleAt(tabbedPane_.getSelectedIndex());
		header_.setTitle("Naming Conventions: " + bldrName);
	}
		
	//fields
	private DbwNameBldrSvr nameBldrSvr_ = DbwNameBldrSvr.instance();
	/**
	 * Tabs are placed along the bottom edge.
	 */
	private JTabbedPane tabbedPane_ = new JTabbedPane(JTabbedPane.BOTTOM);
	private HeaderPanel header_;
}
//end DbwNameBldrSvrPanel
