package co.ixleza.sdk;

public final class R {
  private R() {}
}
