package coil.base;

public final class R {
  public static final class id {
    /**
     * Being a static final int, this value is inlined into callers when they compile.
     */
    public static final int coil_request_manager = 2131361971;
  }
}
