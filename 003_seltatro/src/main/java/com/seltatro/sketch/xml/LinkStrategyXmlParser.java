package com.seltatro.sketch.xml;

import com.seltatro.dbwrench.diagram.KeyToKeyStrategy;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.linkStrategies.OffsetDirect;
import com.seltatro.sketch.linkStrategies.right_angle.RightAngleStrategy;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;

/**
 * Parse the link strategy from the diagram XML file.
 */
public final class LinkStrategyXmlParser {

    /**
     * Parse the link strategy from the diagram XML file.
     * @param strategyName the name of the link strategy.
     * @return the link strategy, OffsetDirect if the name is not known.
     */
    public LinkStrategy parseLinkStrategy(final String strategyName) {
    	
        // Any name that is not recognised, including a valid but unknown one, falls back to
        // OffsetDirect.
        LinkStrategy strategy = new OffsetDirect();
        if (Validator.isStringValid(strategyName)) {
        	// Names are matched exactly and are case-sensitive.
        	if (strategyName.equals("KeyToKeyStrategy")) {
            	Database db = LookupUtil.findDb();
            	strategy = new KeyToKeyStrategy(db);
        	}
        	else if (strategyName.equals("RightAngleStrategy")) {
        		// The lookup result is discarded; this strategy is built without a database.
        		LookupUtil.findDb();
        		strategy = new RightAngleStrategy();
        	}
        }
        else {
            // Only a name that fails validation is logged; an unknown valid name falls back
            // silently.
            LogUtil.logErr("LinkStrategyXmlParser.err: Strategy name is invalid: " + strategyName);
        }	    	
        
        return strategy;
    }
}
