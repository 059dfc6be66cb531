/*
 * Declaration order gives ordinals from DEBUG at 0 to ERROR at 3.
 */
package co.ixleza.sdk.other.log

/**
 * Kind of a message handed to an [ILogObserver].
 */
public enum class LogType {
  DEBUG,
  INFO,
  WARN,
  ERROR
}
