/*
 * Single-method callback that receives a result of type T on success.
 */
package com.android.velsario.core.tmp_utils;

public interface Callback<T> {
	
  void success(T value);

}
