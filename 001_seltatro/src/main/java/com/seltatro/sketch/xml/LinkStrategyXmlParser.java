/*
 * Maps a stored link strategy name to a LinkStrategy, defaulting to OffsetDirect for every name
 * except KeyToKeyStrategy.
 */
package com.seltatro.sketch.xml;

import com.seltatro.dbwrench.diagram.KeyToKeyStrategy;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.linkStrategies.OffsetDirect;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;

public final class LinkStrategyXmlParser{
    public LinkStrategy parseLinkStrategy(String strategyName){
        LinkStrategy strategy = new OffsetDirect();
        
        if (Validator.isStringValid(strategyName)){
            
            if (strategyName.equals("KeyToKeyStrategy")){
                // KeyToKeyStrategy is built with the database that LookupUtil.findDb returns at
                // parse time.
                final Database db = LookupUtil.findDb();
                strategy = new KeyToKeyStrategy(db);
            }
            
        }else{
            // Names rejected by isStringValid are logged but still return the OffsetDirect
            // default.
            LogUtil.logErr("LinkStrategyXmlParser.err: Strategy name is invalid: " + strategyName);
        }
        
        return strategy;
    }
}
