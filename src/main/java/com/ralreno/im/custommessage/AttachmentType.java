/*
 * Type codes that packData writes into each payload's type key and CustomAttachParser.parse
 * switches on.
 */
package com.ralreno.im.custommessage;

public interface AttachmentType {
    int TYPE_ID_CARD = 1;
    int TYPE_FIND_CAR = 2;
    int TYPE_CAR_SOURCE = 3;
}
