package com.melvonor.melvonor.observer;

/**
 * Contract for a subject that keeps ObserverChange observers and pushes each updated value to
 * them.
 */
public interface ObservableInterface {

    /**
     * Add an observer
     *
     * @param observer - observer
     */
    void addObserver(ObserverChange observer);

    /**
     * Remove observer
     *
     * @param observer - observer
     */
    void removeObserver(ObserverChange observer);

    /**
     * Notify obeserver about new update value
     *
     * @param object - update value
     */
    void notifyObserver(Object object);
}
