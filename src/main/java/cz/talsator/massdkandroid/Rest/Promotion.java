package cz.talsator.massdkandroid.Rest;

/**
 * One promotion of v2/promotions: a small and a big banner.
 */
public class Promotion {
    private Banner smallBanner;
    private Banner bigBanner;

    public Banner getSmallBanner() {
        return smallBanner;
    }

    public Banner getBigBanner() {
        return bigBanner;
    }

    public static class Banner {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
