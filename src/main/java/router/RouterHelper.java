package router;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Root$$ecar;

import java.util.HashMap;
import java.util.Map;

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

    /**
     * ARouter finds its generated route tables by scanning the APK's dex files, which a JVM host
     * doesn't have; so the groups of ARouter's own services and of this app's @Route classes are
     * registered from those tables first.
     */
    public void init(Application application) {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$arouterapi().loadInto(groups);
        new ARouter$$Root$$ecar().loadInto(groups);
        try {
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
