/*
 * Tests the crash log by calling CrashHandler's private handleException through reflection,
 * because uncaughtException would end the test process. Before each test a new handler is
 * installed on the Robolectric application, external storage is marked mounted, and the expected
 * log folder is worked out; after each test the earlier default handler is put back so later tests
 * don't inherit this one. The cases cover the log's name and contents, the twenty-file limit,
 * unmounted storage and a null throwable.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The crash log. The handler's uncaughtException ends the process (System.exit), so the crash is
 * handed to its own handleException, the step that writes the log before the exit.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * The process-wide default handler as it was before init, put back in restore.
     */
    Thread.UncaughtExceptionHandler before;
    CrashHandler handler;
    File dir;

    @Before
    public void install() {
        // Read before init runs, because the first test shows that init replaces it.
        before = Thread.getDefaultUncaughtExceptionHandler();
        Application app = RuntimeEnvironment.getApplication();
        handler = new CrashHandler();
        handler.init(app);
        // Set after init. withoutStorageNothingIsWritten overrides it in its own body before it
        // crashes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder the logs are expected in, under the app's external files root.
        dir = new File(app.getExternalFilesDir("").getAbsolutePath() + "/Log/carsh/");
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    /**
     * handleException is private, so it is reached by reflection. Its boolean result is returned:
     * true when this handler dealt with the crash, false when it left it alone.
     */
    boolean crash(Throwable throwable) throws Exception {
        Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        return (Boolean) handle.invoke(handler, throwable);
    }

    File[] logs() {
        // listFiles returns null while the folder doesn't exist yet. Mapping that to an empty
        // array lets the counts below read 0.
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void aCrashIsWrittenWithTheAppVersionTheDeviceAndEveryCause() throws Exception {
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());

        // Has a nested cause, so the log must hold the outer exception's line and its cause's
        // line.
        assertTrue(crash(new IllegalStateException("列表为空", new NullPointerException("车源"))));

        File[] logs = logs();
        assertEquals(1, logs.length);
        // The name is crash-, then a four-digit year, five two-digit fields, then .log.
        assertTrue(logs[0].getName(), logs[0].getName().matches("crash-\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d\\.log"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("versionName=1.0\n"));
        assertTrue(log, log.contains("versionCode=1\n"));
        assertTrue(log, log.contains("MODEL="));
        assertTrue(log, log.contains("java.lang.IllegalStateException: 列表为空"));
        assertTrue(log, log.contains("java.lang.NullPointerException: 车源"));
    }

    @Test
    public void theLogFolderKeepsTwentyLogs() throws Exception {
        // Twenty logs, named with seconds 10 to 29 of one minute, fill the folder before the new
        // crash.
        dir.mkdirs();
        for (int i = 0; i < 20; i++) {
            assertTrue(new File(dir, "crash-2020-01-01-00-00-" + (10 + i) + ".log").createNewFile());
        }

        crash(new RuntimeException("第二十一次"));

        // The twenty-first log forces one to go, so the count stays at twenty. Which file is
        // dropped isn't checked.
        assertEquals(20, logs().length);
    }

    @Test
    public void withoutStorageNothingIsWritten() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);

        // Still reported as handled, even though nothing can be written.
        assertTrue(crash(new RuntimeException("无存储")));

        assertEquals(0, logs().length);
    }

    @Test
    public void noThrowableIsLeftToThePreviousHandler() throws Exception {
        // A null throwable is not handled (false) and leaves no file.
        assertFalse(crash(null));
        assertEquals(0, logs().length);
    }
}
