// Stand-in for the HeyTap push SDK ICallBackResultService: the registration result (code 0 = registered).
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String registerId);
}
