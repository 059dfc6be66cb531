// Stand-in for JTwitter's client (the service cannot be reached here): posting a status fails.
package winterwell.jtwitter;

public class Twitter {
    private final String name;
    private final OAuthSignpostClient client;

    public Twitter(String name, OAuthSignpostClient client) {
        this.name = name;
        this.client = client;
    }

    /**
     * JTwitter's setStatus returns the posted Status instead.
     */
    public void setStatus(String status) {
        throw new IllegalStateException("Twitter cannot be reached");
    }
}
