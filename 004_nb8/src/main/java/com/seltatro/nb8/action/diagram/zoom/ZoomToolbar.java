/*
 * Provides a NetBeans toolbar widget that shows the current diagram's zoom percentage, next to an
 * icon that toggles that diagram's click-actions flag. The most recently constructed instance is
 * kept in a static field, observes CentralLookup and registers itself with ZoomToolbarServer.
 * setDiagram switches the observed diagram and subscribes to both the diagram and its
 * RenderConfig. After that, every update notification re-reads the zoom level and the flag into
 * the two labels. Clicking the icon only flips the flag; the icon changes once a notification
 * reaches update.
 */
package com.seltatro.nb8.action.diagram.zoom;

import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.zoom.IZoomToolbar;
import com.seltatro.sketch.zoom.ZoomToolbarServer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public final class ZoomToolbar extends CallableSystemAction implements IObserver,
        MouseListener, IZoomToolbar {

    /**
     * Overwritten by each constructor call, so getInstance returns the last toolbar built, or null
     * before any exists.
     */
    private static ZoomToolbar instance__ = null;
    private Diagram diagram_ = null;
    private JLabel lblLevel_ = new JLabel("    %");
    /**
     * Refers to ICON_ON, which is declared below; this works because static fields are initialized
     * before any instance field.
     */
    private JLabel lblClickActionsOn = new JLabel("", ICON_ON, SwingConstants.CENTER);
    
    private static final ImageIcon ICON_ON = Icons.CLICK_ACTIONS_ON;
    private static final ImageIcon ICON_OFF = Icons.CLICK_ACTIONS_OFF;
    /**
     * Matches lblLevel_'s initial text, so a cleared toolbar looks the same as a freshly built
     * one.
     */
    private static final String BLANK_TEXT = "    %";
    
    public ZoomToolbar() {
        CentralLookup.getDefault().addObserver(this);
        instance__ = this;
        setCosmetics();
        addListeners();
        // The toolbar is handed to the server only after its labels are styled and the click
        // listener is attached.
        ZoomToolbarServer.getInstance().setZoomToolbar(this);
    }
    
    public static ZoomToolbar getInstance() {
        return instance__;
    }
    
    /**
     * Return the toolbar presenter.
     * 
     * @return toolbar presenter
     */
    @Override
    public Component getToolbarPresenter() {
        // Builds a new panel on each call around the same two label objects; Swing allows a
        // component only one parent, so a later call moves the labels into the new panel.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(javax.swing.Box.createHorizontalStrut(5));
        panel.add(lblLevel_);
        panel.add(javax.swing.Box.createHorizontalStrut(5));
        panel.add(lblClickActionsOn);
        panel.add(javax.swing.Box.createHorizontalStrut(5));
        return panel;
    }
    
    public void setDiagram(Diagram diagram) {
        // Must run before diagram_ is replaced, because it unsubscribes from whatever diagram_
        // still holds.
        checkRemoveObserver();
        diagram_ = diagram;
        // A null diagram is accepted; refresh then blanks the level text and disables the icon.
        if(isDiagramSet()) {
            diagram_.addObserver(this);
            addRcObserver();
        }
        refresh();
    }
    
    private void addRcObserver() {
        getRc().addObserver(this);
    }

    private void checkRemoveObserver() {
        if(isDiagramSet()) {
            diagram_.removeObserver(this);
        }
    }
    
    /**
     * Dereferences diagram_, so every caller checks isDiagramSet first.
     */
    private RenderConfig getRc() {
        return diagram_.getRenderConfig();
    }

    private void refreshClickActionBtn() {
        // Re-enables the icon, which refresh disables while no diagram is set.
        lblClickActionsOn.setEnabled(true);
        ImageIcon displayIcon = (getClickActionOn() ? ICON_ON : ICON_OFF);
        lblClickActionsOn.setIcon(displayIcon);
    }
    
    private boolean getClickActionOn() {
        return getRc().getClickActionsOn();
    }

    private void setBlankText() {
        lblLevel_.setText(BLANK_TEXT);
    }
    
    private void refresh() {
        if(isDiagramSet()) {
            // The zoom level is a fraction, so 1.25 gives 125.0 and shows "125 %"; intValue
            // truncates, so 0.333 shows "33 %".
            Double asPercent = diagram_.getZoom().getLevelObject() * 100;
            int zmInt = asPercent.intValue();
            String txt = zmInt + " %";
            lblLevel_.setText(txt);
            refreshClickActionBtn();
        } else {
            setBlankText();
            lblClickActionsOn.setEnabled(false);
        }
    }
    
    /**
     * Writes the inverted flag to the diagram's RenderConfig without touching the icon directly.
     */
    private void toggleClickActions() {
        boolean lastSetting = getClickActionOn();
        getRc().setClickActionsOn(!lastSetting);
    }

    private boolean isDiagramSet() {
        return(diagram_ != null);
    }
    
    @Override
    public void update(UpdateChain chain) {
        // Any notification, whether from the lookup, the diagram or its RenderConfig, redraws both
        // labels whatever the chain holds.
        refresh();
    }

    @Override
    public String getName() {
        return "Zoom Toolbar";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Empty, because the toolbar acts only through the icon label's mouse listener.
     */
    @Override
    public void performAction() {
    }

    private void setCosmetics() {
        lblClickActionsOn.setToolTipText("Toggle Click Actions (Ctrl+F3)");
        // Pins the icon label to 24 by 24 pixels as both its minimum and preferred size.
        Dimension size = new Dimension(24,24);
        lblClickActionsOn.setMinimumSize(size);
        lblClickActionsOn.setPreferredSize(size);
    }

    private void addListeners() {
        lblClickActionsOn.addMouseListener(this);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // A click on the icon toggles only while a diagram is set, since getRc would dereference a
        // null diagram.
        if(isDiagramSet()) {
            toggleClickActions();
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // Shows an etched border while the pointer is over the icon; mouseExited removes it again.
        lblClickActionsOn.setBorder(BorderFactory.createEtchedBorder());
    }

    @Override
    public void mouseExited(MouseEvent e) {
        lblClickActionsOn.setBorder(null);
    }

}
