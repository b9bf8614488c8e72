/*
 * Gives the account module one static entry point that initializes ToolHelper, then the
 * ToolManager singleton, with the application.
 */
package com.ralreno.account;

import android.app.Application;

import com.bridevo.tool.ToolManager;
import com.bridevo.tool.tool.ToolHelper;

public class AccountInitializer {

    public static void init(Application application){
        ToolHelper.init(application);
        ToolManager.getInstance().init(application);
    }

}
