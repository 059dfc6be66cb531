/*
 * Interface for an uploader of EventDto lists that can be started and stopped. Each upload call
 * takes its own success and failure callbacks. Standing listeners, where success receives a list
 * of strings, are set separately. It also exposes its pending-item set and retry timer.
 */
package co.ixleza.sdk;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface UploadService {
    RetryPusher<List<String>> getRetryTimer();

    Set<EventDto> getPendingItems();

    ConfigStore getConfigStore();

    void start();

    void stop();

    boolean isRunning();

    void upload(List<EventDto> items, Function0<Unit> onSuccess, Function0<Unit> onFailure);

    void setListeners(Function1<? super List<String>, Unit> onSuccess, Function0<Unit> onFailure);
}
