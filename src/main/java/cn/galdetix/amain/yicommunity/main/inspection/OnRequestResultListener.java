/*
 * Callback receiving either a typed reply of type T or an ErrorInfo.
 */
package cn.galdetix.amain.yicommunity.main.inspection;

import cn.galdetix.abase.common.ErrorInfo;

public interface OnRequestResultListener<T> {

    /**
     * 请求成功
     *
     * @param response
     */
    void onSuccess(T response);

    void onError(ErrorInfo e);
}
