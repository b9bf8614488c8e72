package startup;

/**
 * Process-start hook that XTBaseApplication.initSdks runs once. Nothing in this app registers
 * startup work, so it has none to do.
 */
public class StartupHook {

    public static void run() {
    }
}
