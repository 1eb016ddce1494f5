/*
 * Flips the click-actions flag in the render configuration of the diagram that the collector
 * provider reports, writing the negation of its current value; nothing happens when no diagram is
 * returned.
 */
package com.seltatro.dbwrenchnb.action.diagram.clickAction;

import com.seltatro.dbwrench.element.CollectorProvider;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles the click actions for the showing diagram
 */
public final class ToggleClickActionsOnAction implements ActionListener {    
    /**
     * Refetched on each action, so the toggle targets the diagram current at that moment.
     */
    private Diagram diagram;
    
    @Override
    public void actionPerformed(ActionEvent e) {
        findDiagram();
        if(diagram != null) {
            toggleClickActions();
        }
    }
    
    private void toggleClickActions() {
        boolean lastSetting = getClickActionOn();
        getRc().setClickActionsOn(!lastSetting);
    }
    
    private void findDiagram() {
        diagram = CollectorProvider.getInstance().getDiagram();
    }
    
    private boolean getClickActionOn() {
        return getRc().getClickActionsOn();
    }    
    
    private RenderConfig getRc() {
        return diagram.getRenderConfig();
    }
    
}
