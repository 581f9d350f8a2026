/*
 * Exercises RestClient the way a host app would, against StandInServer on a free local port. The
 * static HamburgerMenu.BASE_URL is pointed at that server before any request is made. The steps
 * build on each other: two registrations, a duplicate, a wrong password and then a good login,
 * whose tokens land in preferences. Those tokens then authorize the promotions and in-app calls.
 * Every call blocks on its callback through call(), so the steps run strictly one after another.
 */
package cz.talsator.massdkandroid;

import android.content.Context;

import cz.talsator.massdkandroid.Rest.CallResult;
import cz.talsator.massdkandroid.Rest.Promotion;
import cz.talsator.massdkandroid.stub.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK as a host app uses it, against the stand-in server: `mvn -B test -Dtest=Example`.
 * Prints each result. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick any free port, and baseUrl() reports which one was picked.
        StandInServer server = new StandInServer(0);
        HamburgerMenu.BASE_URL = server.baseUrl();
        RestClient client = new RestClient("system-status", Utils.getLanguage2(), context);

        print("register anna", call(cb -> client.register("anna", "anna@example.com", "s3cret", "Anna", cb)));
        print("register petr", call(cb -> client.register("petr", "petr@example.com", "heslo", null, cb)));
        print("register anna again", call(cb -> client.register("anna", "anna@example.com", "other", null, cb)));
        print("login anna, wrong password", call(cb -> client.login("anna", "wrong", true, cb)));
        print("login anna", call(cb -> client.login("anna", "s3cret", true, cb)));
        System.out.println("  stored tokens: " + Utils.getString2(context, context.getString(R.string.sp_token_type))
                + " " + Utils.getString2(context, context.getString(R.string.sp_access_token))
                + ", refresh " + Utils.getString2(context, context.getString(R.string.sp_refresh_token)));

        List<Promotion> promotions = new ArrayList<>();
        print("promotions", call(cb -> client.getPromotions(promotions, cb)));
        for (Promotion promotion : promotions) {
            System.out.println("  " + promotion.getSmallBanner().getUrl() + " | " + promotion.getBigBanner().getUrl());
        }

        Utils.putString(context, context.getString(R.string.sp_purchase_json), "{\"orderId\":\"GPA.1234\",\"productId\":\"pro\"}");
        // saveInApp takes only a callback, so the method reference fits Consumer<ResultCallback>.
        print("save in-app", call(client::saveInApp));
        server.stop();
    }

    /** Runs a request and waits for its callback, which comes on OkHttp's thread. */
    static CallResult call(Consumer<RestClient.ResultCallback> request) throws InterruptedException {
        // The test thread blocks on this queue until OkHttp's thread adds the result.
        LinkedBlockingQueue<CallResult> results = new LinkedBlockingQueue<>();
        request.accept(results::add);
        // This gives null if no callback arrives within 10 seconds, and print then fails with a
        // NullPointerException on result.getCode().
        return results.poll(10, TimeUnit.SECONDS);
    }

    private static void print(String what, CallResult result) {
        System.out.println(what + ": code " + result.getCode() + ", " + result.getMessage());
    }
}
