/*
 * Message keys layered on the IM constants: car-source and focus identifiers, plus the system
 * message types.
 */
package com.ralreno.ecar.module.message;

import com.ralreno.im.constant.ImConstants;

public interface MessageConstants extends ImConstants {

    String CARSOURCE_CERTIFY = "ralreno_carsource_certify";
    String CARSOURCE_BID = "ralreno_carsource_bid";
    String CARSOURCE_SELLER = "ralreno_carsource_seller";
    String CARSOURCE_BUYER = "ralreno_carsource_buyer";

    String FOCUS = "ralreno_focus";

    /**
     * Comma-joined form of SYS_MSG_TYPE_IDS; keep the two in step.
     */
    String SYS_MSG_TYPES = "11,12,13";

    int[] SYS_MSG_TYPE_IDS = {11, 12, 13};

}
