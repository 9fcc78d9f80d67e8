/*
 * Receives MiPush callbacks, logs them, and routes notification and pass-through payloads into the
 * app. Notification arrivals and clicks both go through dealWithNotificationMessage, which parses
 * the payload as JSON and acts only when dealInClient reads true. A click dispatches through
 * PushActionHandler and falls back to the home screen; an arrival with a web action records a
 * numeric festivalId. Pass-through payloads go straight to PushManager.showNotification. Command
 * results are only logged, except that a register result with e() equal to 0 triggers an alias tag
 * sync.
 */
package com.sylevia.push.mipush;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sylevia.app.AppInitHelper;
import com.sylevia.home.home.view.HomeActivity;
import com.sylevia.log.Logger;
import com.sylevia.notification.NotificationScheduler;
import com.sylevia.pushcenter.PushActionHandler;
import com.sylevia.pushcenter.PushManager;
import com.sylevia.feedback.LogUtils;
import com.sylevia.util2.JsonUtils;
import com.sylevia.util2.NumberParser;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONObject;

public class MiPushMsgReceiver extends PushMessageReceiver {
	private static final String TAG = MiPushMsgReceiver.class.getSimpleName();

	/**
	 * 命令执行结果
	 */
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage commandResult) {

		if (commandResult == null) {
			return;
		}
		String command = commandResult.b();
		List<String> arguments = commandResult.c();
		// A missing or short argument list yields null for either argument instead of throwing.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);

		LogUtils.logError(TAG, "[MiPush] onCommandResult cmdArg1=" + cmdArg1 + ", cmdArg2=" + cmdArg2);
		// Command names are matched by exact string, and only results where e() returns 0 get a
		// second log line. Unmatched names get only the generic line above.
		if ("register".equals(command)) {
			if (commandResult.e() == 0L) {
				LogUtils.logError(TAG, "[MiPush] onCommandResult COMMAND_REGISTER success mRegId=" + cmdArg1 + ", cmdArg2=" + cmdArg2);
				MiPushHelper.syncAliasTags(context);
			}
		} else if ("set-alias".equals(command)) {
			if (commandResult.e() == 0L) {
				LogUtils.logError(TAG, "[MiPush] onCommandResult COMMAND_SET_ALIAS success mAlias=" + cmdArg1 + ", cmdArg2=" + cmdArg2);
			}
		} else if ("unset-alias".equals(command)) {
			if (commandResult.e() == 0L) {
				LogUtils.logError(TAG, "[MiPush] onCommandResult COMMAND_UNSET_ALIAS success mAlias=" + cmdArg1 + ", cmdArg2=" + cmdArg2);
			}
		} else if ("subscribe-topic".equals(command)) {
			if (commandResult.e() == 0L) {
				LogUtils.logError(TAG, "[MiPush] onCommandResult COMMAND_SUBSCRIBE_TOPIC success mTopic=" + cmdArg1 + ", cmdArg2=" + cmdArg2);
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (commandResult.e() == 0L) {
				LogUtils.logError(TAG, "[MiPush] onCommandResult COMMAND_UNSUBSCRIBE_TOPIC success mTopic=" + cmdArg1 + ", cmdArg2=" + cmdArg2);
			}
		} else if ("accept-time".equals(command)) {
			if (commandResult.e() == 0L) {
				LogUtils.logError(TAG, "[MiPush] onCommandResult COMMAND_SET_ACCEPT_TIME success mStartTime=" + cmdArg1 + ", mEndTime=" + cmdArg2);
			}
		}
	}

	/**
	 * 收到通知类型消息
	 */
	@Override
	public void onNotificationMessageArrived(Context context,
											 MiPushMessage message) {
		// ensureInit runs before the null check, so it happens on every callback, even one with a
		// null message.
		AppInitHelper.ensureInit();
		if (message == null) {
			return;
		}
		String mMessage = message.c();
		String mTopic = message.g();
		String mAlias = message.a();
		String mUserAccount = message.h();

		LogUtils.logError(TAG,
				"[MiPush] onNotificationMessageArrived mMessage=" + mMessage + ", mTopic=" + mTopic + ", mAlias="
						+ mAlias + ", mUserAccount=" + mUserAccount);
		// false selects the arrival path. Both analytics events are logged even when the payload
		// is ignored.
		dealWithNotificationMessage(context, mMessage, false);
		Logger.log("notification_mipush_arrive");
		Logger.log("notification_msg_show");
	}

	/**
	 * 收到通知类型消息被用户点击
	 */
	@Override
	public void onNotificationMessageClicked(Context context,
											 MiPushMessage message) {
		AppInitHelper.ensureInit();
		if (message == null) {
			return;
		}
		String mMessage = message.c();
		String mTopic = message.g();
		String mAlias = message.a();
		String mUserAccount = message.h();

		LogUtils.logError(TAG,
				"[MiPush] onNotificationMessageClicked mMessage=" + mMessage + ", mTopic=" + mTopic + ", mAlias="
						+ mAlias + ", mUserAccount=" + mUserAccount);
		// true selects the click path, which opens the home screen when the action cannot be
		// handled.
		dealWithNotificationMessage(context, mMessage, true);
        Logger.log("notification_mipush_click");
        Logger.log("notification_msg_click");
	}

	/**
	 * 收到透传类型消息
	 */
	@Override
	public void onReceivePassThroughMessage(Context context,
											MiPushMessage message) {
		AppInitHelper.ensureInit();
		if (message == null) {
			return;
		}
		String mMessage = message.c();
		String mTopic = message.g();
		String mAlias = message.a();
		String mUserAccount = message.h();

		LogUtils.logError(TAG,
				"[MiPush] onReceivePassThroughMessage mMessage=" + mMessage + ", mTopic=" + mTopic + ", mAlias="
						+ mAlias + ", mUserAccount=" + mUserAccount);
		Logger.log("passthrough_msg_arrive");
		// Pass-through payloads skip the dealInClient check and go to PushManager with 1 as the
		// third argument.
		PushManager.showNotification(context, mMessage, 1);
	}

	@Override
	public void onReceiveRegisterResult(Context context,
										MiPushCommandMessage commandResult) {
		if (commandResult == null) {
			return;
		}

		String command = commandResult.b();
		List<String> arguments = commandResult.c();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);

		if ("register".equals(command)) {
			// Success is logged with Log.e directly, while failure goes through LogUtils.
			if (commandResult.e() == 0L) {
				Log.e(TAG, "------->[MiPush] 小米推送 mRegId=" + cmdArg1 + ", cmdArg2=" + cmdArg2);
			} else {
				LogUtils.logError(TAG, "[MiPush] onReceiveRegisterResult failed  mRegId=" + cmdArg1 + ", cmdArg2=" + cmdArg2);
			}
		}
	}

	private void dealWithNotificationMessage(Context context, String content, boolean isClicked) {
		// A null context or empty content is ignored. Any parse or handling exception below is
		// swallowed, so a malformed payload does nothing.
		if (context == null || TextUtils.isEmpty(content)) {
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(content);
			boolean dealInClient = JsonUtils.optBoolean(jsonObject, "dealInClient");
			// Only payloads whose dealInClient reads true are handled in the app.
			if (!dealInClient) {
				return;
			}

			if (isClicked) {
				Bundle bundle = PushActionHandler.toBundle(jsonObject, true);
				boolean hasHandled = false;
				if (bundle != null) {
					// doTask is set before dispatch. If no bundle is built or handleAction returns
					// false, the home screen opens with 0.
					bundle.putBoolean("doTask", true);
					hasHandled = PushActionHandler.handleAction(context, bundle);
				}

				if (!hasHandled) {
					// 如果无法处理的话默认跳转到首页。
					HomeActivity.start4(context, 0);
				}
			} else {
				String action = JsonUtils.optString(jsonObject, "action");
				if ("web".equals(action) && jsonObject.has("festivalId")) {
					String festivalId = JsonUtils.optString(jsonObject, "festivalId");
					// An id that fails to parse as an int is dropped. For example, "12" is
					// recorded, while "abc" yields -1 and returns. A literal -1 is dropped as
					// well.
					if (NumberParser.parseIntOr(festivalId, -1) == -1) {
						return;
					}

					NotificationScheduler.recordPush(festivalId);
				}
			}
		} catch (Exception ignore) {

		}
	}
}
