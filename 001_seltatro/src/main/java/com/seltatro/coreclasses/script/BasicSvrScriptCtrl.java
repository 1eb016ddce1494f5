/*
 * Serves as a minimal server script controller whose lifecycle calls (preProcess, start, stop,
 * postProcess) do nothing but overwrite two description strings, which callers read back through
 * getMilestoneDesc and getStatusDesc. Observer handling is delegated to a held BasicObservable.
 * When an update chain carrying IConnectionConfig reaches this object, it adds itself to the chain
 * and passes the chain on to its own observers.
 */
package com.seltatro.coreclasses.script;

import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;

public class BasicSvrScriptCtrl implements IServerScriptCtrl, IObserver {

    private String statusDesc_ = "status init";

    private String mileStoneDesc_ = "milestone init";

    private BasicObservable observable_ = new BasicObservable();

    public BasicSvrScriptCtrl(){}

    @Override
    public String getMilestoneDesc(){ return mileStoneDesc_;}


    @Override
    public String getStatusDesc(){ return statusDesc_;}


    @Override
    public void postProcess(){

        mileStoneDesc_ = "postProcess Done";

        statusDesc_ = "postProcess";
    }


    @Override
    public boolean preProcess(){

        mileStoneDesc_ = "preProcess Done";

        statusDesc_ = "preProcess";

        return true;
    }


    @Override
    public void start(){

        mileStoneDesc_ = "start Done";

        statusDesc_ = "start";
    }


    @Override
    public void stop(){

        mileStoneDesc_ = "stop Done";

        statusDesc_ = "stop";
    }


    @Override
    public boolean toServer(){ return true;}


    @Override
    public void addObserver(IObserver observer){
        observable_.addObserver(observer);
    }


    @Override
    public int getObserverCount(){
        return observable_.getObserverCount();
    }


    @Override
    public void removeAllObservers(){
        observable_.removeAllObservers();
    }


    @Override
    public void removeObserver(IObserver observer){
        observable_.removeObserver(observer);
    }


    @Override
    public void notifyObservers(UpdateChain chain){

        // The controller joins the chain before forwarding it, so the chain its observers receive
        // already includes it.
        chain.add(this);

        observable_.notifyObservers(chain);
    }


    @Override
    public void update(UpdateChain chain){

        if (chain.hasInteface(IConnectionConfig.class.getName())){

            notifyObservers(chain);
        }
    }
}
