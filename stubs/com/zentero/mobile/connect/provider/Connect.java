// Stand-in for the OPP mobile payment SDK classes that the first commit lacks (a billing service,
// not rebuilt): the provider modes.
package com.zentero.mobile.connect.provider;

public class Connect {
  public enum ProviderMode { TEST, LIVE }
}
