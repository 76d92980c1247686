package cn.galdetix.abase.common;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Collects the subscriptions of a presenter so they can be released together.
 */
public class RxManager {
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    // unsubscribes everything added so far; the manager stays usable
    public void clear() {
        mSubscriptions.clear();
    }
}
