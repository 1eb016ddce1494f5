package com.seltatro.sketch.linkStrategies.right_angle;

import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.dbwrench.diagram.table.DbTableGlyphLinkBoxesBldr;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.linkStrategies.SelfJoinCalc;
import com.seltatro.sketch.linkStrategies.positioner.ILinkPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.LinkAutoPositionInitializer;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkBoxPair;

import java.util.ArrayList;
import java.util.List;

/**
 * updates a given sketch-layer relationship object to use a certain type
 * of line positioning.
 * <br><br>
 * 
 * the relationship could use user defined positioning, automatic
 * positioning, or self join handling.
 * <br><br>
 * 
 * since we are in the sketch layer, everything here is in terms of
 * shapes rather than actual data art objects.
 */
public class RightAngleLinkUpdater {
	
	private Link link;
	
	private SelfJoinCalc selfJoinCalc_;
	
	/**
	 * on which edge of shape A (the lead) should the line attach
	 * if using single link strategy.
	 */
	private int edgeA_;
	
	/**
	 * on which edge of shape B (the follower) should the line attach
	 * if using single link strategy.
	 */
	private int edgeB_;
	
	/**
	 * angleA_, angleB_, edgeA_, edgeB_ and useFollowerPos_ are never assigned here, so their
	 * getters return the defaults 0, 0.0 and false.
	 */
	private double angleA_;
	
	private double angleB_;
	
	/*
	 * Used to calculate joint positions if currently only one link.
	 */
	private boolean useFollowerPos_;
	
	public static final int MINIMUM_OVERLAP = 8;
	
	/**
	 * consider angles no more than this as 'close' angles.
	 */
	public static final int CLOSE_ANGLE = 45;

	private Diagram diagram;

	public RightAngleLinkUpdater() {

		selfJoinCalc_ = new SelfJoinCalc();
	}

	/**
	 * automatically adjust the link to ensure it is connecting
	 * as expected.
	 * 
	 * if the user has taken over the positioning for this
	 * link use the implementation provided by the user to move
	 * the shapes instead.
	 * 
	 * check self join first.
	 */
	public void updateLink(final Link link) {

		// the link is kept in a field because refresh and doUserLayout read it instead of taking a
		// parameter.
		this.link = link;
		
		// self joins are checked first, so a self join never reaches a user positioner or the
		// automatic layout.
		if (link.getIsSelfJoin()) {
			
			selfJoinCalc_.updateLink(link);
		}
		
		else {
			
			refresh();
		}	
	}

	/**
	 * 
	 * @param diagram
	 */
	public void setDiagram(final Diagram diagram) {

		this.diagram = diagram;
	}
	
	public Link getLink() {
		
		return link;
	}

	
	/**
	 * adjust the shapes owned by the relationship, either by user defined methods,
	 * or by calculations done here. 
	 */
	private void refresh() {

		// a user positioner takes priority over the automatic layout, even for foreign key glyphs.
		if (link.getLinkPositioner() != null) {
			
			doUserLayout();
		}
		
		else if (link instanceof ForeignKeyGlyph && diagram != null) {

			ForeignKeyGlyph fkGlyph = (ForeignKeyGlyph) link;
			ForeignKey fk = fkGlyph.getFk();

			// the list holds a single pair, since this updater handles one link at a time.
			List<LinkBoxPair> linkBoxPairs = new ArrayList<LinkBoxPair>();

			DbTableGlyphLinkBoxesBldr bldr = new DbTableGlyphLinkBoxesBldr();
			LinkBoxPair linkBoxPair = bldr.createLinkBoxPair(link, fk,
					diagram);
			linkBoxPairs.add(linkBoxPair);

			// we always want the placer object to position the single lines if any exist.
			LinkAutoPositionInitializer placer = new LinkAutoPositionInitializer();
			placer.initializeLinkPositions(linkBoxPairs);
		}
	}

	/**
	 * hands the positioning over to the link's own positioner.
	 */
	private void doUserLayout() {

		ILinkPositioner linkPositioner = link.getLinkPositioner();
		linkPositioner.updateShapePositions(link);
	}
	
	public int getEdgeA() {
		return edgeA_;
	}

	public int getEdgeB() {
		return edgeB_;
	}
	
	public boolean getUseFollowerPos() {
		return useFollowerPos_;
	}

	public double getAngleA() {
		return angleA_;
	}

	public double getAngleB() {
		return angleB_;
	}
}
