// Stand-in for the TalkingData analytics SDK: it sends nothing and logs each call; the real SDK replaces it in the game.
package com.tendcloud.tenddata;

public enum TalkingDataGender {
    UNKNOWN, MALE, FEMALE
}
