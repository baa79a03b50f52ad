package com.taobao.ecoupon.network;

import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Stand-in for the network client's request data. Subclasses' public fields and the data params
 * are the request's parameters; the settings kept here are private and never sent.
 */
public class DianApiInData implements IMTOPDataObject {
    private String mApiName;
    private String mVersion;
    private boolean mNeedEcode;
    private boolean mNeedSession;
    private String mRapMockProject;
    private final Map<String, String> mDataParams = new LinkedHashMap<>();

    public String getAPI_NAME() {
        return mApiName;
    }

    public void setAPI_NAME(String apiName) {
        mApiName = apiName;
    }

    public String getVERSION() {
        return mVersion;
    }

    public void setVERSION(String version) {
        mVersion = version;
    }

    public void setNEED_ECODE(boolean needEcode) {
        mNeedEcode = needEcode;
    }

    public void setNEED_SESSION(boolean needSession) {
        mNeedSession = needSession;
    }

    /**
     * Only noted: the request still goes to the replacement server.
     */
    public void openRapMock(String projectId) {
        mRapMockProject = projectId;
    }

    public void addDataParam(String key, String value) {
        mDataParams.put(key, value);
    }

    public Map<String, String> getDataParams() {
        return mDataParams;
    }

    @Override
    public String toString() {
        return mApiName + " " + mVersion + " ecode=" + mNeedEcode + " session=" + mNeedSession
                + (mRapMockProject == null ? "" : " mock=" + mRapMockProject);
    }
}
