/*
 * Shows the preview controller's tiles in a scrolling TilePanel and owns the refresh button. Tiles
 * are redrawn when PrintPreviewCtrl notifies after refreshPreview, or when the button is pressed,
 * which rebuilds the page group through the controller and then redraws.
 */
package com.seltatro.dbwrenchgui.print.panel;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrenchgui.print.ctrl.PrintPreviewCtrl;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Panel for print preview.
 */
public class PrintPreviewPanel extends JPanel implements IObserver {
	
	private PrintPreviewCtrl previewCtrl_;
	
	// COMPONENTS
	private JButton btnRefresh_ = new JButton("Refresh Print Preview");
	private TilePanel tilePanel_ = new TilePanel();
	
	public static final String REFRESH_TXT = "Refresh Print Preview";
	
	
	public PrintPreviewPanel(PrintPreviewCtrl printCtrl) {
		previewCtrl_ = printCtrl;
		// No refresh runs here, so the tile panel stays empty until the first notification or
		// button press.
		previewCtrl_.addObserver(this);
		init();
	}
	
	private void init() {
		setupGui();
		buildListeners();
	}
	
	private void refresh() {
		// Passes the controller's current list, which is null before the controller's first
		// refresh.
		tilePanel_.refresh(previewCtrl_.getPreviewTiles());
	}
	
	public JButton getRefreshPreviewBtn() {
		return btnRefresh_;
	}
	

	
	/********************************************
	 * GUI Setup
	 ********************************************/
	private void setupGui() { 
		layoutComponents();
		setCosmetics();	
	}
	
	private void layoutComponents() {
		setLayout(new BorderLayout());
		add(getTilePane(), BorderLayout.CENTER);		
	}
		
	private void setCosmetics() {
		btnRefresh_.setMnemonic(KeyEvent.VK_R);
		this.setBorder(new TitledBorder("Print Preview"));
	}
		
	private JScrollPane getTilePane() {
		return new JScrollPane(tilePanel_);
	}
	
	private void buildListeners() {
		btnRefresh_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				refreshDisp();
			}
		});
	}
	
	

	private void refreshDisp() {
		// The label change is shown before the deferred rebuild runs through invokeLater.
		btnRefresh_.setText("Redrawing...");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				previewCtrl_.refreshByPreview();
				// refreshByPreview does not notify observers, so the panel redraws itself here.
				refresh();
				btnRefresh_.setText(REFRESH_TXT);
			}
		});
    }
		
	
	/*********************************************************************
	 * Methods for implementing IObserver
	 ********************************************************************/
	@Override
	public void update(UpdateChain chain) {
		// Runs after PrintPreviewCtrl.refreshPreview, for example after a diagram is chosen or the
		// page format changes.
		refresh();
	}
}
