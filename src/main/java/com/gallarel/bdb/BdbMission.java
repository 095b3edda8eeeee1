/*
 * Holds one mission record as stored in the miner Berkeley DB map, where it is keyed by missionId
 * and written with Java serialization.
 */
package com.gallarel.bdb;

import com.gallarel.business.core.IMRS;
import com.gallarel.business.core.INotifyService;
import com.gallarel.message.impl.MatrixMission;

import java.io.Serializable;

/*
 *
 *          用于存储在bdb中的对象集合；
 *           missionId:作为key
 *
 */
public class BdbMission implements Serializable{

    private static final long serialVersionUID = 1L;

    private String missionId;

    /**
     * These fields are serialized along with the record, so the receiver, notifyService and
     * missionObj objects must themselves be serializable when they are not null.
     */
    private IMRS receiver;

    private INotifyService notifyService;

    private MatrixMission missionObj;

    public IMRS getReceiver() {
        return receiver;
    }

    public void setReceiver(IMRS receiver) {
        this.receiver = receiver;
    }

    public INotifyService getNotifyService() {
        return notifyService;
    }

    public void setNotifyService(INotifyService notifyService) {
        this.notifyService = notifyService;
    }

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public MatrixMission getMissionObj() {
        return missionObj;
    }

    public void setMissionObj(MatrixMission missionObj) {
        this.missionObj = missionObj;
    }
}
