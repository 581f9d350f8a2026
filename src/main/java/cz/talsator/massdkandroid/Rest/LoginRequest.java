/*
 * Holds the app, login and password hash through setters only; nothing here reads them back.
 */
package cz.talsator.massdkandroid.Rest;

/**
 * JSON body of accounts/login.
 */
public class LoginRequest {
    private String app;
    private String login;
    private String passwordHash;

    public void setApp(String app) {
        this.app = app;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }
}
