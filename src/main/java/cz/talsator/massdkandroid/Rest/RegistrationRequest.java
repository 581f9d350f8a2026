/*
 * Collects the login, email, password hash, name, language and app through setters only; fields
 * that are never set stay null.
 */
package cz.talsator.massdkandroid.Rest;

/**
 * JSON body of accounts/register. A name left null is left out of the JSON.
 */
public class RegistrationRequest {
    private String login;
    private String email;
    /**
     * Like LoginRequest, this holds a hash that the caller supplies, not the password itself.
     */
    private String passwordHash;
    private String name;
    private String language;
    private String app;

    public void setLogin(String login) {
        this.login = login;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setApp(String app) {
        this.app = app;
    }
}
