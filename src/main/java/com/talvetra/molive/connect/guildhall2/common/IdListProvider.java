/*
 * Supplies a list of user id strings through a single method.
 */
package com.talvetra.molive.connect.guildhall2.common;

import java.util.List;

public interface IdListProvider {
    List<String> getMomoIds();
}
