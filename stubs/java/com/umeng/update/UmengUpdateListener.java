/* Stand-in for Umeng's UmengUpdateListener (app-update service): a plain stand-in written from this app's callers. */
package com.umeng.update;

/** updateStatus：0 有更新，1 没有更新，2 不在 wifi 下，3 超时 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
