package router;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The project's one entry to ARouter: screens and services are reached by their @Route paths.
 * init must run before the first build or navigation.
 */
public class RouterHelper {

    private static final RouterHelper INSTANCE = new RouterHelper();

    private RouterHelper() {
    }

    public static RouterHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        ARouter.init(application);
    }

    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    /**
     * Fills the target's @Autowired fields from its intent extras or arguments.
     */
    public void inject(Object target) {
        ARouter.getInstance().inject(target);
    }

    public <T> T navigation(Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }

    public <T> T getService(Class<? extends T> service) {
        return navigation(service);
    }
}
