package com.prinevel.uikit.architecture.mvp;

/**
 * Abstract base for presenters built on {@link Presenter}.
 */
public abstract class Presenter2<V extends MvpView> extends Presenter<V> {
}
