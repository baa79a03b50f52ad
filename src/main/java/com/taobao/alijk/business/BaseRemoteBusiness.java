/*
 * Each start makes a RemoteBusiness, records it as running and registers one shared forwarder. The
 * forwarder drops a request from the running list before passing its answer to the current
 * listener. The listener can be set at any time, and answers that arrive while it is null are
 * dropped.
 */
package com.taobao.alijk.business;

import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Starts a business's requests and hands their answers to its listener; destroy() cancels those
 * still running, so their answers reach nobody.
 */
public class BaseRemoteBusiness {
    private IRemoteBusinessRequestListener mListener;
    /**
     * Requests started and not yet answered. A request is added before it starts, so an answer
     * always finds its entry to remove.
     */
    private final List<RemoteBusiness> mRunning = new ArrayList<>();

    private final IRemoteBusinessRequestListener mForwarder = new IRemoteBusinessRequestListener() {
        @Override
        public void onSuccess(RemoteBusiness business, Object context, int requestType, Object out) {
            // Removed first, so a later destroy() does not cancel a request that already finished.
            mRunning.remove(business);
            if (mListener != null) {
                mListener.onSuccess(business, context, requestType, out);
            }
        }

        @Override
        public void onError(RemoteBusiness business, Object context, int requestType, MtopResponse response) {
            mRunning.remove(business);
            if (mListener != null) {
                mListener.onError(business, context, requestType, response);
            }
        }
    };

    public void setRemoteBusinessRequestListener(IRemoteBusinessRequestListener listener) {
        mListener = listener;
    }

    public RemoteBusiness startRequest(DianApiInData inData, Class<?> outClass, int requestType) {
        return start(inData, outClass, requestType, false);
    }

    public RemoteBusiness startPostRequest(DianApiInData inData, Class<?> outClass, int requestType) {
        return start(inData, outClass, requestType, true);
    }

    private RemoteBusiness start(DianApiInData inData, Class<?> outClass, int requestType, boolean post) {
        RemoteBusiness business = new RemoteBusiness(inData, outClass, requestType, post);
        mRunning.add(business);
        return business.registerListener(mForwarder).startRequest();
    }

    public void destroy() {
        for (RemoteBusiness business : mRunning) {
            business.cancel();
        }
        // Emptied after cancelling, so a second destroy() cancels nothing again and the requests
        // are no longer held.
        mRunning.clear();
    }
}
