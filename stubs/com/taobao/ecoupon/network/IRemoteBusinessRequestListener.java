package com.taobao.ecoupon.network;

import com.taobao.ecoupon.network.business.RemoteBusiness;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Stand-in for the network client's callback; context is the request's in-data object.
 */
public interface IRemoteBusinessRequestListener {
    void onSuccess(RemoteBusiness business, Object context, int requestType, Object out);

    void onError(RemoteBusiness business, Object context, int requestType, MtopResponse response);
}
