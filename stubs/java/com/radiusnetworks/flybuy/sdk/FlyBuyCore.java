// Stand-in for the FlyBuy SDK's entry point: holds the orders and customer managers (orders looked up at the curbside service's stand-in).
package com.radiusnetworks.flybuy.sdk;

import com.radiusnetworks.flybuy.sdk.manager.CustomerManager;
import com.radiusnetworks.flybuy.sdk.manager.OrdersManager;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlyBuyCore {
    public static final FlyBuyCore INSTANCE = new FlyBuyCore();

    public static final CustomerManager customer = new CustomerManager();
    public static final OrdersManager orders = new OrdersManager(customer);

    private static String pushToken;
    private static int startedActivities;

    private FlyBuyCore() {
    }

    public static synchronized void onActivityStarted() {
        startedActivities++;
    }

    public static synchronized void onActivityStopped() {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    public static synchronized void onNewPushToken(String token) {
        pushToken = token;
    }

    /**
     * In this stub the push data is ignored and only onComplete runs; the real FlyBuy SDK handles
     * its own pushes from that data.
     */
    public static void onMessageReceived(Map<String, String> data, Function0<Unit> onComplete) {
        if (onComplete != null) {
            onComplete.invoke();
        }
    }
}
