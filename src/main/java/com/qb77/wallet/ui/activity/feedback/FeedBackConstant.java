/*
 * Length bounds for feedback text: a submit needs 5 to 500 characters.
 */
package com.qb77.wallet.ui.activity.feedback;

public class FeedBackConstant {
    public final static int MIN_NUM = 5;
    public final static int MAX_NUM = 500;
}
