/*
 * Returns the EcarService provider registered at RoutePaths.SERVICE_PATH. Any exception from the
 * lookup or the cast is printed and turned into null, so callers must check the result.
 */
package app.route;

import router.RouterHelper;

/**
 * 用户服务获取工具类
 */
public class EcarServiceLoader {
    /**
     * 通过ARouter获取EcarService
     * navigation() 方法可能会抛异常，在这里try一下
     * @return EcarService
     */
    public static EcarService getEcarService() {
        try {
            //noinspection UnnecessaryLocalVariable
            EcarService service = (EcarService) RouterHelper.getInstance().build(RoutePaths.SERVICE_PATH).navigation();
            return service;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
