// Stand-in for the device-id service's id supplier (not the real library).
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
