// Stand-in for the Bazaarvoice SDK's review options: the fields reviews can be sorted by.
package com.bazaarvoice.bvandroidsdk;

public class ReviewOptions {
    public enum Sort {
        SubmissionTime,
        HasPhotos,
        Helpfulness,
        Rating,
        TotalFeedbackCount
    }
}
