/*
 * Callback that shake detection invokes, without arguments, each time it reports a shake.
 */
package com.prinevel.uikit.helper.shake;

public interface ShakeListener {
  void onShake();
}
