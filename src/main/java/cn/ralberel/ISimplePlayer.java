/*
 * Callback with two hooks: one gets an int state, one signals that playback started.
 */
package cn.ralberel;

public interface ISimplePlayer {

    void onReceiveState(int state);
	
	void onPlayStart();
}
