/*
 * Runs on the ServerScreenRecorder handler's thread and turns worker messages into user feedback:
 * toasts and a RecordEvent of type 2 (end) posted on EventBus.
 */
package com.m4399.luyalu.core;

import android.os.Handler;
import android.os.Message;

import com.m4399.luyalu.event.RecordEvent;
import com.m4399.luyalu.util.LogUtils;
import com.m4399.luyalu.util.ToastUtil;

import de.greenrobot.event.EventBus;

class ScreenRecorderCallback implements Handler.Callback {
	final ServerScreenRecorder recorder;

	ScreenRecorderCallback(ServerScreenRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public boolean handleMessage(Message msg) {
		RecordEvent event;
		switch (msg.what) {
		// A MSG_TOAST message shows the toast and then falls through. Its text is therefore also
		// posted as an end event, just like MSG_RESULT.
		case ServerScreenRecorder.MSG_TOAST:
			// Toast消息
			String msgObj = msg.obj.toString();
			if (msgObj != null)
				ToastUtil.showToast(msgObj);
			// 继续执行下一分支
		case ServerScreenRecorder.MSG_RESULT:
			// 2: 录屏结束事件
			event = new RecordEvent(2);
			LogUtils.verbose("ScreenRecorderVersion4", msg.obj.toString());
			event.setMessage(msg.obj.toString());
			EventBus.getDefault().post(event);
			break;
		default:
			break;
		}

		// Returning false lets the Handler run its own handleMessage after this callback.
		return false;
	}
}
