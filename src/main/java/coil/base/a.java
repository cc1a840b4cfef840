package coil.base;

public final class a {
  /**
   * Being a static final int, this value is inlined into callers when they compile.
   */
  public static final int a = 2131361971;
}
