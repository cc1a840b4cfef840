// Stand-in for React Native's activity (not served by the registry): it starts the host's instance
// manager with this activity in front. The JavaScript root view stays empty.
package com.facebook.react;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {
  private ReactActivityDelegate delegate;

  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    delegate = createReactActivityDelegate();
    setContentView(new FrameLayout(this));
  }

  @Override
  protected void onResume() {
    super.onResume();
    delegate.getReactInstanceManager().onHostResume(this);
  }

  @Override
  protected void onDestroy() {
    delegate.getReactInstanceManager().onHostDestroy(this);
    super.onDestroy();
  }
}
