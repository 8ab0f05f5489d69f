/*
 * Tests UserDataSource and LearnDataSource through DataSourceFactory and Retrofit against a
 * StubServer started for each test. A login token stored in ConfigSource is sent on the calls that
 * follow. A failure reply reaches the subscriber as an ApiException that carries the server's code
 * and message.
 */
package com.pelnofen.danci.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.model.req.LoginReq;
import com.pelnofen.danci.model.resp.LoginInfo;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.net.exception.ApiException;

import io.reactivex.Flowable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The network layer as the screens use it: DataSourceFactory, a data source, Retrofit and the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private static final String PHONE = "13800001234";

    private StubServer server;
    private UserDataSource users;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Created after the server has started, so its calls reach that server.
        users = DataSourceFactory.createUserDataSource();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginStoresTheTokenThatLaterCallsSend() {
        assertEquals(0, users.sendMessageCode(PHONE).blockingFirst().getCode());
        LoginReq req = new LoginReq();
        req.setPhone(PHONE);
        // Reads the code the server has just logged for sendMessageCode.
        req.setVerifyCode(smsCode());
        LoginInfo info = users.login(req).blockingFirst();
        // Once stored, the token authenticates getUserConfig, which then returns the id and phone
        // of the account that logged in.
        ConfigSource.setUserToken(info.getUsertoken());
        ConfigSource.setUserId(info.getId());

        UserConfig config = users.getUserConfig().blockingFirst();
        assertEquals(info.getId(), config.getId());
        assertEquals(PHONE, config.getPhone());
    }

    @Test
    public void aFailedReplyReachesTheSubscriberAsApiException() {
        users.sendMessageCode(PHONE).blockingFirst();
        LoginReq req = new LoginReq();
        req.setPhone(PHONE);
        // This code never matches the one that was sent, so login fails with code 1.
        req.setVerifyCode("wrong");
        assertApiError(1, "验证码错误", users.login(req));
        // A raw envelope fails the same way.
        assertApiError(1, "手机号格式不正确", users.sendMessageCode("123"));
    }

    @Test
    public void aBadOrMissingTokenAnswersMinus3() {
        ConfigSource.setUserToken("not-a-token");
        assertApiError(-3, "登录已失效，请重新登录", users.getUserConfig());
        // An empty token fails with -3 as well, here on a learn call instead of a user call.
        ConfigSource.setUserToken("");
        assertApiError(-3, "登录已失效，请重新登录", DataSourceFactory.createLearnDataSource().getLearnInfo());
    }

    private String smsCode() {
        // Takes the last space-separated token of the newest log line.
        String line = server.log.get(server.log.size() - 1);
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    /**
     * blockingFirst rethrows the error the Flowable ends with; the AssertionError from fail is not
     * an ApiException, so it passes through the catch, and so does any other exception type.
     */
    private static void assertApiError(int code, String message, Flowable<?> call) {
        try {
            call.blockingFirst();
            fail("no error");
        } catch (ApiException e) {
            assertEquals(code, e.getErrorCode());
            assertEquals(message, e.getErrorMessage());
        }
    }
}
