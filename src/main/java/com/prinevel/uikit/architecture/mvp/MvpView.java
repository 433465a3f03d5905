package com.prinevel.uikit.architecture.mvp;

/**
 * Base interface that our views should implement.
 */
public interface MvpView {
}
