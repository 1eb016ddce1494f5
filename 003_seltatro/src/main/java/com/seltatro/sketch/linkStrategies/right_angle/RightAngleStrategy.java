package com.seltatro.sketch.linkStrategies.right_angle;

import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.util.XmlHelper;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * a strategy for links that results in the lines being drawn in
 * the 'right angle' style, i.e at right angles with no diagonals.
 */
public class RightAngleStrategy implements LinkStrategy {

	private NamedList links_;
	
	/**
	 * use an updater.
	 */
	private RightAngleLinkUpdater linkUpdater;

	public static final String XML_NM = "RightAngleStrategy";
	public static final String DISPLAY_NM = "Right Angle Connecting Lines";
	public static final int STRATEGY_ID = 3;
	
	private Diagram diagram;

	public RightAngleStrategy() {

		linkUpdater = new RightAngleLinkUpdater();
	}

	/**
	 * the link strategy updates each of the given links. this will either
	 * involve nothing, or setting new positions for drawing the lines.
	 * <br><br>
	 * 
	 * the given list is copied, and a new list is returned.
	 * 
	 * @param links
	 * @return
	 */
	public NamedList updateLinks(final NamedList links) {
		
		// the caller's list is copied before the loop, so links_ is a separate list from the one
		// passed in.
		links_ = new NamedList(links);
		
		Iterator it = links_.iterator();
		
		while (it.hasNext()) {
			
			Link link = (Link) it.next();
			
			// the diagram is set on every pass so the updater sees the current diagram even if
			// setDiagram was called since the last update.
			linkUpdater.setDiagram(diagram);
			linkUpdater.updateLink(link);
		}
		
		// COPIED, New list
		return new NamedList(links_);
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(final Object o) {

		if (o == null) {
			return false;
		}

		if (o == this) {
			return true;
		}

		// every RightAngleStrategy equals every other one, because the class holds no state that
		// takes part in the comparison.
		if (!(o instanceof RightAngleStrategy)) {
			return false;
		}

		return true;
	}
	
	public String getName() {
		return XML_NM;
	}
	
	public int getStrategyId() {
		return STRATEGY_ID;
	}
	
	public Element asXmlElement() {
		
		Document doc = XmlHelper.getNewDocument();
		// the element is built in a new document of its own, so a caller must import or adopt it
		// before adding it to another document.
		return XmlHelper.createElementSimple(doc, "LinkStrategy", getName());
	}

	public boolean getAreLinksMovable() {
		return true;
	}
	
	public void setDiagram(final Diagram diagram) {
		
		this.diagram = diagram;
	}
	
	public Diagram getDiagram() {
		
		return diagram;
	}
}
