// Stand-in for Firebase Instance ID (a Google service, not rebuilt): the answer of getInstanceId.
package com.google.firebase.iid;

public interface InstanceIdResult {
  String getToken();
}
