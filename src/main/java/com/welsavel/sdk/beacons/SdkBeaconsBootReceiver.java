/*
 * Restores the recurring beacon fetch alarm after the device restarts, and lets
 * FetchBeaconsScheduler switch this receiver on or off in the package manager so it only handles
 * boot broadcasts while an alarm is meant to exist.
 */
package com.welsavel.sdk.beacons;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.welsavel.sdk.WelsavelSdk;

public class SdkBeaconsBootReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    SdkBeacons beacons = SdkBeacons.getInstanceOrNull();

    if (beacons != null) {

      boolean managerRanOnce = beacons.managerRanOnce();
      // Reschedules only on BLE-capable devices where the beacons manager has run once before;
      // otherwise boot leaves the alarm unset.
      boolean continueProcessing = BeaconsRefreshCheck.isBleSupported(context) && managerRanOnce;

      if (continueProcessing) {
        //reschedule the recurring beacon fetch alarm after boot
        WelsavelSdk.getLogger().d("SdkBeaconsBootReceiver", "Resetting our recurring beacon fetch " +
            "alarms");

        FetchBeaconsScheduler.scheduleRecurringFetch(context);
      }
    }
  }

  static void disableBootReceiver(Context c) {
    if (c != null) {
      ComponentName componentName = new ComponentName( c, SdkBeaconsBootReceiver.class );
      PackageManager pm = c.getPackageManager();

      // DONT_KILL_APP changes the component state without stopping the running app; a null context
      // is ignored.
      pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
          PackageManager.DONT_KILL_APP);
    }
  }

  static void enableBootReceiver(Context c) {
    if (c != null) {
      ComponentName componentName = new ComponentName( c, SdkBeaconsBootReceiver.class );
      PackageManager pm = c.getPackageManager();

      pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
          PackageManager.DONT_KILL_APP);
    }
  }
}
