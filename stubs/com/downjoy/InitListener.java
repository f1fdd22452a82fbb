// Stand-in for the game platform SDK's init listener.
package com.downjoy;

public interface InitListener {
	void onInitComplete();
}
