package com.seltatro.dbwrenchgui.diagram;

import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.treeNode.AbstractBasicTreeNode;
import com.seltatro.dbwrenchgui.treeNode.DatabaseNode;
import com.seltatro.dbwrenchgui.treeNode.TreePanel;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.interfaces.INavigator;
import com.seltatro.sketch.zoom.IZoomablePanel;
import com.seltatro.sketch.zoom.ZoomToolbar;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The database explorer of the main window: the tree of the database on the left and, on the
 * right, the property panel of the selected node or the selected diagram. The zoom toolbar acts on
 * the diagram shown.
 */
public final class TreeExplorerPanel extends JPanel implements ITitled, IZoomablePanel {

	public static final String TITLE = "Database Explorer";
	private static final int TREE_WIDTH = 220;

	private final TreePanel treePanel_;
	private final DiagramPropertyPanel propertyPanel_ = new DiagramPropertyPanel();
	private ZoomToolbar zoomToolbar_;

	public TreeExplorerPanel(DatabaseNode rootNode) {
		treePanel_ = new TreePanel(rootNode);
		treePanel_.setName("TreePanel");
		// The tree gets this panel so it can call doNodeClickEffects after a node is edited.
		treePanel_.setTreeExplorerPanel(this);
		treePanel_.setDiagramPropertyPanel(propertyPanel_);
		treePanel_.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				doNodeClickEffects();
			}
		});

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel_, propertyPanel_);
		splitPane.setOneTouchExpandable(true);
		// The tree keeps its width; a large diagram would otherwise squeeze it away.
		splitPane.setDividerLocation(TREE_WIDTH);
		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
		setName(TITLE);
	}

	/**
	 * Shows the tree of another database.
	 */
	public void setRootNode(DatabaseNode rootNode) {
		treePanel_.setRootNode(rootNode);
		// The right side is refreshed for whatever the new tree has selected.
		doNodeClickEffects();
	}

	/**
	 * Shows what belongs to the selected node: its diagram or its property panel. Also called by
	 * the tree after a node was edited, so the panel shows the new values.
	 */
	public void doNodeClickEffects() {
		Object selected = treePanel_.getLastPathComponent();
		// No selection, or a node of another type, empties the right side.
		if (selected instanceof AbstractBasicTreeNode) {
			AbstractBasicTreeNode node = (AbstractBasicTreeNode) selected;
			if (node.getUserObject() instanceof Diagram) {
				// Selecting the diagram already shown keeps its panel as it is.
				propertyPanel_.setDiagram((Diagram) node.getUserObject());
			} else {
				// Switching to a property panel closes any diagram shown.
				propertyPanel_.setPropertyPanel(node.getPropertyPanel());
			}
		} else {
			propertyPanel_.setPropertyPanel(null);
		}
		// Runs after every change, so the toolbar never zooms a diagram no longer shown.
		updateZoomables();
	}

	/**
	 * The main window hands its navigator over; it follows the diagram shown.
	 */
	public void setNavigator(INavigator navigator) {
		propertyPanel_.setNavigator(navigator);
	}

	/**
	 * The main window hands its zoom toolbar over when this panel's frame is active.
	 */
	@Override
	public void setZoomToolbar(ZoomToolbar toolbar) {
		zoomToolbar_ = toolbar;
		updateZoomables();
	}

	/** The toolbar zooms the diagram shown; with none shown it zooms nothing. */
	private void updateZoomables() {
		// The toolbar is null until the main window hands it over.
		if (zoomToolbar_ != null) {
			List zoomables = new ArrayList();
			if (propertyPanel_.getDiagram() != null) {
				zoomables.add(propertyPanel_.getDiagram());
			}
			// An empty list when no diagram is shown.
			zoomToolbar_.setZoomables(zoomables);
		}
	}

	@Override
	public String getTitle() {
		return TITLE;
	}

	@Override
	public String getToolTip() {
		return TITLE;
	}

	@Override
	public ImageIcon getIcon() {
		return Icons.DB_EXPL;
	}
}
