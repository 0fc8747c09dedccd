package vn.galvalix.vtvgotv.recommendations.model;

/**
 * A channel that the app offers on the launcher's home screen: its name, description, the link it
 * opens and its logo.
 */
public class Subscription {
    private String name;
    private String description;
    private String appLinkIntentUri;
    private int channelLogo;

    public static Subscription createSubscription(String name, String description, String appLinkIntentUri, int channelLogo) {
        Subscription subscription = new Subscription();
        subscription.name = name;
        subscription.description = description;
        subscription.appLinkIntentUri = appLinkIntentUri;
        subscription.channelLogo = channelLogo;
        return subscription;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAppLinkIntentUri() {
        return appLinkIntentUri;
    }

    public int getChannelLogo() {
        return channelLogo;
    }
}
