/*
 * Keeps one process-wide Application reference in a lazily created singleton; getApplication
 * returns null until setApplication has stored the instance.
 */
package cn.talririx.library.tool;

import android.app.Application;

/**
 * 用于持有Application的实例，方便后续调用应用相关资源
 *
 * Example:
 * 在onCreate函数中调用 ApplicationHolder.getInstance().setApplication(this)
 *
 */
public class ApplicationHolder {

    private Application application=null;

    public static ApplicationHolder getInstance(){
        return SingletonHolder.instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    private ApplicationHolder(){}

    /**
     * The nested class is initialized only on the first getInstance call, so the single instance
     * is created then, once, by class initialization.
     */
    private static class SingletonHolder{
        private static final ApplicationHolder instance = new ApplicationHolder();
    }
}
