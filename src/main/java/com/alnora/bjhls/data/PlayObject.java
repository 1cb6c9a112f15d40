/*
 * Records one spoken pairing of a current and a previous tour item, together with its creation
 * time and an allowed window, so repeated announcements can be held back. isInTimeWindow matches
 * another record on both tour ids and checks that this record is still younger than its limit.
 * isSame matches on the current id only. getSpeakText picks the sentence to speak by classifying
 * the current item and comparing it with the previous one.
 */
package com.alnora.bjhls.data;

import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.service.GlobalParam;
import com.alnora.bjhls.trace.TracePointFilter;

/*
 *对已播放过的语句进行最小间隔时间控制
 */
public class PlayObject {
	
	private ITourData iTData  = null;
	private ITourData iTDataLast  = null;

    /**
     * The ids are copied at construction and stay -1 when the item is null, so later comparisons
     * use these copies rather than the objects.
     */
    private int iTourId = -1;
    private int iTourIdLast = -1;
    
    private long lPlayTime = -1;
    private long lPlayLimit = -1;	//本排语句的播放时间窗口限制
    
    
public PlayObject(ITourData iTData, ITourData iTDataLast,long lPlayLimit) {
    	
    	this.iTData = iTData;
    	this.iTDataLast = iTDataLast;

    	if(iTData!=null){
    		iTourId = iTData.getTourId();
    	}
    	if(iTDataLast!=null){
    		iTourIdLast = iTDataLast.getTourId();
    	}
    	
    	this.lPlayLimit = lPlayLimit;
    	this.lPlayTime = System.currentTimeMillis();
    }
    
    
    //判断一排语句是否在有效时间内
    public boolean isInTimeWindow( PlayObject po){
    	// Example: a record made with a limit of 60000 ms still matches an equal pair 30 s later,
    	// but no longer does once 60 s have passed.
    	return po.iTourId == iTourId
    		&& po.iTourIdLast == iTourIdLast
    		&& timePassed() < lPlayLimit ;
    }
    
    private long timePassed(){
    	long lCurrTime = System.currentTimeMillis();
    	
    	return  lCurrTime - lPlayTime ;
    }
    
  //判断要播放的当前和已经播放过的是否相同
    public boolean isSame(PlayObject po){
    	return  po.iTourId == iTourId;
    }
    
    public String print(){
    	// Elapsed time and limit are shown in whole seconds, cut down by integer division.
    	return "" + iTourId + " "+ iTourIdLast  + " "+timePassed()/1000  + " "+ lPlayLimit/1000;
    }
    
    
    private final int ISCITY = 0; 
    private final int ISSCENEWITHCHILD = 1; 
    private final int ISSCENEWITHOUTCHILD = 2; 
    private final int ISSPOT = 3; 
    
    public String getSpeakText(float fAppAutoMdePlayDist){
    	String strText = "";
    	int iObjectType;
    	iObjectType = getType(iTData);
    	// A missing previous item means a first arrival. An unchanged tour id yields empty text,
    	// so the same item is not spoken twice in a row.
    	if(iTDataLast==null){
    		switch (iObjectType) {
			case ISCITY:
				strText = TracePointFilter.getInfoInCity(iTData, fAppAutoMdePlayDist*1000);
				
				MyApp.saveLog("第一次进入了 ISCITY","radiusnew.log");
				break;
			case ISSCENEWITHCHILD:
				strText = TracePointFilter.getInfoEnterScene(iTData);
				
				MyApp.saveLog("第一次进入了  ISSCENEWITHCHILD","radiusnew.log");
				break;
			case ISSCENEWITHOUTCHILD:
				MyApp.saveLog("第一次进入了  ISSCENEWITHOUTCHILD","radiusnew.log");
				break;
			case ISSPOT:
				strText = TracePointFilter.getInfoEnterSpot(iTData);
				MyApp.saveLog("第一次进入了  ISSPOT","radiusnew.log");
				break;

			default:
				break;
			}
    	}else if(iTData.getTourId() == iTDataLast.getTourId()){
    		strText = "";
    	}else{
    		
    		MyApp.saveLog("切换了景点或者景区 " + iTData.getTourName(),"radiusnew.log");
    		switch (iObjectType) {
			case ISCITY:
				MyApp.saveLog("进入了 ISCITY","radiusnew.log");
				// Moving back to the city produces speech only when the previous item was a
				// SceneObject, and the text is built from that previous scene.
				if(iTDataLast instanceof   SceneObject ){
					strText = TracePointFilter.getInfoEnterCity(iTDataLast, fAppAutoMdePlayDist*1000);
				}
				break;
			case ISSCENEWITHCHILD:
				MyApp.saveLog("进入了  ISSCENEWITHCHILD","radiusnew.log");
				strText = TracePointFilter.getInfoEnterScene(iTData);
				break;
			case ISSCENEWITHOUTCHILD:
				MyApp.saveLog("进入了  ISSCENEWITHOUTCHILD","radiusnew.log");
				break;
			case ISSPOT:
				strText = TracePointFilter.getInfoEnterSpot(iTData);

				MyApp.saveLog("进入了  ISSPOT","radiusnew.log");
				break;
			default:
				break;
			}
    	}
    	
    	return strText;
    }
    
    private int getType(ITourData itd){	//0 city 1 scenewithchild 2 scenewithout child 3 spot
    	int i=0;
    	if(itd instanceof SceneObject ){
    		SceneObject so = (SceneObject)itd;
    		// A SceneObject whose id equals the app's main scene id counts as the city, so it gets
    		// city text rather than scene text.
    		if(so.getScene_id()==GlobalParam.getInstance().getAppMainSceneId()){
    			i=0;
    		}else{
    			i=1;
    		}
    	}else if(itd instanceof CityObject){
    		i = 0;
    	}else{
    		i = 3;
    	}
    	return i;
    }
    
    public ITourData getITourData() {
		return iTData;
	}
    public ITourData getITourDataLast() {
		return iTDataLast;
	}
}
