// Stand-in for the TapDB analytics SDK: it sends nothing and logs each call; the real SDK replaces it in the game.
package com.tds.tapdb.sdk;

/**
 * Only Custom exists in this stub; the TapDB enum also lists platform login types.
 */
public enum LoginType {
    Custom
}
