// Stand-in for the Bazaarvoice SDK's feedback submission: a helpfulness vote on, or a report of, a review.
package com.bazaarvoice.bvandroidsdk;

import com.bazaarvoice.bvandroidsdk.types.FeedbackContentType;
import com.bazaarvoice.bvandroidsdk.types.FeedbackType;
import com.bazaarvoice.bvandroidsdk.types.FeedbackVoteType;

import okhttp3.FormBody;

public class FeedbackSubmissionRequest {
    private final String contentId;
    private final FeedbackType feedbackType;
    private final FeedbackContentType contentType;
    private final FeedbackVoteType vote;

    private FeedbackSubmissionRequest(Builder builder) {
        contentId = builder.contentId;
        feedbackType = builder.feedbackType;
        contentType = builder.contentType;
        vote = builder.vote;
    }

    FormBody form(String fingerprint) {
        FormBody.Builder form = new FormBody.Builder()
                .add("ContentType", contentType.getKey())
                .add("ContentId", contentId)
                .add("FeedbackType", feedbackType.getKey());
        if (feedbackType == FeedbackType.HELPFULNESS && vote != null) {
            form.add("Vote", vote.getKey());
        }
        if (fingerprint != null) {
            form.add("fp", fingerprint);
        }
        return form.build();
    }

    public static class Builder {
        private final String contentId;
        private FeedbackType feedbackType = FeedbackType.HELPFULNESS;
        private FeedbackContentType contentType = FeedbackContentType.REVIEW;
        private FeedbackVoteType vote;

        public Builder(String contentId) {
            this.contentId = contentId;
        }

        public Builder feedbackType(FeedbackType feedbackType) {
            this.feedbackType = feedbackType;
            return this;
        }

        public Builder feedbackContentType(FeedbackContentType contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder feedbackVote(FeedbackVoteType vote) {
            this.vote = vote;
            return this;
        }

        public FeedbackSubmissionRequest build() {
            return new FeedbackSubmissionRequest(this);
        }
    }
}
