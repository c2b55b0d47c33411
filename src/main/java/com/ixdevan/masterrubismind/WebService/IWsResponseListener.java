/*
 * Callback pair that receives a parsed response body or a bare failure signal.
 */
package com.ixdevan.masterrubismind.WebService;

public interface IWsResponseListener<T> {

    void onSuccess(T data);

    void onFailure();
}
