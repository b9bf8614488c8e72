/*
 * Process-wide holder for the app's Application, created lazily through a nested holder class on
 * the first getInstance call. The Application stays null until init or setApplication supplies it,
 * and other helpers read it from here.
 */
package com.bridevo.tool;

import android.app.Application;

public class ToolManager {

    private Application application = null;

    public static ToolManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ToolManager INSTANCE = new ToolManager();
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    private ToolManager() {
    }

    public Application getApplication() {
        return application;
    }

    public void init(Application application) {
        setApplication(application);
    }


}
