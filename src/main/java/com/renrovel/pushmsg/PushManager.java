/*
 * Static state for the push module, shared by every caller: it starts the notification service,
 * trims the saved push-task history, and holds the user address, the socket thread and the two
 * message listeners. startAppPushMsg throws unless AppTrack already has a non-zero sessionTime.
 * After that check, it trims the history and then starts NotificationService. The listeners and
 * the socket thread are plain get/set pairs that replace the stored value.
 */
package com.renrovel.pushmsg;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.renrovel.analytics.AppTrack;
import com.renrovel.core.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息管理器
 *
 */
public class PushManager {
    /**
     * Set whenever a load pass ends without an exception, even with no context or no file, so
     * later calls skip the file; after a failure it stays false and the next call tries again.
     */
    private static boolean historyLoaded = false;

    private static KeepSocketThread keepSocketThread = null;
    private static PushMessageListener pushMsgListener = new NotificationDisplayer();// 默认把消息显示到通知栏
    /**
     * Stays null until a listener is set; no default is supplied here.
     */
    private static PushMessageListener notificationClickListener = null;
    public static String ozsruAddress = null;

    private PushManager() {

    }

    public static void startAppPushMsg(Application context) {
        // A sessionTime still at 0L is treated as AppTrack not being set up; the log names
        // countAppOpen, and the exception stops startup before the history or the service is
        // touched.
        if (AppTrack.sessionTime == 0L) {
            Logger.log("e", "Please init SZ_AppTrack with the method \"countAppOpen\"");
            throw new RuntimeException();
        }

        initPushHistory(context);
        Intent startServiceIntent = new Intent(context, NotificationService.class);
        context.getApplicationContext().startService(startServiceIntent);
    }

    public static void initPushHistory(Application context) {
        try {
            if (!historyLoaded) {
                Context appcontext = context.getApplicationContext();

                if (appcontext != null) {
                    File file = appcontext.getFileStreamPath("pushTaskHistory_SZ.txt");
                    if (file.exists()) {
                        BufferedReader bufferedreader = new BufferedReader(new FileReader(file));
                        List<String> list = new ArrayList<String>();

                        String sCurrentLine;
                        // Reading stops at the end of the file or at the first empty line, so
                        // lines after a blank one are not counted, and they are dropped if the
                        // file is rewritten below.
                        while ((sCurrentLine = bufferedreader.readLine()) != null && sCurrentLine.length() > 0) {
                            list.add(sCurrentLine);
                        }
                        bufferedreader.close();

                        // 只保留最后10条记录
                        if (list.size() > 10) {
                            StringBuffer stringbuffer = new StringBuffer();
                            // Keeps the last ten lines by starting at size - 10: for example, 13
                            // lines keep indexes 3 to 12, each written back ending in a newline.
                            for (int i = list.size() - 10; i < list.size(); i++) {
                                stringbuffer.append(list.get(i) + "\n");
                            }

                            BufferedWriter bufferedwriter = new BufferedWriter(new FileWriter(file));
                            bufferedwriter.write(stringbuffer.toString());
                            bufferedwriter.flush();
                            bufferedwriter.close();
                        }
                    }
                }
            }

            historyLoaded = true;
        } catch (Exception e) {
            // Any read or write failure is only logged, message first and then one line per stack
            // frame, and historyLoaded stays false.
            Logger.log("e", e.getMessage());
            StackTraceElement[] stes = e.getStackTrace();
            for (int i = 0; i < stes.length; i++) {
                Logger.log("e", "\tat " + stes[i].toString() + "\r\n");
            }
        }
    }

    /** 向推送服务器发送用户标识 */
    public static void sendOzsruToPushServer(String ozsru) {
        // The field changes before the thread starts, so readers of ozsruAddress see the new value
        // even if starting the thread fails.
        ozsruAddress = ozsru;
        try {
            new PushSetUserThread(ozsru).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearOzsruToPushServer() {
        ozsruAddress = null;
        try {
            new PushClearUserThread().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setKeepSocketThread(KeepSocketThread t) {
        keepSocketThread = t;
    }

    public static KeepSocketThread getKeepSocketThread() {
        return keepSocketThread;
    }

    public static void setPushMsgListener(PushMessageListener l) {
        pushMsgListener = l;
    }

    public static PushMessageListener getPushMsgListener() {
        return pushMsgListener;
    }

    public static void setNotificationClickListener(PushMessageListener l) {
        notificationClickListener = l;
    }

    public static PushMessageListener getNotificationClickListener() {
        return notificationClickListener;
    }
}
