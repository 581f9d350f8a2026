package cz.talsator.massdkandroid;

/**
 * SDK settings.
 */
public class HamburgerMenu {

    /**
     * Base URL of the account, promotion and in-app server, ending with "/". A host app sets it
     * before it creates a RestClient; the default points at this machine.
     */
    public static String BASE_URL = "http://localhost:8080/";
}
