package com.prisara.union.listener;

import com.bg.sdk.common.BGSDKListener;

/**
 * Registers listeners that receive the results of the invite and share screens.
 */
public interface ITXOSListener {
	/**
	 *
	 * @param listener :拉起邀请好友界面，在其中处理邀请结果
	 */
	void setInviteListener(BGSDKListener listener);

	/**
	 *
	 * @param listener :拉起分享界面，在其中处理分享结果
	 */
	void setShareListener(BGSDKListener listener);

}
