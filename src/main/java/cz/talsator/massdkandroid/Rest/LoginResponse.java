/*
 * Holds the token type, access token and refresh token; it has only getters, so nothing in this
 * class assigns them.
 */
package cz.talsator.massdkandroid.Rest;

/**
 * JSON answer of accounts/login.
 */
public class LoginResponse {
    private String tokenType;
    private String accessToken;
    private String refreshToken;

    public String getTokenType() {
        return tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
