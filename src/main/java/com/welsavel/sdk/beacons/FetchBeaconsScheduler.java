/*
 * Drives the periodic beacon refetch with a repeating AlarmManager broadcast that targets this
 * same receiver, identified by request code 1100 and an explicit intent. scheduleRecurringFetch
 * arms the alarm and enables the boot receiver, while cancelFetchAlarm disarms it and disables the
 * boot receiver, so the two stay in step. Each alarm delivery lands in onReceive, which asks
 * SdkBeacons to start a fetch only when its data has gone stale.
 */
package com.welsavel.sdk.beacons;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.welsavel.sdk.WelsavelSdk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class FetchBeaconsScheduler extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    SdkBeacons beacons = SdkBeacons.getInstanceOrNull();

    // A null instance means the beacons feature is not declared in the SDK yet, so the alarm tick
    // is ignored.
    if (beacons != null && BeaconsRefreshCheck.canRefresh(beacons)) {
      if (!beacons.isDataFresh()) {
        WelsavelSdk.getLogger().d("FetchedBeaconsScheduler",
            "Beacon data is too old, time to refetch it again.");

        beacons.startFetch();
      } else {
        WelsavelSdk.getLogger().d("FetchedBeaconsScheduler",
            "Beacon data still fresh, waiting until the next interval.");
      }
    }
  }


  static void cancelFetchAlarm(Context context) {
    AlarmManager am;
    PendingIntent pi;

    final Intent intent = new Intent(context, FetchBeaconsScheduler.class);

    // Checking first makes cancelling a no-op, boot receiver change included, when no alarm was
    // ever set.
    if (alarmExists(context, 1100, intent)) {
      am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      pi = PendingIntent.getBroadcast(context, 1100,
          intent, PendingIntent.FLAG_UPDATE_CURRENT);

      WelsavelSdk.getLogger().d("FetchedBeaconsScheduler", "Current fetch Beacons PendingIntent "
          + "exists: " + pi.toString());

      am.cancel(pi);
      // Cancelling the PendingIntent itself, not only the alarm, is what lets alarmExists report
      // false afterwards, since a FLAG_NO_CREATE lookup no longer finds it.
      pi.cancel();

      WelsavelSdk.getLogger().d("FetchedBeaconsScheduler",
          "Cancelled current fetch Beacons alarm.");

      SdkBeaconsBootReceiver.disableBootReceiver(context);
    }
  }

  static void scheduleRecurringFetch(Context context) {
    AlarmManager am;
    PendingIntent pi;

    final Intent intent = new Intent(context, FetchBeaconsScheduler.class);

    // Skips rescheduling when a matching PendingIntent already exists, so repeated calls do not
    // restart the interval.
    if (!alarmExists(context, 1100, intent)) {
      SdkBeacons beaconsFeat = SdkBeacons.getInstance();

      if (beaconsFeat != null) {
        long beaconsRefreshRate;
        long firstPingTime;
        Calendar c;

        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        pi = PendingIntent.getBroadcast(context, 1100,
            intent, PendingIntent.FLAG_UPDATE_CURRENT);

        beaconsRefreshRate = TimeUnit.MINUTES.toMillis(beaconsFeat.config
            .getBeaconRefreshRateInMinutes());

        // ELAPSED_REALTIME counts from boot, so the first tick is one interval from now; a 15
        // minute rate gives 900000 ms later.
        firstPingTime = SystemClock.elapsedRealtime() + beaconsRefreshRate;

        //the alarm fires again every refresh interval, as an inexact repeating alarm
        c = Calendar.getInstance();
        // This wall-clock copy of the first fire time is only used to print a readable start time
        // in the log below.
        c.setTimeInMillis(c.getTimeInMillis() + beaconsRefreshRate);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, firstPingTime,
            beaconsRefreshRate, pi);

        WelsavelSdk.getLogger().d("FetchedBeaconsScheduler", "Setting new fetch Beacons inexact "
            + "recurring alarm. Start time:  " + formatter.format(c.getTime()) + ", interval: "
            + TimeUnit.MILLISECONDS.toMinutes(beaconsRefreshRate) + " minutes" + ", "
            + "PendingIntent to launch: " + pi.toString());

        SdkBeaconsBootReceiver.enableBootReceiver(context);
      }
    }
  }


  static boolean alarmExists(Context context, int alarmRequestId, Intent intent) {
    // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so this only tests whether
    // one with the same request code and matching intent is already registered.
    return (PendingIntent.getBroadcast(context, alarmRequestId, intent,
        PendingIntent.FLAG_NO_CREATE) != null);
  }

}
