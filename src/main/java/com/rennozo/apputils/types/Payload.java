/*
 * Marker interface with no methods; Resp and TaggedList implement it.
 */
package com.rennozo.apputils.types;

public interface Payload {
}
