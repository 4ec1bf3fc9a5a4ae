package adevents;

/**
 * What AdManager tells its user about the rewarded ad.
 */
public interface AdListener {
    void onRewardEarned();

    void onAdFailedToLoad(String error);

    void onAdClosed();

    void onAdOpened();
}
