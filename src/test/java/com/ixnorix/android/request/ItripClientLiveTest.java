/*
 * Runs real HTTP round trips through ItripClient against a JDK HttpServer on a free loopback port,
 * with one context per endpoint. Before each test, startServer points both the request host and
 * the upload path at that server, so the request classes and ApiDataProvider reach it without
 * other setup. The handlers record the login form, the upload bytes and the upload query string in
 * fields that the tests read after the call. Each test executes a request, checks the status, then
 * parses the returned bytes with the matching response class or reads the provider's result.
 */
package com.ixnorix.android.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.result.UploadFileDataResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Sends a GET, a form POST and an upload through ItripClient to a bare server on 127.0.0.1 and
 * reads each reply back into its entity.
 */
@RunWith(RobolectricTestRunner.class)
public class ItripClientLiveTest {

    private HttpServer server;
    private Context context;
    /**
     * The server's handler thread writes these three during the call, and the test reads them
     * after the call returns.
     */
    private String lastForm;
    private byte[] lastUpload;
    private String lastUploadQuery;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user", exchange -> reply(exchange,
                "{\"success\":true,\"result\":{\"userId\":\"42\",\"nickName\":\"tester\",\"phoneNum\":\"13800000000\",\"type\":1}}"));
        server.createContext("/login", exchange -> {
            // The body is URL-decoded so the checks can look for plain name=value pairs.
            lastForm = URLDecoder.decode(new String(readAll(exchange.getRequestBody()), "UTF-8"), "UTF-8");
            // Only a POST carrying both credentials gets the success answer; anything else gets a
            // failure body, so the test fails with the sent form as its message.
            boolean ok = "POST".equals(exchange.getRequestMethod()) && lastForm.contains("userName=tester")
                    && lastForm.contains("passWord=secret");
            reply(exchange, ok
                    ? "{\"success\":true,\"result\":{\"userId\":\"42\",\"nickName\":\"tester\",\"email\":\"t@example.com\"}}"
                    : "{\"success\":false,\"result\":{\"errorMsg\":\"bad form\",\"code\":1}}");
        });
        server.createContext("/image/uploadpic2", exchange -> {
            lastUploadQuery = exchange.getRequestURI().getQuery();
            lastUpload = readAll(exchange.getRequestBody());
            // The returned URL embeds the number of bytes received; for example, a 1234-byte
            // upload yields .../img/1234.png, which shows the whole file arrived.
            reply(exchange, "{\"success\":true,\"result\":\"http://127.0.0.1/img/" + lastUpload.length + ".png\"}");
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ItripClient.setsItripRequestHost(host);
        // The upload path is set on its own, separately from the request host, and includes the
        // image/uploadpic2 path.
        ItripClient.setsItripUploadFilePath(host + "image/uploadpic2");
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getReadsUserInfo() {
        UserInfoRequest request = new UserInfoRequest(context);
        request.setData();
        HttpReturn ret = ItripClient.execute(context, request);
        assertEquals(200, ret.code);
        UserInfoRequest.UserInfoResponse response = new UserInfoRequest.UserInfoResponse(context);
        // The response parses the raw bytes of the HttpReturn; type arrives in the JSON as the
        // number 1.
        response.parseFrom(ret.bytes);
        assertTrue(response.isSuccess());
        assertEquals("42", response.getUserInfoEntity().getUserId());
        assertEquals("tester", response.getUserInfoEntity().getNickName());
        assertEquals(1, response.getUserInfoEntity().getType());
    }

    @Test
    public void formPostReadsLogin() {
        LoginRequest request = new LoginRequest(context);
        // The third argument is sent along with the credentials, but the server checks only
        // userName and passWord.
        request.setData("tester", "secret", "push1");
        HttpReturn ret = ItripClient.execute(context, request);
        assertEquals(200, ret.code);
        LoginRequest.LoginResponse response = new LoginRequest.LoginResponse(context);
        response.parseFrom(ret.bytes);
        assertTrue(lastForm, response.isSuccess());
        assertEquals("t@example.com", response.getUserInfoEntity().getEmail());
        // The client adds a channel field to the form even though setData was not given one.
        assertTrue(lastForm.contains("channel="));
    }

    @Test
    public void uploadReadsImageUrl() throws IOException {
        // A 1234-byte temp file whose bytes count 0 to 255 and wrap around, so its length can be
        // recognised in the reply.
        File file = File.createTempFile("upload", ".jpg");
        byte[] content = new byte[1234];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        UploadFileDataResult result = new ApiDataProvider().uploadFile(context, file.getPath(), "review");
        assertTrue(result.getErrorMsg(), result.isSuccess());
        assertEquals("http://127.0.0.1/img/1234.png", result.getUriPath());
        assertEquals(1234, lastUpload.length);
        // The business scene passed to uploadFile travels in the query string, not in the body.
        assertTrue(lastUploadQuery, lastUploadQuery.contains("businessScene=review"));
    }

    /**
     * Sends a 200 with a JSON content type and the exact body length; closing the body stream ends
     * the exchange.
     */
    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        // Collects chunks of up to 4096 bytes and stops when read reports the end with -1.
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
