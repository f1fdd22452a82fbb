// Stand-in for the game platform SDK's logout listener.
package com.downjoy;

public interface LogoutListener {
	void onLogoutSuccess();

	void onLogoutError(String errmsg);
}
