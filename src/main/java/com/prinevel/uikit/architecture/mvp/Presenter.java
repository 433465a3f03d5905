/*
 * Holds the view of an MVP pair. attachView stores it, and getView hands it out but throws when
 * none is attached. detachView replaces the view with a no-op proxy, so calls made after the
 * screen is gone return defaults instead of failing.
 */
package com.prinevel.uikit.architecture.mvp;

import java.util.List;

public class Presenter<V extends MvpView> {

    private V view;

    /**
     * Set or attach the view to this presenter
     */
    public void attachView(V view) {
        this.view = view;
    }

    /**
     * Get the attached view. You should always call {@link #attachView(MvpView)} before requesting the view object.
     */
    protected V getView() {
        // Throws rather than returning null, so a presenter that uses the view before attachView
        // fails at the call site.
        if (view == null) {
            throw new NullPointerException("StellarMvpView reference is null. Have you called attachView()?");
        }
        return view;
    }

    /**
     * Called when the view is being destroyed. Replaces the view with a no-op proxy of one of
     * the interfaces of its class.
     *
     * @param isChangingConfiguration A parameter that is passed in from Fragment.getRetainInstance(); not used here.
     */
    public void detachView(boolean isChangingConfiguration) {
        if (view != null) {
            V proxiedView = null;
            // Each class in the returned list is tried in order until a proxy is built, and the
            // first success is kept.
            List<Class<?>> interfaces = org.apache.commons.lang3.ClassUtils.getAllInterfaces(view.getClass());
            int i = 0;
            while (interfaces != null && i < interfaces.size()) {
                try {
                    proxiedView = (V) NoOpProxy.createProxy(interfaces.get(i));
                    break;
                } catch (ClassCastException e) {
                    // not a view interface, try the next one
                }
                i++;
            }
            // When no proxy was made, the view is cleared and an exception is thrown, so the
            // presenter is left with no view at all.
            if (proxiedView == null) {
                view = null;
                throw new NullPointerException("View was not properly cast to StellarNoOp. Have you implemented StellarMvpView?");
            } else {
                view = proxiedView;
            }
        }
    }
}
