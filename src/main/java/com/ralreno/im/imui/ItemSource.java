/*
 * Declares a lookup that returns the IndexProvider at a given position.
 */
package com.ralreno.im.imui;

public interface ItemSource {

    IndexProvider getItem(int position);

}
