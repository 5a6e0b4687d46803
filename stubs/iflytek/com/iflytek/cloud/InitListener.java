// Stand-in for iFlytek speech: called members only; no sound is made.
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
