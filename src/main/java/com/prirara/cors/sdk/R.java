package com.prirara.cors.sdk;

public final class R {
  private R() {}
}
