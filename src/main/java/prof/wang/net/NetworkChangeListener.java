package prof.wang.net;

import f.m;


@m(
  d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\bf\u0018\0 \u00062\u00020\u0001:\u0001\u0006J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0007"},
  d2 = {"Lprof/wang/core/net/NetworkChangeListener;", "", "onNetworkChange", "", "status", "", "Companion", "pw_core_release"},
  mv = {1, 1, 16}
)
public interface NetworkChangeListener {
  boolean initialized = initialize();

  // Loads the companion instance when the interface is initialized
  static boolean initialize() {
    Companion companion = Companion.INSTANCE;
    return true;
  }

  void onNetworkChange(int status);

  final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {}
  }
}
