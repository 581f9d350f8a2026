/*
 * Wraps asynchronous JSON calls to a REST server for account registration, login, fetching
 * promotions and recording an in-app purchase. Each method builds an OkHttp request with Utils and
 * enqueues it, then reports through ResultCallback: code 300 with the rest_fail text on a network
 * failure, code 0 with the eok text on HTTP 200, and otherwise the response body parsed as a
 * CallResult. State is shared through Utils preferences: login stores the token type, access token
 * and refresh token, and getPromotions and saveInApp read the first two back. So login must
 * succeed before authorized calls can carry a token.
 */
package cz.talsator.massdkandroid;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import cz.talsator.massdkandroid.Rest.CallResult;
import cz.talsator.massdkandroid.Rest.LoginRequest;
import cz.talsator.massdkandroid.Rest.LoginResponse;
import cz.talsator.massdkandroid.Rest.Promotion;
import cz.talsator.massdkandroid.Rest.RegistrationRequest;
import cz.talsator.massdkandroid.Rest.SaveInApp;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class RestClient {

    private static final String TAG = RestClient.class.getSimpleName();

    private final String appName;
    private final String language;
    private final Context context;
    /**
     * Endpoint paths such as "accounts/login" are appended directly to this value, so it must end
     * with a slash.
     */
    private String baseUrl;
    private final OkHttpClient httpClient = new OkHttpClient();
    private final Gson gson = new Gson();

    public RestClient(String appName, String language, Context context) {
        this.appName = appName;
        this.language = language;
        this.context = context;
        this.baseUrl = HamburgerMenu.BASE_URL;
    }

    public void register(String login, String email, String password, String name, final ResultCallback callback) {
        // SHA-256 gives 32 bytes, which toHex pads to 64 uppercase hex digits, and these are
        // lowercased here. The server therefore never receives the plain password.
        String passwordHash = Utils.toHex(Utils.sha256(password)).toLowerCase();
        RegistrationRequest registrationRequest = new RegistrationRequest();
        registrationRequest.setLogin(login);
        registrationRequest.setEmail(email);
        registrationRequest.setPasswordHash(passwordHash);
        registrationRequest.setLanguage(language);
        registrationRequest.setApp(appName);
        // A null name leaves the field unset, so the request is still sent.
        if (name != null) {
            registrationRequest.setName(name);
        }

        Request request = Utils.buildJsonPost(baseUrl + "accounts/register", gson.toJson(registrationRequest));

        // The callbacks run on an OkHttp worker thread rather than the caller's thread, so a
        // ResultCallback that touches views must switch threads itself.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CallResult result = new CallResult();
                result.setCode(300);
                result.setMessage(context.getString(R.string.rest_fail));
                
                callback.onResult(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // For registration, any 200 reply counts as success and its body is never read.
                if (response.code() == 200) {
                    CallResult result = new CallResult();
                    result.setCode(0);
                    result.setMessage(context.getString(R.string.eok));

                    callback.onResult(result);
                } else {
                    callback.onResult(gson.fromJson(response.body().string(), CallResult.class));
                }
            }
        });
    }

    /**
     * Pass hashPassword as false only when the password is already the lowercase hex SHA-256
     * string; it is then sent unchanged.
     */
    public void login(String login, String password, boolean hashPassword, final ResultCallback callback) {
        String passwordHash;
        if (hashPassword) {
            passwordHash = Utils.toHex(Utils.sha256(password)).toLowerCase();
        } else {
            passwordHash = password;
        }
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setApp(appName);
        loginRequest.setLogin(login);
        loginRequest.setPasswordHash(passwordHash);

        Request request = Utils.buildJsonPost(baseUrl + "accounts/login", gson.toJson(loginRequest));

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CallResult result = new CallResult();
                result.setCode(300);
                result.setMessage(context.getString(R.string.rest_fail));

                callback.onResult(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // All three tokens are written before the callback fires, so code run from a
                    // success result can already read them through Utils.getString2.
                    LoginResponse loginResponse = gson.fromJson(response.body().string(), LoginResponse.class);

                    Utils.putString(context, context.getString(R.string.sp_token_type), loginResponse.getTokenType());
                    Utils.putString(context, context.getString(R.string.sp_access_token), loginResponse.getAccessToken());
                    Utils.putString(context, context.getString(R.string.sp_refresh_token), loginResponse.getRefreshToken());

                    Log.d(TAG, "Hamburger Access token saved");
                    CallResult result = new CallResult();
                    result.setCode(0);
                    result.setMessage(context.getString(R.string.eok));

                    callback.onResult(result);
                } else {
                    callback.onResult(gson.fromJson(response.body().string(), CallResult.class));
                }
            }
        });
    }

    /**
     * Parsed promotions are appended to the caller's list on the OkHttp thread without clearing
     * it. Read the list only after a result with code 0, and expect earlier entries to remain if
     * the same list is reused.
     */
    public void getPromotions(final List<Promotion> promotions, final ResultCallback callback) {
        String tokenType = Utils.getString2(this.context, context.getString(R.string.sp_token_type));
        String accessToken = Utils.getString2(this.context, context.getString(R.string.sp_access_token));

        Log.d(TAG, "Hamburger Getting promotions");

        Request request;
        // getString2 returns "" when no token has been stored. In that case the promotions are
        // requested without an Authorization header; otherwise the header is "tokenType
        // accessToken".
        if (accessToken.equals("")) {
            request = Utils.buildGetRequest(baseUrl + "v2/promotions/" + language + "/" + appName);
        } else {
            request = Utils.buildAuthGet(baseUrl + "v2/promotions/" + language + "/" + appName, accessToken, tokenType);
        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CallResult result = new CallResult();
                result.setCode(300);
                result.setMessage(context.getString(R.string.rest_fail));

                callback.onResult(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, before the status check, because an OkHttp body can be
                // consumed only once and both branches need it.
                String responseBody = response.body().string();
                if (response.code() == 200) {
                    Log.d(TAG, "Hamburger Promotions JSON: " + responseBody);
                    // The server is expected to return a JSON array, which is turned into
                    // Promotion objects and added in order.
                    Collections.addAll(promotions, gson.fromJson(responseBody, Promotion[].class));
                    for (Promotion promotion : promotions) {
                        Log.d(TAG, "Small banner: " + promotion.getSmallBanner().getUrl());
                        Log.d(TAG, "Big banner: " + promotion.getBigBanner().getUrl());
                    }

                    CallResult result = new CallResult();
                    result.setCode(0);
                    result.setMessage(context.getString(R.string.eok));

                    callback.onResult(result);
                } else {
                    callback.onResult(gson.fromJson(responseBody, CallResult.class));
                }
            }
        });


    }

    public void saveInApp(final ResultCallback callback) {
        SaveInApp saveInApp = new SaveInApp();
        // The purchase JSON must already be stored under sp_purchase_json. If it is missing,
        // getString2 yields "" and that empty value is sent.
        saveInApp.setPurchase(Utils.getString2(context, context.getString(R.string.sp_purchase_json)));

        String tokenType = Utils.getString2(context, context.getString(R.string.sp_token_type));
        String accessToken = Utils.getString2(context, context.getString(R.string.sp_access_token));

        Request request = Utils.buildAuthPost(baseUrl + "inapps/add_transaction", gson.toJson(saveInApp), accessToken, tokenType);

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CallResult result = new CallResult();
                result.setCode(300);
                result.setMessage(context.getString(R.string.rest_fail));

                callback.onResult(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This call has no HTTP 200 shortcut, so even success is taken from the code and
                // message in the server's JSON body.
                callback.onResult(gson.fromJson(response.body().string(), CallResult.class));
            }
        });
    }

    /**
     * Receives exactly one CallResult per request, where code 0 means success.
     */
    public interface ResultCallback {
        void onResult(CallResult result);
    }

}
