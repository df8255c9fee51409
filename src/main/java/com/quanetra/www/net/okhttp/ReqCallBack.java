/*
 * Callback pair reporting a typed request result or a failure message.
 */
package com.quanetra.www.net.okhttp;

/** 请求回调
 *
 */
public interface ReqCallBack<T> {
	public void onReqSuccess(T result);// 请求成功回调

	public void onReqFailed(String errorMsg);// 请求失败回调

}
