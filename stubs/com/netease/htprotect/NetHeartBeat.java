// Stand-in for the HTProtect anti-cheat SDK; the real SDK replaces it in the game.
package com.netease.htprotect;

public class NetHeartBeat {
    public interface InfoReceiver {
        void onReceive(int type, String content);
    }
}
