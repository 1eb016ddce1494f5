/*
 * Resolves which box or boxes of a link anchor a line, chosen by the line's role. CHILD_LINE and
 * MIDDLE_LINE get the "Child" box, and PARENT_LINE gets "Parent". SINGLE_LINE gets "Parent" then
 * "Child". A null or unlisted role gives a null array, so the getAnchorRect overloads then throw
 * NullPointerException when they index it.
 */
package com.seltatro.sketch.relation.line;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.relation.rect.LinkRect;

public final class LineAnchorRectFinder {
	public LineAnchorRectFinder(){
		super();
	}
	
	public LinkRect getAnchorRect(PositionableLine line, Link link){
		return getRects(link, line.getLineRole())[0];
	}
	
	public LinkRect getAnchorRect(Link link, LineRole lineRole){
		return this.getRects(link, lineRole)[0];
	}
	
	public LinkRect[] getRects(BoxLink boxLink, 
			LineRole lineRole){
        if(LineRole.CHILD_LINE.equals(lineRole) ||
        		LineRole.PARENT_LINE.equals(lineRole) ||
        		LineRole.MIDDLE_LINE.equals(lineRole)){
        	String boxName = LineRole.PARENT_LINE.equals(lineRole) ? "Parent" 
        			: "Child";
            return new LinkRect[]{ boxLink.getBox(boxName)};
        } else if(LineRole.SINGLE_LINE.equals(lineRole)){
            return new LinkRect[]{ boxLink.getBox("Parent"),
                    				boxLink.getBox("Child")};
        } else {
            return null;
        }
    }
}
