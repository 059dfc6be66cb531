/*
 * Interface that accumulates post outcomes, offline duration, network intensity and SdkEvent
 * errors. It exposes a BatchResult, an AverageMaxStats, a duration and an error list, and it
 * accepts an observer and a MetricsReport listener.
 */
package co.ixleza.sdk;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MetricsCollector {

  void addPostResult(boolean success);

  void addOfflineDuration(long offlineDuration);

  void addNetworkIntensity(int networkIntensity);

  void reportError(SdkEvent error);

  void setObserver(EventObserver observer);

  void onResult(Function1<? super MetricsReport, Unit> listener);

  long getOfflineDuration();

  AverageMaxStats getStats();

  BatchResult getBatchResult();

  ArrayList<String> getErrors();
}
