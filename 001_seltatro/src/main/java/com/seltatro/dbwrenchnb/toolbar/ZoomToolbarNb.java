/*
 * Shows the current diagram's zoom percentage and a click-actions on/off icon in a NetBeans
 * toolbar, and lets a click on that icon flip the diagram's click-actions setting. The constructor
 * registers the action with the central lookup as an observer and records itself as the static
 * instance. setDiagram then attaches it as an observer of the chosen diagram and its render
 * config. Every notification leads to refresh, which rewrites the label from the zoom level and
 * swaps the icon; toggleClickActions itself never repaints, so the icon changes only when refresh
 * runs.
 */
package com.seltatro.dbwrenchnb.toolbar;

import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;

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

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public final class ZoomToolbarNb extends CallableSystemAction implements IObserver, MouseListener {
    /**
     * Holds the most recently constructed instance; getInstance returns null until the constructor
     * has run once.
     */
    private static ZoomToolbarNb instance__ = null;
    /**
     * Diagram currently shown; null means the label shows BLANK_TEXT and the icon label is
     * disabled.
     */
    private Diagram diagram_ = null;
    
    private JLabel lblLevel_ = new JLabel(BLANK_TEXT);
    /**
     * Starts with the on icon; ICON_ON is a static final field, so it is already set when this
     * instance field is initialized even though it is declared below.
     */
    private JLabel lblClickActionsOn = new JLabel("", ICON_ON, JLabel.CENTER);
    
    private static final ImageIcon ICON_ON = Icons.CLICK_ACTIONS_ON;
    private static final ImageIcon ICON_OFF = Icons.CLICK_ACTIONS_OFF;
    
    /**
     * Label text used by setBlankText while no diagram is set.
     */
    private static final String BLANK_TEXT = "    %";

    /**
     * No diagram is set yet, so the level label keeps BLANK_TEXT until setDiagram is called.
     */
    public ZoomToolbarNb() {
        CentralLookup.getDefault().addObserver(this);
        instance__ = this;
        setCosmetics();
        addListeners();
    }
    
    
    /**
     * Get the only existing instance of this presenter.
     * @return ZoomToolbarNb instance, or null.
     */
    public static ZoomToolbarNb getInstance(){
        return instance__;
    }

    @Override
    public Component getToolbarPresenter() {
        // Each call adds the same two label instances; Swing keeps a component in one parent only,
        // so a later call moves them into the newest panel.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));

        // 5-pixel gaps go before, between and after the two labels.
        panel.add(Box.createHorizontalStrut(5));
        panel.add(lblLevel_);

        panel.add(Box.createHorizontalStrut(5));

        panel.add(lblClickActionsOn);
        
        panel.add(Box.createHorizontalStrut(5));
        return panel;
    }
    
    /**
     * Sets the diagram whose zoom level and click actions this toolbar shows.
     * @param diagram the diagram, or null for none
     */
    public void setDiagram(Diagram diagram){
        // Detaches from the previous diagram before the field is overwritten, otherwise the old
        // diagram would keep calling update.
        checkRemoveObserver();
        diagram_ = diagram;
        
        // A null diagram skips observer registration, and the refresh below then blanks the label.
        if(isDiagramSet()){
            diagram_.addObserver(this);
            addRcObserver();
        }
        refresh();
    }
    
    private void addRcObserver(){
        // getRc dereferences diagram_, so this is only called after the null check in setDiagram.
        getRc().addObserver(this);
    }
    
    private void checkRemoveObserver(){        
        if(isDiagramSet()){
            diagram_.removeObserver(this);
        }
    }
    
    private RenderConfig getRc(){
        return diagram_.getRenderConfig();
    }
    
    private void refreshClickActionBtn(){
        // Re-enables the icon label, which refresh disables while no diagram is set.
        lblClickActionsOn.setEnabled(true);
        
        ImageIcon displayIcon = getClickActionOn()? ICON_ON : ICON_OFF;
        
        lblClickActionsOn.setIcon(displayIcon);
    }
    
    private boolean getClickActionOn() {
        return getRc().getClickActionsOn();
    }
    
    private void setBlankText(){
        lblLevel_.setText(BLANK_TEXT);
    }
    
    private void refresh(){
        if(isDiagramSet()){
            // Example: a zoom level of 0.755 gives 75.5, and intValue truncates it to 75, shown as
            // "75 %".
            Double asPercent = diagram_.getZoom().getLevelObject()*100;
            int zmInt = asPercent.intValue();
            
            String txt = zmInt+ " %" ;
            
            lblLevel_.setText(txt);
            refreshClickActionBtn();
        }else{
            setBlankText();
            lblClickActionsOn.setEnabled(false);
        }
        
    }
    
    private void toggleClickActions() {
        // Clicks while no diagram is set are ignored, since getRc would dereference null.
        if(!isDiagramSet()){
            return;
        }
        boolean lastSetting = getClickActionOn();
        // Only flips the render config value; the icon is redrawn when refresh next runs.
        getRc().setClickActionsOn(!lastSetting);
    }
    
    
    private boolean isDiagramSet(){
        return diagram_!=null;
    }

    @Override
    public void update(UpdateChain chain) {
        // Any notification, whatever chain it carries, triggers a full refresh.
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
     * Empty: the toolbar works through the panel from getToolbarPresenter and its mouse listener,
     * not through performAction.
     */
    @Override
    public void performAction() {
    }

    /**
     * Button tooltips, and visual size.
     */
    private void setCosmetics() {
        lblClickActionsOn.setToolTipText("Toggle Click Actions (Ctrl+F3)");
        
        // Fixed 24x24 minimum and preferred size for the icon label.
        Dimension size = new Dimension(24,24);
        lblClickActionsOn.setMinimumSize(size);
        lblClickActionsOn.setPreferredSize(size);
    }

    private void addListeners() {
        lblClickActionsOn.addMouseListener(this);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // A full click on the icon label toggles click actions.
        toggleClickActions(); 
    }

    @Override
    public void mousePressed(MouseEvent e) {
        //Nothing.
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        //Nothing.
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // Shows an etched border while the pointer is over the icon; mouseExited clears it.
        lblClickActionsOn.setBorder(BorderFactory.createEtchedBorder());
    }

    @Override
    public void mouseExited(MouseEvent e) {
        lblClickActionsOn.setBorder(null);
    }
}
