/*
 * Main print panel: a combo of the lookup database's diagrams, the preview panel, and a button bar
 * holding Page Setup, Refresh Print Preview and Print. Choosing a diagram hands it to
 * PrintDiagramCtrl, which redraws the preview, and pressing Print prints the controller's current
 * page group. The panel observes the controller, which re-notifies when the lookup's database
 * changes, and then it reloads the combo.
 */
package com.seltatro.dbwrenchgui.print.panel;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrenchgui.print.ctrl.PrintDiagramCtrl;
import com.seltatro.sketch.core.Diagram;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Main print panel.
 */
public class PrintDiagramPanel extends JPanel implements IObserver {
	
	private PrintDiagramCtrl printDiagramCtrl_;
	private PageFormatPanel formatPanel_;
	private PrintPreviewPanel previewPanel_;
	
	// MAIN COMPONENTS
	private JButton btnPrint_ = new JButton("Print");
	private JLabel lblDiagram_ = new JLabel("Diagram: ");
	/**
	 * A raw JComboBox holding Diagram objects; the action listener casts the selection back.
	 */
	private JComboBox cboDiagram_ = new JComboBox<>();
	
	public PrintDiagramPanel(PrintDiagramCtrl printDiagramCtrl) {
		printDiagramCtrl_ = printDiagramCtrl;
		printDiagramCtrl_.addObserver(this);
		init();
		// Listeners exist before this first load, so filling the combo already selects a diagram
		// and sends it to the controller.
		refresh();
	}
	
	private void init() {
		setupGui();
		buildListeners();
	}
	
	private void refresh() {
		loadCombo();
	}
	
	private void loadCombo() {
		// Clearing and refilling fires the combo's action listener: the selection becomes null,
		// then the first added diagram, and each is passed to setDiagram.
		cboDiagram_.removeAllItems();
		for (Diagram diagram : printDiagramCtrl_.getDiagrams()) {
			cboDiagram_.addItem(diagram);
		}
	}
	
	/********************************************
	 * GUI Setup
	 ********************************************/
	private void setupGui() { 
		createComponents();
		layoutComponents();
		setCosmetics();
	}
	
	private void createComponents() {
		// The subpanels are built before layout, because getCenterPanelCards and getButtonPanel
		// read them.
		formatPanel_ = new PageFormatPanel(printDiagramCtrl_.getPageFormatCtrl());
		previewPanel_ = new PrintPreviewPanel(printDiagramCtrl_.getPrintPreviewCtrl());
	}
	
	private void layoutComponents() {
        setLayout(new BorderLayout(4, 4));
        add(getNorthPanel(), BorderLayout.NORTH);
        add(getCenterPanelCards(), BorderLayout.CENTER);
        add(getButtonPanel(), BorderLayout.SOUTH);
 
	}
	
	private void setCosmetics() {
		GuiHelper.addEmptyBorder(this);
		
		btnPrint_.setMnemonic(KeyEvent.VK_P);
		btnPrint_.setIcon(Icons.PRINT);
	}
	
		
	private Component getNorthPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		panel.add(getDiagramListPanel());
		panel.add(Box.createHorizontalStrut(4));
		
		return panel;	
	}
	
	private JPanel getCenterPanelCards() {
		JPanel panel = new JPanel();
		// A single card, named "preview".
		panel.setLayout(new CardLayout());
		
		panel.add(previewPanel_, "preview");
		return panel;
	}
	
	private JPanel getDiagramListPanel() {
		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(gbl);
		
		int row = 0;
		GuiHelper.addGridbagPair(lblDiagram_, cboDiagram_, gbc, panel, row++);
		
		GuiHelper.addTitledEmptyBorder(panel, "Diagram To Print");
		
		return panel;
	}
	
	private JPanel getButtonPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		// The setup and refresh buttons belong to the subpanels, whose listeners still drive them;
		// only their placement is set here.
		panel.add(formatPanel_.getPageSetupBtn());
		panel.add(Box.createHorizontalStrut(5));
		panel.add(previewPanel_.getRefreshPreviewBtn());
		panel.add(Box.createGlue());
		// The glue pushes Print to the right end.
		panel.add(btnPrint_);
		return panel;
	}
	
	
	private void buildListeners() {
		
		btnPrint_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				printDiagramCtrl_.print();
			}
		});
		
		cboDiagram_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				
				// Get the selected diagram object from cbo
				Object item = cboDiagram_.getSelectedItem();
				// loadCombo adds only Diagram objects, so a non-null selection can be cast.
				Diagram diagram = (item != null) ? (Diagram)item : null;
				
				// Update controller
				printDiagramCtrl_.setDiagram(diagram);
			}
		});
	}
	
	/*********************************************************************
	 * Methods for implementing IObserver
	 ********************************************************************/
	@Override
	public void update(UpdateChain chain) {
		// Any notification from the controller reloads the combo, which resets the chosen diagram
		// to the first one.
		refresh();
	}
}
