/*
 * Relays any broadcast it receives as a new broadcast with the qsmPro update action, sent through
 * a PendingIntent; if that PendingIntent is cancelled, the stack trace is only printed.
 */
package com.lorberia.afroDisign.qsm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class QuickSettingManager_WidgetUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent("com.lorberia.afroDisign.qsmPro.ACTION_UPDATE");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
}
