// Stand-in for the MSA device identifier SDK; the real SDK replaces it in the game.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean support, IdSupplier supplier);
}
