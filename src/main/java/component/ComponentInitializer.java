package component;

import android.app.Application;

import router.RouterHelper;

/**
 * Sets up routing between the app's components (screens and services found by path).
 */
public class ComponentInitializer {

    public void init(Application application) {
        RouterHelper.getInstance().init(application);
    }
}
