package batch;

import cn.talririx.library.tool.tool.XTBaseBribery;

import com.ralreno.im.imui.LatchAwaitTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a batch of n tasks and answers one callback when all of them have counted the shared
 * latch down (each task is a task.LatchTask built with getCounter()).
 */
public class ImBatchRunner {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private CountDownLatch counter;

    public void init(int size, XTBaseBribery callback) {
        counter = new CountDownLatch(size);
        EXECUTOR.execute(new LatchAwaitTask(counter, callback));
    }

    public CountDownLatch getCounter() {
        return counter;
    }

    public void add(Runnable task) {
        EXECUTOR.execute(task);
    }
}
