/*
 * Text click action that shows a zone glyph's display name in bold, enlarged type and opens a
 * rename prompt for the zone. The constructor takes the zone and diagram from the glyph, sets the
 * text and style, and names the action with createName. doAction builds a PromptRenameIdf with the
 * zone's current name and the application command chain, and runs it immediately.
 */
package com.seltatro.sketch.command.clickAction.zone;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.command.prompt.PromptRenameIdf;
import com.seltatro.dbwrench.security.App;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.glyph.ZoneGlyph;
import com.seltatro.sketch.object.Zone;

/**
 * A text click action, showing the zone's display name, that prompts for a
 * new name for a {@link Zone}.
 */
public class RenameZoneTextClickAction extends BaseClickAction{
    
    public static final String MAP_NM = Zone.getClassName();
    
    private Zone zone;
    private Diagram diagram;

    public RenameZoneTextClickAction(ZoneGlyph zoneGlyph, ClickActionSizeCalc sizeCalc, 
            ClickActionMouseCalc mouseCalc){
        super(sizeCalc, mouseCalc);
        this.zone = zoneGlyph.getZone();
        this.diagram = zoneGlyph.getDiagram();
        // The text is read once here, so a new name is shown only after the action is built again.
        this.setText(zoneGlyph.getDisplayNm());
        this.setIsBold(true);
        this.setIsEnlargedFont(true);
        super.setName(createName(this.zone));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doAction() {
        // The prompt is run directly with a null event, starting from the zone's current name.
        PromptRenameIdf cmdL = new PromptRenameIdf(this.diagram, this.zone, this.zone.getName(), 
                App.getCommandChain());
        cmdL.actionPerformed(null);
    }

    /**
     * A zone named Sales gives RenameZoneTextClickAction.Sales, which differs from the icon
     * action's name even though both share MAP_NM.
     */
    public static String createName(Identifiable idf) {
        return RenameZoneTextClickAction.class.getSimpleName() + "." + idf.getName();
    }
}
