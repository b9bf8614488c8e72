/*
 * Runs RequestHelper against a local test backend. The backend's address is set in the system
 * property EcarApplication.SERVER_SETTING before the tests and cleared after them. A request to
 * the timestamp path must reach onResponse with HTTP 200, an envelope whose code is the string
 * 200, and a non-empty salt. A request to a port with nothing listening must reach onError.
 * Callbacks may arrive later, so each test waits on a latch for up to 30 seconds.
 */
package com.ralreno.ecar.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import callback.HttpCallback2;

import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.net.request.XTRequest;

import com.ralreno.account.model.ServiceTimeBean;
import com.ralreno.ecar.app.EcarApplication;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import response.HttpResponse;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

    static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the backend take any free port, and url() then gives the address it got.
        backend = Backend.start(0);
        System.setProperty(EcarApplication.SERVER_SETTING, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        // Cleared before stopping, so a later class cannot pick up the address of a stopped
        // server.
        System.clearProperty(EcarApplication.SERVER_SETTING);
        backend.stop();
    }

    @Test
    public void senderHandsTheParsedEnvelopeToTheReceiversOnResponse() throws Exception {
        final CountDownLatch answered = new CountDownLatch(1);
        // Holds the status code and the envelope. countDown follows the writes, so they are
        // visible to the test thread once await returns.
        final Object[] got = new Object[2];
        RequestHelper.requestObject(new XTRequest(RequestHelper.buildCloudUrl("/sitechid/v5/timestamp")),
                ServiceTimeBean.class, new HttpCallback2<ServiceTimeBean>() {
                    @Override
                    public void onResponse(int code, BaseHttpBean<ServiceTimeBean> bean, HttpResponse response) {
                        got[0] = code;
                        got[1] = bean;
                        answered.countDown();
                    }
                });

        assertTrue(answered.await(30, TimeUnit.SECONDS));
        assertEquals(200, got[0]);
        BaseHttpBean<ServiceTimeBean> bean = (BaseHttpBean<ServiceTimeBean>) got[1];
        assertEquals("200", bean.getCode());
        assertFalse(bean.getData().getSalt().isEmpty());
    }

    @Test
    public void unreachableServerEndsInTheReceiversOnFailure() throws Exception {
        final CountDownLatch failed = new CountDownLatch(1);
        // Port 1 on the loopback address normally has nothing listening, so the connection fails
        // and only onError is expected.
        RequestHelper.requestObject(new XTRequest("http://127.0.0.1:1/sitechid/v5/timestamp"),
                ServiceTimeBean.class, new HttpCallback2<ServiceTimeBean>() {
                    @Override
                    public void onError(Object error) {
                        failed.countDown();
                    }
                });

        assertTrue(failed.await(30, TimeUnit.SECONDS));
    }
}
