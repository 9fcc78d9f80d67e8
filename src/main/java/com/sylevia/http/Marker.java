/*
 * Interface with no methods; it adds only a type that classes can implement.
 */
package com.sylevia.http;

public interface Marker {

}
