// Stand-in for the game platform SDK's result listener: a 2000-range code and its data.
package com.downjoy;

public interface CallbackListener<T> {
	void callback(int errorCode, T data);
}
