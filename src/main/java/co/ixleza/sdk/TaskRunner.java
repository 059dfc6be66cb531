/*
 * Generic runner that executes a supplier of BaseResponse with result, error and completion
 * callbacks. It can be cancelled or queried for running state, and it computes a backoff delay as
 * a long.
 */
package co.ixleza.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface TaskRunner<T> {
    boolean isRunning();

    void cancel();

    void execute(Function0<BaseResponse<T>> supplier, Function1<? super BaseResponse<T>, Unit> onResult, Function0<Unit> onError, Function0<Unit> onComplete);

    long computeBackoff(double delay, long storedDelay, double attempt);
}
