/*
 * Icon click action for a zone glyph that opens a rename prompt for the zone in its diagram. The
 * constructor takes the zone and diagram from the glyph, sets the zone icon and names the action
 * with createName. doAction builds a PromptRenameIdf seeded with the zone's current name and the
 * application command chain, and runs it at once.
 */
package com.seltatro.sketch.command.clickAction.zone;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.prompt.PromptRenameIdf;
import com.seltatro.dbwrench.security.App;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.glyph.ZoneGlyph;
import com.seltatro.sketch.object.Zone;

/**
 * An {@link IconClickAction} that prompts for a new name for a {@link Zone}.
 */
public class RenameZoneIconClickAction extends IconClickAction {
    
    /**
     * Same key as the text rename action, since both use the zone class name.
     */
    public static final String MAP_NM = Zone.getClassName();
    
    private Zone zone;
    private Diagram diagram;

    public RenameZoneIconClickAction(ZoneGlyph zoneGlyph, ClickActionSizeCalc sizeCalc, 
            ClickActionMouseCalc mouseCalc){
        super(sizeCalc, mouseCalc);
        this.zone = zoneGlyph.getZone();
        this.diagram = zoneGlyph.getDiagram();
        this.setImgs();
        super.setName(createName(this.zone));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doAction() {
        // The current name is the prompt's starting value; the prompt is run directly with a null
        // event rather than from a UI event.
        PromptRenameIdf cmdL = new PromptRenameIdf(this.diagram, this.zone, this.zone.getName(), 
                App.getCommandChain());
        cmdL.actionPerformed(null);
    }

    private void setImgs() {
        super.setIconImg(Icons.getBufferedImage("Zone"));
    }

    /**
     * A zone named Sales gives RenameZoneIconClickAction.Sales; the class prefix keeps this apart
     * from the text action's name for the same zone.
     */
    public static String createName(Identifiable idf) {
        return RenameZoneIconClickAction.class.getSimpleName() + "." + idf.getName();
    }
}
