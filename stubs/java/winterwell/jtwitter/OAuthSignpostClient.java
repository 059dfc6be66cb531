// Stand-in for JTwitter's OAuth client: the consumer and access tokens of a signed-in account.
package winterwell.jtwitter;

import java.io.Serializable;

public class OAuthSignpostClient implements Serializable {
    private final String consumerKey;
    private final String consumerSecret;
    private final String accessToken;
    private final String accessTokenSecret;

    public OAuthSignpostClient(String consumerKey, String consumerSecret, String accessToken, String accessTokenSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.accessToken = accessToken;
        this.accessTokenSecret = accessTokenSecret;
    }
}
