/*
 * Declares getIndex, the index string that an item supplies.
 */
package com.ralreno.im.imui;

public interface IndexProvider {

    String getIndex();

}
