package co.ixleza.sdk.other.log

/**
 * Entity which describes action, which will apply to logs
 */
public enum class LogLevel(public val title: String) {

  /**
   * Ordinal order is NONE, DEBUG, INFO; reordering changes any ordinal-based comparison.
   */
  NONE("None"),

  DEBUG("Debug"),

  INFO("Info")
}
