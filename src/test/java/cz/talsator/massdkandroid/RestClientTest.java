/*
 * Each test starts a MockWebServer, points HamburgerMenu.BASE_URL at it and builds a client for
 * app "app" in language "en". It then queues canned responses, runs a call through a blocking
 * callback bridge, and inspects the recorded request (line, path, headers, JSON body) and the
 * stored preferences. The tests pin down how outcomes become results: a 2xx reply is 0 "OK", an
 * error body's code and message are passed on, and an unreachable server is code 300.
 */
package cz.talsator.massdkandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cz.talsator.massdkandroid.Rest.CallResult;
import cz.talsator.massdkandroid.Rest.Promotion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    /**
     * The passwordHash expected in the body when the password "secret" is sent with hashing on, as
     * lowercase hex.
     */
    private static final String SECRET_HASH = "2bb1b87d13acad6621975845e70f331de99e587ba9d7a8235e210fccde5a0411";

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private RestClient client;

    @Before
    public void start() throws Exception {
        server.start();
        // url("/") ends with "/", so paths such as accounts/register are appended directly. The
        // static field is set before the client is built, and again in every test because each
        // test has its own server port.
        HamburgerMenu.BASE_URL = server.url("/").toString();
        client = new RestClient("app", "en", context);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private static CallResult call(Consumer<RestClient.ResultCallback> request) throws InterruptedException {
        LinkedBlockingQueue<CallResult> results = new LinkedBlockingQueue<>();
        request.accept(results::add);
        // This gives null after 10 seconds without a callback, and assertResult then fails with a
        // NullPointerException instead of a clear message.
        return results.poll(10, TimeUnit.SECONDS);
    }

    private static void assertResult(int code, String message, CallResult result) {
        assertEquals(code, result.getCode());
        assertEquals(message, result.getMessage());
    }

    private JsonObject body(RecordedRequest request) {
        // readUtf8 drains the recorded body, so each request can be parsed only once.
        return new Gson().fromJson(request.getBody().readUtf8(), JsonObject.class);
    }

    private String pref(int key) {
        return Utils.getString2(context, context.getString(key));
    }

    private void storeToken() {
        Utils.putString(context, context.getString(R.string.sp_token_type), "Bearer");
        Utils.putString(context, context.getString(R.string.sp_access_token), "t1");
    }

    @Test
    public void registerSendsTheHashAndMapsEachOutcome() throws Exception {
        // An empty 200 reply still maps to code 0 and message "OK".
        server.enqueue(new MockResponse());
        assertResult(0, "OK", call(cb -> client.register("joe", "joe@example.com", "secret", null, cb)));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /accounts/register HTTP/1.1", request.getRequestLine());
        JsonObject json = body(request);
        assertEquals(SECRET_HASH, json.get("passwordHash").getAsString());
        assertEquals("en", json.get("language").getAsString());
        assertEquals("app", json.get("app").getAsString());
        // A null name is left out of the body entirely, not sent as null.
        assertFalse(json.has("name"));

        // The client passes the error body's code and message through unchanged, whatever the HTTP
        // status.
        server.enqueue(new MockResponse().setResponseCode(409).setBody("{\"code\":7,\"message\":\"taken\"}"));
        assertResult(7, "taken", call(cb -> client.register("joe", "joe@example.com", "secret", "Joe", cb)));

        // After shutdown the connection fails, which yields the fixed code 300 without any queued
        // response.
        server.shutdown();
        assertResult(300, "Could not reach the server", call(cb -> client.register("joe", "e", "p", null, cb)));
    }

    @Test
    public void loginStoresTokensBeforeTheCallbackAndNothingOnError() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"tokenType\":\"Bearer\",\"accessToken\":\"a1\",\"refreshToken\":\"r1\"}"));
        List<String> seen = new ArrayList<>();
        // The wrapper reads the stored access token inside the callback. Seeing "a1" there proves
        // the tokens are written before the callback runs, not after it.
        assertResult(0, "OK", call(cb -> client.login("joe", "secret", true, result -> {
            seen.add(pref(R.string.sp_access_token));
            cb.onResult(result);
        })));
        assertEquals(List.of("a1"), seen);
        assertEquals("Bearer", pref(R.string.sp_token_type));
        assertEquals("r1", pref(R.string.sp_refresh_token));
        assertEquals(SECRET_HASH, body(server.takeRequest()).get("passwordHash").getAsString());

        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"code\":3,\"message\":\"wrong\"}"));
        // With the third argument false, the password goes out exactly as given, without hashing.
        assertResult(3, "wrong", call(cb -> client.login("joe", "prehashed", false, cb)));
        assertEquals("prehashed", body(server.takeRequest()).get("passwordHash").getAsString());
        // The failed login leaves the earlier token in place.
        assertEquals("a1", pref(R.string.sp_access_token));
    }

    @Test
    public void promotionsAreAnonymousWithoutTokenAndAppended() throws Exception {
        // %d is filled per request, so the banner URLs show which response each list entry came
        // from.
        String banners = "[{\"smallBanner\":{\"url\":\"s%d\"},\"bigBanner\":{\"url\":\"b%d\"}}]";
        List<Promotion> promotions = new ArrayList<>();
        // The list is seeded with an "s0" entry to show that getPromotions appends to it rather
        // than replacing it.
        promotions.add(new Gson().fromJson(String.format(banners, 0, 0), Promotion[].class)[0]);
        server.enqueue(new MockResponse().setBody(String.format(banners, 1, 1)));
        assertResult(0, "OK", call(cb -> client.getPromotions(promotions, cb)));
        RecordedRequest anonymous = server.takeRequest();
        assertEquals("/v2/promotions/en/app", anonymous.getPath());
        // With no token stored, the request carries no Authorization header at all.
        assertNull(anonymous.getHeader("Authorization"));

        storeToken();
        server.enqueue(new MockResponse().setBody(String.format(banners, 2, 2)));
        call(cb -> client.getPromotions(promotions, cb));
        // The header is the stored token type, a space and the access token: "Bearer" plus "t1".
        assertEquals("Bearer t1", server.takeRequest().getHeader("Authorization"));
        // The order s0, b1, s2 shows each response being added after the entries already there.
        assertEquals("s0", promotions.get(0).getSmallBanner().getUrl());
        assertEquals("b1", promotions.get(1).getBigBanner().getUrl());
        assertEquals("s2", promotions.get(2).getSmallBanner().getUrl());
    }

    @Test
    public void saveInAppSendsThePurchaseAuthorizedAndDecodesEveryStatus() throws Exception {
        storeToken();
        Utils.putString(context, context.getString(R.string.sp_purchase_json), "{\"orderId\":\"1\"}");
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"message\":\"saved\"}"));
        assertResult(0, "saved", call(client::saveInApp));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /inapps/add_transaction HTTP/1.1", request.getRequestLine());
        assertEquals("Bearer t1", request.getHeader("Authorization"));
        // The stored purchase JSON is sent as a string value inside "purchase", not as a nested
        // object.
        assertEquals("{\"orderId\":\"1\"}", body(request).get("purchase").getAsString());

        server.enqueue(new MockResponse().setResponseCode(403).setBody("{\"code\":5,\"message\":\"denied\"}"));
        // A 403 error body passes through just as 409 and 401 do.
        assertResult(5, "denied", call(client::saveInApp));
    }
}
