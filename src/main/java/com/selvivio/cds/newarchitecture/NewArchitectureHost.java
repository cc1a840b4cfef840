/*
 * Configures the React Native host for the new architecture: developer support off, the JavaScript
 * entry module "index", autolinked packages, a TurboModule delegate builder, and a JSI module
 * package that supplies the Fabric UIManager. When React asks for JSI modules, the anonymous spec
 * builds a ComponentFactory and registers the core components and then the app's native components
 * into it. It also wraps the instance manager's view managers in a ViewManagerRegistry, and all of
 * these go to a FabricJSIModuleProvider. The TurboModule delegate and MainComponentsRegistry load
 * their own native libraries in their own classes.
 */
package com.selvivio.cds.newarchitecture;

import android.app.Application;

import com.selvivio.cds.newarchitecture.components.MainComponentsRegistry;
import com.selvivio.cds.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;
import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.fabric.CoreComponentsRegistry;
import com.facebook.react.fabric.FabricJSIModuleProvider;
import com.facebook.react.fabric.ReactNativeConfig;
import com.facebook.react.uimanager.ViewManagerRegistry;

import java.util.ArrayList;
import java.util.List;

public class NewArchitectureHost  extends ReactNativeHost {

    public NewArchitectureHost(Application application) {
        super(application);
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // With developer support off, React Native loads the bundled JavaScript instead of
        // fetching it from a packager.
        return false;
    }

    @Override
    protected String getJSMainModuleName() {
        return "index";
    }

    @Override
    protected ReactPackageTurboModuleManagerDelegate.Builder getReactPackageTurboModuleManagerDelegateBuilder() {
        // React calls this builder to create a MainApplicationTurboModuleManagerDelegate with the
        // application context and the package list.
        return new MainApplicationTurboModuleManagerDelegate.MainTurboModuleDelegateFactory();
    }
    @Override
    protected JSIModulePackage getJSIModulePackage() {
        return new JSIModulePackage() {
            @Override
            public List<JSIModuleSpec> getJSIModules(
                    final ReactApplicationContext reactApplicationContext,
                    final JavaScriptContextHolder jsContext) {
                // Exactly one spec is returned, and it is for the UIManager type.
                final List<JSIModuleSpec> specs = new ArrayList<>();

                specs.add(
                        new JSIModuleSpec() {
                            @Override
                            public JSIModuleProvider<UIManager> getJSIModuleProvider() {
                                final ComponentFactory componentFactory = new ComponentFactory();
                                // Core components are registered first and the app's own second,
                                // both into the same factory that Fabric then uses.
                                CoreComponentsRegistry.register(componentFactory);

                                MainComponentsRegistry.register(componentFactory);

                                // The host's instance manager supplies the view managers for this
                                // context, which are wrapped in the registry passed to Fabric.
                                final ReactInstanceManager reactInstanceManager = getReactInstanceManager();

                                ViewManagerRegistry uiImplementationProvider =
                                        new ViewManagerRegistry(reactInstanceManager.getOrCreateViewManagers(reactApplicationContext));
                                return new FabricJSIModuleProvider(
                                        reactApplicationContext,
                                        componentFactory,
                                        ReactNativeConfig.DEFAULT_CONFIG,
                                        uiImplementationProvider);
                            }

                            @Override
                            public JSIModuleType getJSIModuleType() {
                                return JSIModuleType.UIManager;
                            }
                        });
                return specs;
            }
        };
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // PackageList holds the autolinked packages, and this host adds none of its own.
        return new PackageList(this).getPackages();
    }
}
