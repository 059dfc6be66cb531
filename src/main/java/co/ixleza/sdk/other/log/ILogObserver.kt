package co.ixleza.sdk.other.log

/**
 * Entity for collect logs
 */
public interface ILogObserver {

  /**
   * @param logType message log type
   * @param message log message
   */
  public fun call(logType: LogType, message: String)
}
