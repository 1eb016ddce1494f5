/*
 * Wraps one JPanel as a closable, iconifiable, maximizable and resizable internal frame sized to
 * the panel's preferred size. It passes frame events on to whichever optional interfaces the panel
 * implements. If the panel is observable, the frame registers as its observer and retitles itself
 * when an update names ITitled. Close requests are put to the panel through ICloseVerify. Showing
 * the frame triggers the panel's focus transfer and refresh, and resizing it triggers a refresh.
 */
package com.seltatro.coregui;

import com.seltatro.coreclasses.interfaces.ICloseVerify;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.BasicObserver;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.dataEntry.IFocusable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * The IntFrame contains a main panel and listens/observes it, so if the main
 * panel supports ITitled, the title would change with the panel.
 * 
 */
public final class IntFrame extends JInternalFrame implements IObserver,
		ICloseVerify, ComponentListener {

	private Container cp;

	private JPanel panel;

	private String title;

	private Dimension frameSize;

	private BasicObserver observer_;
	/**
	 * Backs getName and setName in place of the name Component keeps.
	 */
	private String name_;
	
	
	public IntFrame(JPanel thePanel, String theTitle) {
		initComponents();
		panel = thePanel;
		title = theTitle;

		// Read before the panel is added, so setCosmetics sizes the frame from the panel's own
		// preference.
		frameSize = thePanel.getPreferredSize();

		if (panel instanceof IObservable) {
			IObservable observable = (IObservable)panel;
			observable.addObserver(this);
		}

		addPanels();
		setCosmetics();		
		
		addComponentListener(this);
		
		
	}

	
	
	
	@Override
	public String getName() {
		return name_;
	}




	@Override
	public void setName(String name) {
		name_ = name;
	}


	private void addPanels() {
		cp = getContentPane();
		cp.setLayout(new BorderLayout());

		// add internalPanel to this frame
		cp.add(panel);
	}

	private void setCosmetics() {
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		// These are the bounds the frame returns to when it leaves the maximized state.
		setNormalBounds(new Rectangle(25, 25, 105, 0));

		// make panel size determine size
		setPreferredSize(frameSize);
		pack();

		setTitle(title);
	}

	// set title from Main panel
	private void refreshTitle() {
		if (panel instanceof ITitled) {
			ITitled titled = (ITitled)panel;
			setTitle(titled.getTitle());
		}
	}

	/** IObservers update() */
	@Override
	public void update(UpdateChain chain) {
		// Only updates that carry the ITitled interface name retitle the frame; all others are
		// ignored.
		if (chain.hasInteface(ITitled.class.getName())) {
			refreshTitle();
		}
	}

	public JPanel getMainPanel() {
		return panel;
	}
	
	
	@Override
	public boolean allowClose(){
		// A panel that does not implement ICloseVerify never blocks closing.
		boolean can = true;
		if (panel instanceof ICloseVerify) {
			ICloseVerify closeVerify = (ICloseVerify)panel;
			can = closeVerify.allowClose();
		}
		return can;
	}




	@Override
	public void componentHidden(ComponentEvent componentEvent) {
		
	}




	@Override
	public void componentMoved(ComponentEvent componentEvent) {
		
	}




	@Override
	public void componentResized(ComponentEvent componentEvent) {
		if (panel instanceof IRefreshable) {
			IRefreshable ref = (IRefreshable)panel;
			ref.refresh();
		}
		
	}




	@Override
	public void componentShown(ComponentEvent componentEvent) {
		if (panel instanceof IFocusable){
			IFocusable focus = (IFocusable)panel;
			focus.transferFocus();
		}
		if (panel instanceof IRefreshable) {
			IRefreshable ref = (IRefreshable)panel;
			ref.refresh();
		}
		
	}

	private void initComponents() {
		pack();
	}

}
