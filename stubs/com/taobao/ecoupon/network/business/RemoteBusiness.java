package com.taobao.ecoupon.network.business;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;

import java.lang.reflect.Modifier;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;
import stubserver.ApiError;
import stubserver.B2bServer;

/**
 * Stand-in for the network client's request: asks the in-process replacement server
 * (stubserver.B2bServer) and hands its answer to the listener later, on the main thread.
 */
public class RemoteBusiness {
    private static final String TAG = "RemoteBusiness";
    /**
     * Only public fields are request parameters, nested objects' too.
     */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return !f.hasModifier(Modifier.PUBLIC);
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    private final DianApiInData mInData;
    private final Class<?> mOutClass;
    private final int mRequestType;
    private final boolean mPost;
    private IRemoteBusinessRequestListener mListener;
    private boolean mCancelled;

    public RemoteBusiness(DianApiInData inData, Class<?> outClass, int requestType, boolean post) {
        mInData = inData;
        mOutClass = outClass;
        mRequestType = requestType;
        mPost = post;
    }

    public RemoteBusiness registerListener(IRemoteBusinessRequestListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * The answer is computed now; only its delivery waits for the main looper.
     */
    public RemoteBusiness startRequest() {
        JsonObject params = GSON.toJsonTree(mInData).getAsJsonObject();
        for (Map.Entry<String, String> param : mInData.getDataParams().entrySet()) {
            params.addProperty(param.getKey(), param.getValue());
        }
        Log.d(TAG, (mPost ? "POST " : "GET ") + mInData + " " + params);
        Object out = null;
        MtopResponse error = null;
        try {
            JsonObject answer = B2bServer.getInstance().call(mInData.getAPI_NAME(), mInData.getVERSION(), params);
            Log.d(TAG, "answer " + answer);
            out = GSON.fromJson(answer, mOutClass);
        } catch (ApiError e) {
            Log.d(TAG, "error " + e.getCode() + " " + e.getMessage());
            error = new MtopResponse(e.getCode(), e.getMessage());
        }
        final Object finalOut = out;
        final MtopResponse finalError = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(finalOut, finalError);
            }
        });
        return this;
    }

    private void deliver(Object out, MtopResponse error) {
        if (mCancelled || mListener == null) {
            return;
        }
        if (error != null) {
            mListener.onError(this, mInData, mRequestType, error);
        } else {
            mListener.onSuccess(this, mInData, mRequestType, out);
        }
    }

    /**
     * A cancelled request calls nobody.
     */
    public void cancel() {
        mCancelled = true;
    }
}
