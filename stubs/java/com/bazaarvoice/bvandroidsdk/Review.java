// Stand-in for the Bazaarvoice SDK's review.
package com.bazaarvoice.bvandroidsdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Review {
    private String id;
    private String productId;
    private int rating;
    private String title;
    private String reviewText;
    private String userNickname;
    private String submissionTime;
    private Boolean isRecommended;
    private Boolean isSyndicated;
    private SyndicatedSource syndicationSource;
    private int totalPositiveFeedbackCount;
    private int totalNegativeFeedbackCount;
    private List<Photo> photos;

    public String getId() {
        return id;
    }

    public int getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public String getReviewText() {
        return reviewText;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public Date getSubmissionDate() {
        if (submissionTime == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).parse(submissionTime);
        } catch (ParseException e) {
            return null;
        }
    }

    public Boolean getRecommended() {
        return isRecommended;
    }

    public boolean getSyndicated() {
        return isSyndicated != null && isSyndicated;
    }

    public SyndicatedSource getSyndicatedSource() {
        return syndicationSource;
    }

    public int getTotalPositiveFeedbackCount() {
        return totalPositiveFeedbackCount;
    }

    public int getTotalNegativeFeedbackCount() {
        return totalNegativeFeedbackCount;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public static class SyndicatedSource {
        private String name;
        private String logoImageUrl;

        public String getName() {
            return name;
        }

        public String getLogoImageUrl() {
            return logoImageUrl;
        }
    }
}
